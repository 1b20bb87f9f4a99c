package com.cyrenia.together.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start: the launcher on a copy of the shipped home runs every add-in and the module loader, then
 * "-script:" runs a module class without a window (the QA command line, which asks for a project)
 * and the IDE shuts down.
 */
public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scriptRunsModuleWithoutWindowAndShutsDown() throws Exception {
        File home = IdeRun.copyHome(folder.getRoot());
        String text = IdeRun.run(home, Main.class.getName(), new String[] {"-script:com.cyrenia.modules.qa.QA"});
        assertTrue(text, text.contains("Project file is not specified."));
        assertFalse(text, text.contains("Exception"));
        assertEquals(0, IdeRun.lastExitValue);
    }
}
