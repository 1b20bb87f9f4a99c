package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.ConfigControl;

/**
 * External tools: without the licence a tool's menu command only tells the user so; the tool
 * launcher expands the $...$ macros of a tool's command line; external programs run through the
 * home's bin/unix/oistart launcher, which passes the program's exit code back.
 */
public class ExternalToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void toolCommandRefusedWithoutLicence() {
        FakeIde ide = new FakeIde(folder.getRoot().getPath());
        try {
            Fake launcher = new Fake();
            ide.save(ToolLauncherAccess.class, "launcher", launcher.as(ToolLauncher.class));
            ToolConfig tool = new ToolConfig();
            tool.name = "Echo";
            tool.command = "echo hi";

            assertNull(new ToolCommand(new ElementContext(new String[0]), tool, "echo").execute());

            assertEquals(0, launcher.calls.size());
            assertEquals("2:" + IdeLicenseAccess.LIMITED_MESSAGE + "\n", ide.printedText());
        } finally {
            ide.close();
        }
    }

    @Test
    public void toolCommandLineMacrosExpand() {
        FakeIde ide = new FakeIde("/opt/ide");
        try {
            final Hashtable config = new Hashtable();
            config.put("build.destination", "/work/classes");
            ide.save(ConfigAccess.class, "myConfig", new Fake().on("getProperty", new Fake.Answer() {
                public Object answer(Object[] a) {
                    return config.containsKey(a[0]) ? config.get(a[0]) : a[1];
                }
            }).as(ConfigControl.class));
            ide.save(IdeAccess.class, "myIdeManager", ide.manager.as(IdeManagerEx.class));
            ide.save(ToolLauncherAccess.class, "launcher", null);
            ToolEnvironmentSetup.initialize();
            ToolLauncher launcher = ToolLauncherAccess.getLauncher();
            IdeContext file = new ElementContext(new String[] {"/src/a/Shop.java"});

            assertEquals("javac -d /opt/ide/out /src/a/Shop.java",
                launcher.expandMacros(file, "javac -d $TGH$/out $FILE_DIR$/$FILE_FULLNAME$"));
            assertEquals("Shop java /work/classes", launcher.expandMacros(file, "$FILE_NAME$ $FILE_EXT$ $:build.destination$"));
            assertEquals("", ide.printedText());

            assertEquals("$NOPE$ $:no.such$", launcher.resolve(file, "$NOPE$ $:no.such$"));
            assertEquals("", ide.printedText());
            assertEquals("$NOPE$", launcher.expandMacros(file, "$NOPE$"));
            assertEquals("4:$NOPE$ is not known macro.\n", ide.printedText());
        } finally {
            ide.close();
        }
    }

    File script(String dir) throws IOException {
        File file = new File(folder.newFolder(dir), "tool.sh");
        FileWriter out = new FileWriter(file);
        out.write("#!/bin/sh\necho \"$@\" > \"$(dirname \"$0\")/out.txt\"\nexit 3\n");
        out.close();
        file.setExecutable(true);
        return file;
    }

    @Test
    public void programRunsThroughOistartWithItsExitCode() throws Exception {
        FakeIde ide = new FakeIde(folder.getRoot().getPath());
        try {
            ide.save(ConfigAccess.class, "myConfig", null);
            ExternalViewerLauncher viewer = new ExternalViewerLauncher(new File("home").getAbsolutePath(), false);
            assertTrue(viewer.getOpenerCommand().endsWith("bin" + File.separator + "unix" + File.separator + "oistart"));

            File plain = script("tools");
            assertEquals(3, viewer.launch("one two", plain.getPath()).waitFor());
            assertEquals("one two\n", new String(Files.readAllBytes(new File(plain.getParentFile(), "out.txt").toPath())));

            File blank = script("my tools");
            assertEquals(3, viewer.launch("three", blank.getPath()).waitFor());
            assertEquals("three\n", new String(Files.readAllBytes(new File(blank.getParentFile(), "out.txt").toPath())));
        } finally {
            ide.close();
        }
    }
}
