/*
 * Tests configuration start-up against a home directory written into a fresh temporary folder,
 * plus one format-filter case that needs no files. The start-up tests run the setups in a fixed
 * order: the query manager only if none exists yet, then the externalizer, then the config core,
 * then config control's startup with the arguments and the folder path. Only after that do they
 * read merged properties or ask the property locator for a text position.
 */
package com.cyrenia.together.impl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.impl.application.QueryManagerSetup;
import com.cyrenia.together.impl.configCore.ConfigCoreSetup;
import com.cyrenia.together.impl.propertiesExternalizer.standard.StandardExternalizerSetup;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start-up reads the home directory: lib/internal.config names the config levels, which load in
 * the order of their ids, later ones above earlier ones; the arguments form the command-line
 * level, where an option "-name:value" sets the property name.
 */
public class ConfigImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the parent directories first, so nested paths such as "lib/internal.config" can be
     * written under the empty root; without them the FileWriter would fail.
     */
    void write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    @Test
    public void startupLoadsHomeLevelsAndCommandLine() throws IOException {
        // Level $b loads after $a, so its "shared = b" sits above both a's value and the internal
        // "shared = internal", as asserted below.
        write("lib/internal.config", "config.level.$a.0 = $TOGETHER_CONFIG$/a.config\n"
                + "config.level.$b.0 = $TOGETHER_CONFIG$/b.config\nconfig.level.$b.group = basic\n"
                + "shared = internal\n");
        write("config/a.config", "shared = a\nonly.a = yes\n");
        write("config/b.config", "shared = b\n");
        // The query manager is a singleton that an earlier test in the same JVM may already have
        // set up, so it is set up here only when absent.
        if (QueryManager.getInstance() == null)
            QueryManagerSetup.setupQueryManager();
        StandardExternalizerSetup.execute();
        ConfigCoreSetup.execute();
        // Only "-script:a.B" has the "-name:value" form and becomes property script; "p.tpr" and
        // "-gui" are numbered from 1 in order as argument.1 and argument.2.
        ConfigAccess.getConfigControl().startup(new String[] {"-script:a.B", "p.tpr", "-gui"},
                folder.getRoot().getPath());

        assertEquals("b", ConfigAccess.getConfig().getProperty("shared", null));
        // The upper level b never sets only.a, so a's value still shows through.
        assertEquals("yes", ConfigAccess.getConfig().getProperty("only.a", null));
        assertEquals("a.B", ConfigAccess.getConfig().getProperty("script", null));
        assertEquals("p.tpr", ConfigAccess.getConfig().getProperty("argument.1", null));
        assertEquals("-gui", ConfigAccess.getConfig().getProperty("argument.2", null));
    }

    /** A config error at the end of a file's last line is located there (the file has no final line break). */
    @Test(timeout = 60000)
    public void valueEndOfTheLastLineIsLocated() throws IOException {
        write("lib/internal.config", "config.level.$a.0 = $TOGETHER_CONFIG$/a.config\n");
        write("config/a.config", "shared = a\nonly.a = yes");
        if (QueryManager.getInstance() == null)
            QueryManagerSetup.setupQueryManager();
        StandardExternalizerSetup.execute();
        ConfigCoreSetup.execute();
        ConfigAccess.getConfigControl().startup(new String[0], folder.getRoot().getPath());

        // Char index 3 is one past the last char of "yes"; "only.a = " takes columns 1 to 9, so y,
        // e and s are at 10 to 12 and the end is 13, with 1-based lines and columns.
        TextPosition end = ConfigAccess.getPropertyLocator(ConfigAccess.getConfigCore()).locateValueChar("only.a", 3);
        assertEquals(2, end.getLine());
        assertEquals(13, end.getColumn());
    }

    /** A loop part whose words are all optional ends where they no longer match. */
    @Test(timeout = 10000)
    public void loopOfOptionalWordsEnds() {
        FormatFilter filter = new FormatFilter();
        filter.addWord(new OneWordFilter("action"));
        filter.startLoopPart();
        filter.startOptionalPart();
        filter.addWord(new OneWordFilter("item"));
        filter.endOptionalPart();
        filter.endLoopPart();
        // The loop repeats the optional "item" as long as it matches, here twice, so the whole
        // input is returned.
        assertEquals("action.item.item", filter.execute("action.item.item"));
        // "menu" is left unmatched after the loop ends, and the filter gives null instead of a
        // partial match.
        assertNull(filter.execute("action.menu"));
    }
}
