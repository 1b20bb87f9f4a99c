/*
 * Runs the IDE in a second JVM on a generated project whose settings name a CVS program, mode and
 * repository plus a generic check-in command, and checks the lines that JVM prints. The test
 * method writes the project, makes one source read-only, starts Ide.main through IdeRun.run and
 * collects its output. Ide.run then calls the CVS and generic provider classes in a fixed order
 * and prints one labelled line per rule. Some steps change project properties, so they must clear
 * the static cache in VcsSettingsManager before reloading, or getSetting would keep returning the
 * values it read first. Each expected text must be followed by a newline in the output, so it has
 * to end a printed line.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.vcs.DefaultVcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

/**
 * Rules the CVS and generic providers rest on, in the IDE on a project whose settings name the
 * CVS program and repository: CVS command lines from the settings, CVS status output parsed,
 * CVSROOT parts, project names from CVS metadata or paths, generic command templates with their
 * macros.
 */
public class CvsCommandLineTest {

    /**
     * The timeout bounds the whole run in milliseconds, including the IDE start-up in the child
     * JVM.
     */
    @Test(timeout = 200000)
    public void rulesInTheIde() throws Exception {
        File dir = Files.createTempDirectory("cvs").toFile().getCanonicalFile();
        // The array holds name and content pairs, so the project gets three empty sources under
        // src, which the statuses line later looks up.
        File tpr = IdeRun.writeProject(dir, new String[] {"a.java", "", "c.java", "", "d.java", ""});
        // The repository value carries a "/./" segment that the expected root line shows collapsed
        // to ":pserver:bob@host:/cvs/root". The generic parameters use the %VCS_FILE% and
        // %DIR_WORK% macros, which the command line later expects as "root/sub/f.java" and
        // "/w/sub".
        Files.write(tpr.toPath(), ("vcs.option.cvs.executable = /usr/local/bin/cvs\nvcs.option.cvs.mode = :pserver:\n"
            + "vcs.option.cvs.repository = bob@host:/cvs/./root\nvcs.generic.option.command.checkinFile = ci\n"
            + "vcs.generic.option.command.checkinFile.parameters = -u %VCS_FILE% -w %DIR_WORK%\n").getBytes(), StandardOpenOption.APPEND);
        // Whether this takes effect depends on the account, for example one that can write anyway;
        // so the expected status of c.java is computed from canWrite when the expectations are
        // built: 1 if it is still writable, 2 if not.
        new File(dir, "src/c.java").setWritable(false);
        // The child gets the project file and its folder as arguments; whatever it prints,
        // including stack traces, comes back in out.
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath(), dir.getPath()});
        // Each command line shows the "cd ." step and the cvs call joined by "|". In the commit
        // line, the two-line comment becomes one quoted line, the empty file name is dropped and
        // the name with a space is quoted. The tag line has -w where the others have -r because
        // that command set swap-writable.
        String[] expected = {
            "root :pserver:bob@host:/cvs/root",
            "commit cd .|/usr/local/bin/cvs -r -d :pserver:bob@host:/cvs/root commit -l -m \"fix bug\" -n -r 1.2 a.java \"my file.java\" ok true",
            "tag cd .|/usr/local/bin/cvs -w -d :pserver:bob@host:/cvs/root tag -F REL_1",
            "status cd .|/usr/local/bin/cvs -r -d :pserver:bob@host:/cvs/root status",
            "update cd .|\"C:/Program Files/cvs.exe\" -r -d :local:bob@host:/cvs/root update -P -d",
            // modified and writable; new in repository, not here; up to date (writable or read only); conflict; unknown
            "statuses a.java 5, b.java 18, c.java " + (new File(dir, "src/c.java").canWrite() ? 1 : 2) + ", d.java 77, e.java -1",
            "parts pserver host bob /cvs /cvs null ab",
            "names mod/a/b mod/a/b Cannot build project name for directory",
            // the API's base provider: a root project without a trailing slash
            "default $/P/a/b",
            "metadata mod/sub other/place",
            // a repository beside the server's root, not under it: the name comes from the path
            "sibling x/a/b",
            "generic false vcs.generic.option.command.checkinFile null",
            "command ci -u root/sub/f.java -w /w/sub| ci x|abab",
            // a server in the settings goes after the protocol prefix
            "server cd .|\"C:/Program Files/cvs.exe\" -r -d :pserver:bob@host:/cvs/root update -P -d"};
        // The message shows the whole output when a line is missing.
        for (int i = 0; i < expected.length; i++)
            assertTrue(expected[i] + " in " + out, out.contains(expected[i] + "\n"));
    }

    /** In the IDE's JVM: args are the project and its folder; prints what each rule gives. */
    public static class Ide {
        /**
         * Any Throwable is printed to stdout so that it reaches the parent's output. System.exit
         * ends the JVM even while IDE threads are still running.
         */
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                // what follows reads what the IDE made of the project: once it is done
                IdeRun.idle();
                run(new File(args[1]));
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        static String line(Object o) {
            // Replaces the platform line separator with "|" so a multi-line command prints as one
            // line, which the "cd .|..." expectations rely on.
            return String.valueOf(o).replace(System.getProperty("line.separator"), "|");
        }

        static void run(File dir) throws Exception {
            // The settings must be loaded before getCvsRoot, because the root is built from them.
            CvsCommand.loadConfig();
            System.out.println("root " + CvsCommand.getCvsRoot());
            CvsCommand commit = new CvsCommand("commit");
            commit.setComment("fix\nbug");
            commit.setRevision("1.2");
            commit.setFiles(new String[] {"a.java", "", "my file.java"});
            System.out.println("commit " + line(commit) + " ok " + commit.isOk());
            CvsCommand tag = new CvsCommand("tag");
            tag.setTag("REL_1");
            tag.setRecursive(true);
            tag.setSwapWritable(true);
            System.out.println("tag " + line(tag));
            System.out.println("status " + line(new CvsCommand("status")));
            // the settings changed in the project: the CVS program with a space, a local repository
            IProperties project = (IProperties) IdeConfigManagerAccess.getConfigManager().getConfig("$project");
            project.putProperty("vcs.option.cvs.executable", "C:/Program Files/cvs.exe");
            project.putProperty("vcs.option.cvs.mode", ":local:");
            // Without clearing, getSetting would return the cached ":pserver:" mode and the old
            // program path, and the update line would not change.
            VcsSettingsManager.getInstance().clearSettings();
            CvsCommand.loadSettings("vcs.option.cvs.");
            System.out.println("update " + line(new CvsCommand("update")));

            File src = new File(dir, "src");
            // The output mixes spaces, tabs, a CRLF ending and a "no file" prefix. The expected
            // statuses line shows all five names still come out, each with its own status code.
            String output = "File: a.java  \tStatus: Locally Modified\r\n"
                + "File: no file b.java\t\tStatus: Needs Checkout\n"
                + "File: c.java  Status: Up-to-date\n"
                + "File: d.java  Status: File had conflicts on merge\n"
                + "File: e.java  Status: Unknown\n";
            FileStatus[] st = new CvsCommand("status").parseStatus(output, src.getPath());
            String s = "statuses";
            for (int i = 0; i < st.length; i++)
                s += (i == 0 ? " " : ", ") + st[i].getName() + " " + st[i].getStatus();
            System.out.println(s);

            CvsServerSettings server = CvsServerSettings.getInstance();
            String root = ":pserver:bob@host:/cvs";
            // Two roots are split here: a pserver one with user and host, and a local one that has
            // no user, which prints as null.
            System.out.println("parts " + server.getProtocol(root) + " " + server.getHost(root) + " " + server.getUser(root) + " "
                + server.getLocalPath(root) + " " + server.getLocalPath(":local:/cvs") + " " + server.getUser(":local:/cvs") + " "
                + server.removeMarker("aI HATE YOUb"));

            CvsProviderType type = new CvsProviderType();
            File work = new File(dir, "work");
            File sub = new File(work, "a/b");
            sub.mkdirs();
            // A module name with and without a trailing slash both give "mod/a/b". With the two
            // directories swapped, a VcsProviderException is expected, and only the start of its
            // message is printed.
            String names = "names " + type.getValidProjectName("mod", work, sub) + " " + type.getValidProjectName("mod/", work, sub);
            try {
                type.getValidProjectName("mod", sub, work);
            } catch (VcsProviderException e) {
                names += " " + e.getMessage().substring(0, "Cannot build project name for directory".length());
            }
            System.out.println(names);
            DefaultVcsProvider base = new DefaultVcsProvider();
            // The base provider starts at project "$/P" in work. Changing to the nested folder
            // appends its relative path, which gives "$/P/a/b".
            base.startSession("$/P", work);
            base.changeWorkingDirectory(sub);
            System.out.println("default " + base.getCurrentProject());
            // CVS metadata of a pserver checkout: the repository path below the server's root
            File cvs = new File(sub, "CVS");
            cvs.mkdirs();
            Files.write(new File(cvs, "Root").toPath(), ("\n" + root + "\n").getBytes());
            Files.write(new File(cvs, "Repository").toPath(), "/cvs/mod/sub\n".getBytes());
            Files.write(new File(cvs, "Entries").toPath(), "D\n".getBytes());
            // An absolute Repository path under the server root /cvs yields "mod/sub". The
            // relative "other/place" written next is used as it is.
            String meta = "metadata " + type.getValidProjectName("x", work, sub);
            Files.write(new File(cvs, "Repository").toPath(), "other/place\n".getBytes());
            System.out.println(meta + " " + type.getValidProjectName("x", work, sub));
            // "/cvs2" starts with the characters "/cvs" but is not below that folder, so the
            // expected name falls back to the module plus the relative path, "x/a/b".
            Files.write(new File(cvs, "Repository").toPath(), "/cvs2/mod/sub\n".getBytes());
            System.out.println("sibling " + type.getValidProjectName("x", work, sub));

            // A value of only blanks and a line break is expected to count as absent: hasOption
            // prints false.
            project.putProperty("vcs.generic.option.command.add.comment", "  \r\n");
            GenericVcsOptions options = GenericVcsOptions.getInstance();
            options.loadOptions();
            // "checkInFiles" with false is expected to map to the configured key name. "addFiles"
            // with true prints null.
            System.out.println("generic " + options.hasOption("vcs.generic.option.command.add.comment") + " "
                + options.getCommandOption("checkInFiles", false) + " " + options.getCommandOption("addFiles", true));
            // The project and working-directory fields are set directly, so buildCommand resolves
            // %VCS_FILE% against "root/sub" and %DIR_WORK% to "/w/sub".
            GenericVcsProvider provider = new GenericVcsProvider();
            provider.rootProject = "root";
            provider.currentProject = "root/sub";
            provider.rootWorkingDirectory = new File("/w");
            provider.currentWorkingDirectory = new File("/w/sub");
            GenericVcsCommand cmd = provider.buildCommand(new GenericVcsCommand("vcs.generic.option.command.checkinFile"), "f.java");
            String c = "command " + cmd.getCommand();
            cmd.setOption("vcs.generic.option.command.checkinFile", "x");
            cmd.setOption("vcs.generic.option.command.add.comment", "y");
            // replaceAll("aa", "a", "ab") is expected to give "abab", meaning every "a" is
            // replaced by "ab".
            System.out.println(c + "|" + cmd.getArguments() + "|" + GenericVcsOptions.replaceAll("aa", "a", "ab"));
            project.putProperty("vcs.option.cvs.mode", ":pserver:");
            // Here the repository is only a path and the user@host part sits in the separate
            // server setting. The cache is cleared again before loadConfig, so the new values are
            // read.
            project.putProperty("vcs.option.cvs.repository", "/cvs/root");
            project.putProperty("vcs.option.cvs.server", "bob@host:");
            VcsSettingsManager.getInstance().clearSettings();
            CvsCommand.loadConfig();
            System.out.println("server " + line(new CvsCommand("update")));
        }
    }
}
