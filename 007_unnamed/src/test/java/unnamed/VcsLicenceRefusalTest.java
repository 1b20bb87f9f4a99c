package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

/**
 * Version control without the license.vcs feature, in the IDE on a project whose options switch
 * source control on with the CVS server provider chosen: the IDE's version control stays
 * inactive, with no commands, and its Add/Check In/Check Out/Get commands are neither shown nor
 * enabled.
 */
public class VcsLicenceRefusalTest {

    @Test(timeout = 200000)
    public void vcsCommandsRefusedWithoutLicence() throws Exception {
        File dir = Files.createTempDirectory("vcslic").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"a/A.java", "package a;\npublic class A {}\n"});
        Files.write(tpr.toPath(), ("Project.Root.0.srcControlEnabled = true\nProject.Root.0.srcControlProject = mod\n"
            + "srccontrol.enabled = true\nvcs.provider.class = CVS server\n").getBytes(), StandardOpenOption.APPEND);
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath()});
        assertTrue(out, out.contains("enabled in options: true\n"));
        assertTrue(out, out.contains("valid false, active false, commands false\n"));
        assertTrue(out, out.contains("addFiles: shown false, enabled false\ncheckInFiles: shown false, enabled false\n"
            + "checkOutFiles: shown false, enabled false\ngetFiles: shown false, enabled false\n"));
    }

    /** In the IDE's JVM: prints the state of version control once the project is open. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                // what follows reads what the IDE made of the project: once it is done
                IdeRun.idle();
                VcsManager vcs = (VcsManager) SourceControlSettings.getInstance();
                System.out.println("enabled in options: " + vcs.getPreferences().getString("srccontrol.enabled", "false"));
                System.out.println("valid " + vcs.isValid() + ", active " + vcs.isActive() + ", commands " + vcs.getChildren().hasMoreElements());
                String[] ids = {"addFiles", "checkInFiles", "checkOutFiles", "getFiles"};
                for (int i = 0; i < ids.length; i++) {
                    VcsCommand command = vcs.findRevision(ids[i]);
                    System.out.println(ids[i] + ": shown " + command.isInMenu() + ", enabled " + command.isEnabled());
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }
}
