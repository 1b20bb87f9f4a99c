package unnamed;

import static org.junit.Assert.*;

import com.cyrenia.openapi.vcs.VcsProviderException;
import java.io.File;
import java.nio.file.Files;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules the CVS and generic providers rest on: CVS command lines from the settings, CVS status
 * output parsed, CVSROOT parts, project names from CVS metadata or paths, generic command
 * templates with their macros.
 */
public class CvsCommandLineTest {
    FakeIde ide;
    FakeIde.Config config;
    File dir;
    String nl = System.getProperty("line.separator");

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("cvs").toFile();
        ide = new FakeIde(dir.getPath());
        config = ide.level("$project");
        VcsProvider2.getInstance().clearSettings();
    }

    @After
    public void tearDown() {
        VcsProvider2.getInstance().clearSettings();
        ide.close();
    }

    @Test
    public void cvsCommandLineFromSettings() throws Exception {
        config.putProperty("vcs.option.cvs.executable", "/usr/local/bin/cvs");
        config.putProperty("vcs.option.cvs.mode", ":pserver:");
        config.putProperty("vcs.option.cvs.repository", "bob@host:/cvs/./root");
        CvsCommand.loadConfig();
        assertEquals(":pserver:bob@host:/cvs/root", CvsCommand.getCvsRoot());
        CvsCommand commit = new CvsCommand("commit");
        commit.setComment("fix\nbug");
        commit.setRevision("1.2");
        commit.setFiles(new String[] {"a.java", "", "my file.java"});
        assertEquals("cd ." + nl + "/usr/local/bin/cvs -r -d :pserver:bob@host:/cvs/root commit -l -m \"fix bug\" -n -r 1.2 a.java \"my file.java\"",
            commit.toString());
        assertTrue(commit.isOk());
        CvsCommand tag = new CvsCommand("tag");
        tag.setTag("REL_1");
        tag.setRecursive(true);
        tag.setSwapWritable(true);
        assertEquals("cd ." + nl + "/usr/local/bin/cvs -w -d :pserver:bob@host:/cvs/root tag -F REL_1", tag.toString());
        assertTrue("swapping is only for the one command", new CvsCommand("status").toString().contains("cvs -r -d"));
        // defaults: cvs on the path, local repository
        VcsProvider2.getInstance().clearSettings();
        config.putProperty("vcs.option.cvs.executable", "C:/Program Files/cvs.exe");
        config.putProperty("vcs.option.cvs.mode", ":local:");
        CvsCommand.loadSettings("vcs.option.cvs.");
        assertTrue(new CvsCommand("update").toString().contains("\"C:/Program Files/cvs.exe\" -r -d :local:bob@host:/cvs/root update"));
    }

    @Test
    public void cvsStatusOutputParsed() throws Exception {
        new File(dir, "a.java").createNewFile();
        File c = new File(dir, "c.java");
        c.createNewFile();
        c.setWritable(false);
        new File(dir, "d.java").createNewFile();
        String out = "File: a.java  \tStatus: Locally Modified\r\n"
            + "File: no file b.java\t\tStatus: Needs Checkout\n"
            + "File: c.java  Status: Up-to-date\n"
            + "File: d.java  Status: File had conflicts on merge\n"
            + "File: e.java  Status: Unknown\n";
        FileStatus[] st = new CvsCommand("status").parseStatus(out, dir.getPath());
        assertEquals(5, st.length);
        assertEquals("a.java", st[0].getName());
        assertEquals("modified, writable", 4 | 1, st[0].getStatus());
        assertEquals("b.java", st[1].getName());
        assertEquals("new in repository, not here", 16 | 2, st[1].getStatus());
        assertEquals("up to date: writable or read only", c.canWrite() ? 1 : 2, st[2].getStatus());
        assertEquals("conflict, writable", 76 | 1, st[3].getStatus());
        assertEquals(-1, st[4].getStatus());
    }

    @Test
    public void cvsRootPartsAndProjectNames() throws Exception {
        CvsServerSettings s = CvsServerSettings.getInstance();
        String root = ":pserver:bob@host:/cvs";
        assertEquals("pserver", s.getProtocol(root));
        assertEquals("host", s.getHost(root));
        assertEquals("bob", s.getUser(root));
        assertEquals("/cvs", s.getLocalPath(root));
        assertEquals("/cvs", s.getLocalPath(":local:/cvs"));
        assertNull(s.getUser(":local:/cvs"));
        assertEquals("ab", s.removeMarker("aI HATE YOUb"));

        CvsProviderType type = new CvsProviderType();
        File work = new File(dir, "work");
        File sub = new File(work, "a/b");
        sub.mkdirs();
        // no CVS metadata: the name comes from the path below the root
        assertEquals("mod/a/b", type.getValidProjectName("mod", work.getCanonicalFile(), sub.getCanonicalFile()));
        assertEquals("mod/a/b", type.getValidProjectName("mod/", work.getCanonicalFile(), sub.getCanonicalFile()));
        try {
            type.getValidProjectName("mod", sub.getCanonicalFile(), work.getCanonicalFile());
            fail("a directory outside the root has no project name");
        } catch (VcsProviderException e) {
            assertTrue(e.getMessage().startsWith("Cannot build project name for directory"));
        }
        // CVS metadata of a pserver checkout: the repository path below the server's root
        File cvs = new File(sub, "CVS");
        cvs.mkdirs();
        Files.write(new File(cvs, "Root").toPath(), ("\n" + root + "\n").getBytes());
        Files.write(new File(cvs, "Repository").toPath(), "/cvs/mod/sub\n".getBytes());
        Files.write(new File(cvs, "Entries").toPath(), "D\n".getBytes());
        assertEquals("mod/sub", type.getValidProjectName("x", work.getCanonicalFile(), sub.getCanonicalFile()));
        Files.write(new File(cvs, "Repository").toPath(), "other/place\n".getBytes());
        assertEquals("other/place", type.getValidProjectName("x", work.getCanonicalFile(), sub.getCanonicalFile()));
    }

    @Test
    public void genericCommandTemplates() {
        config.putProperty("vcs.generic.option.command.checkinFile", "ci");
        config.putProperty("vcs.generic.option.command.checkinFile.parameters", "-u %VCS_FILE% -w %DIR_WORK%");
        config.putProperty("vcs.generic.option.command.add.comment", "  \r\n");
        GenericVcsOptions options = GenericVcsOptions.getInstance();
        options.loadOptions();
        assertFalse("blank values count as unset", options.hasOption("vcs.generic.option.command.add.comment"));
        assertEquals("vcs.generic.option.command.checkinFile", options.getCommandOption("checkInFiles", false));
        assertNull(options.getCommandOption("addFiles", true));
        GenericVcsProvider provider = new GenericVcsProvider();
        provider.rootProject = "root";
        provider.currentProject = "root/sub";
        provider.rootWorkingDirectory = new File("/w");
        provider.currentWorkingDirectory = new File("/w/sub");
        GenericVcsCommand cmd = provider.buildCommand(new GenericVcsCommand("vcs.generic.option.command.checkinFile"), "f.java");
        assertEquals("ci -u root/sub/f.java -w /w/sub", cmd.getCommand());
        cmd.setOption("vcs.generic.option.command.checkinFile", "x");
        cmd.setOption("vcs.generic.option.command.add.comment", "y");
        assertEquals("the option's value and the argument", " ci x", cmd.getArguments());
        assertEquals("abab", GenericVcsOptions.replaceAll("aa", "a", "ab"));
    }
}
