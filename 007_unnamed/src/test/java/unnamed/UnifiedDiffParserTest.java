/*
 * Checks how UnifiedDiffParser reads CVS unified diff text, both directly and through the real
 * IDE. The IDE test runs in two processes: the JUnit method builds a CVS repository, serves it
 * with cvs pserver on a local port and appends the connection options to the project. It then
 * starts the IDE in a separate JVM with this class as its main, and asserts on what that JVM
 * prints. In the IDE JVM, run opens the project, opens the navigator with the System query, clicks
 * Difference and prints both sides of the diff viewer. describe and rows turn parser output and
 * viewer rows into strings the asserts compare.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.commandQuery.CommandContext;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The diff viewer's reading of CVS unified diff output: the header gives the revision, the hunks
 * become the changed, added and deleted blocks (in lines of the working file) the viewer marks.
 * Through the real IDE: Version Control > System on a project file under CVS opens the navigator;
 * its Difference button shows the file's two versions in the diff viewer side by side, their
 * changed and deleted lines marked.
 */
public class UnifiedDiffParserTest {

    /**
     * A fresh directory for each test, removed after it; the IDE home, the project, the repository
     * and the checkout all live under it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A full header with a single "retrieving revision" line; the tests append their hunks to it.
     */
    static final String HEADER = "Index: A.java\n"
            + "===================================================================\n"
            + "RCS file: /cvs/src/A.java,v\n"
            + "retrieving revision 1.4\n"
            + "diff -u -r1.4 A.java\n"
            + "--- A.java\t1 Jan 2000 10:00:00 -0000\t1.4\n"
            + "+++ A.java\t2 Jan 2000 10:00:00 -0000\n";

    /**
     * A chunk that is neither added nor changed is printed as deleted, so the order of the two
     * checks decides the label.
     */
    static String describe(DiffChunk[] chunks) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chunks.length; i++) {
            DiffChunk c = chunks[i];
            sb.append(c.isAdded() ? "added " : c.isChanged() ? "changed " : "deleted ");
            sb.append(c.getStart()).append('-').append(c.getEnd());
            sb.append(" [").append(c.getText()).append("]; ");
        }
        return sb.toString();
    }

    /**
     * The whole diff output goes in through setLabel; the tests then read isParsed, getComment,
     * getLabel and getModifications from the same parser.
     */
    static UnifiedDiffParser parse(String output) {
        UnifiedDiffParser parser = new UnifiedDiffParser();
        parser.setLabel(output);
        return parser;
    }

    /** The rows of the diff viewer's list in that side of its split pane: number, text, kind. */
    static String rows(Component side) {
        // The side must be a JScrollPane whose view is a JList of DiffLine objects, or the casts
        // throw.
        JList list = (JList) ((JScrollPane) side).getViewport().getView();
        String s = "";
        for (int i = 0; i < list.getModel().getSize(); i++) {
            DiffLine line = (DiffLine) list.getModel().getElementAt(i);
            // Each row becomes "number:text kind|". Changed is checked before deleted and added,
            // and a plain row gets no kind, e.g. "5:String name;|".
            s += line.getLineNumber() + ":" + line.getText().trim()
                + (line.isChanged() ? " changed" : line.isDeleted() ? " deleted" : line.isAdded() ? " added" : "") + "|";
        }
        return s;
    }

    /**
     * Depth first in component order: a subtree with no match returns null and the search goes on
     * with the next sibling.
     */
    static Component find(Container c, Class type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (type.isInstance(k))
                return k;
            if (k instanceof Container && find((Container) k, type) != null)
                return find((Container) k, type);
        }
        return null;
    }

    /**
     * Polls every 100 ms, 1200 times, so it gives up after about two minutes. The window must be a
     * JDialog that IdeRun.settled accepts and whose title ends with titleEnd.
     */
    static JDialog shown(String titleEnd) throws Exception {
        for (int i = 0; i < 1200; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof JDialog && IdeRun.settled(windows[j]) && ((JDialog) windows[j]).getTitle().endsWith(titleEnd))
                    return (JDialog) windows[j];
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + titleEnd);
    }

    /**
     * Finds the button whose action is a DifferenceCommandBase, searching the same way as find.
     */
    static AbstractButton difference(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof AbstractButton && ((AbstractButton) k).getAction() instanceof DifferenceCommandBase)
                return (AbstractButton) k;
            if (k instanceof Container && difference((Container) k) != null)
                return difference((Container) k);
        }
        return null;
    }

    /**
     * In the IDE's JVM: args are the project (its source root a checkout under the CVS server
     * provider) and its changed file. Version Control > System on the file opens the navigator,
     * whose Difference button shows the file's versions in the diff viewer; prints the viewer.
     */
    public static void main(String[] args) throws Exception {
        // Any failure is printed to standard output so it reaches the test's printed text. exit(0)
        // then ends the IDE JVM, whose open windows would otherwise keep it running.
        try {
            run(args);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final VcsManager vcs = (VcsManager) SourceControlSettings.getInstance();
        // The test expects "licensed false valid false": the licence feature is off in this IDE
        // home.
        System.out.println("licensed " + IdeLicenseAccess.getBooleanFeature("license.vcs") + " valid " + vcs.isValid());
        final String query = "srcControlPropertiesFile(\"" + args[1] + "\")";
        // Runs on the IDE's scheduler. Exceptions are printed, not thrown, so they show up in the
        // output the test checks.
        TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                try {
                    // what VcsManager.initialize does right after its license.vcs check, then the
                    // project's roots as its opened handler syncs them
                    vcs.providerClassName = vcs.getPreferences().getString("vcs.provider.class");
                    vcs.enabled = true;
                    vcs.getActiveProviderType().initialize();
                    vcs.commandRegistry.registerCommands(vcs.getActiveProviderType());
                    vcs.rootManager.syncRoots();
                    // the System item of the Version Control menu, on the file
                    QueryManager.getInstance().parseQuery(query, new Class[] {CommandContext.class})
                        .execute(new CommandQueryContext(null, null));
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        });
        // The navigator dialog, whose title ends with "system".
        final JDialog system = shown("system");
        final AbstractButton[] button = new AbstractButton[1];
        // Looks up the components and clicks on the event thread; the one-element array carries
        // the button out of the Runnable. With no tree selection, getSelectionPath returns null
        // and the exception ends up printed by main.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button[0] = difference(system.getContentPane());
                JTree tree = (JTree) find(system.getContentPane(), JTree.class);
                System.out.println("NAVIGATOR selected " + tree.getSelectionPath().getLastPathComponent()
                    + " difference " + button[0].isEnabled());
                button[0].doClick();
            }
        });
        // The viewer's title is a path to the file; only its last name is printed.
        JDialog viewer = shown("Item.java");
        JSplitPane sides = (JSplitPane) find(viewer.getContentPane(), JSplitPane.class);
        System.out.println("VIEWER " + new File(viewer.getTitle()).getName());
        System.out.println("LEFT " + rows(sides.getLeftComponent()));
        System.out.println("RIGHT " + rows(sides.getRightComponent()));
    }

    @Test(timeout = 200000)
    public void differenceOfACvsFileOpensTheDiffViewer() throws Exception {
        boolean hasCvs;
        try {
            // cvs counts as installed only if "cvs --version" starts and exits with 0. If it is
            // absent, assumeTrue skips the test instead of failing it.
            hasCvs = new ProcessBuilder("cvs", "--version").start().waitFor() == 0;
        } catch (Exception e) {
            hasCvs = false;
        }
        assumeTrue("the cvs program is installed", hasCvs);
        File dir = folder.getRoot().getCanonicalFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Item.java",
            "package shop;\n\npublic class Item {\n    int price;\n    String name;\n    int count;\n}\n"});
        // the file's first version in a CVS repository served by cvs pserver on a local port, the
        // project's source folder its checkout
        final File repo = new File(dir, "repo");
        cvs(dir, new String[] {"-d", repo.getPath(), "init"});
        // When running as root, bob's pserver login runs as "nobody"; otherwise it runs as the
        // current user.
        String user = "root".equals(System.getProperty("user.name")) ? "nobody" : System.getProperty("user.name");
        // bob's password is "secret"
        Files.write(new File(repo, "CVSROOT/passwd").toPath(), ("bob:$1$ab$dslkcXxVH.x8LwW1W/oAB/:" + user + "\n").getBytes());
        // With SystemAuth=no, pserver checks logins only against CVSROOT/passwd.
        Files.write(new File(repo, "CVSROOT/config").toPath(), "SystemAuth=no\n".getBytes());
        // Imports src as module mod, then deletes src and checks mod out as src, so the project's
        // source folder becomes a CVS working copy.
        cvs(new File(dir, "src"), new String[] {"-d", repo.getPath(), "import", "-m", "first", "mod", "vendor", "start"});
        new ProcessBuilder("rm", "-rf", new File(dir, "src").getPath()).start().waitFor();
        cvs(dir, new String[] {"-d", repo.getPath(), "checkout", "-d", "src", "mod"});
        // Opens up the repository and checkout so the user pserver runs as can read and write
        // them.
        new ProcessBuilder("chmod", "-R", "a+rwX", dir.getPath()).start().waitFor();
        // Port 0 picks a free port; it is written into the project options below.
        final ServerSocket server = new ServerSocket(0);
        Thread serve = new Thread() {
            public void run() {
                try {
                    // Each connection gets its own pserver process, with two pump threads copying
                    // bytes each way. The loop ends when accept throws after server.close.
                    while (true) {
                        Socket s = server.accept();
                        Process p = new ProcessBuilder("cvs", "-f", "--allow-root=" + repo.getPath(), "pserver").start();
                        pump(s.getInputStream(), p.getOutputStream());
                        pump(p.getInputStream(), s.getOutputStream());
                    }
                } catch (Exception e) {
                    // the server socket is closed
                }
            }
        };
        // Daemon, so the thread does not keep the test JVM alive.
        serve.setDaemon(true);
        serve.start();
        // the second version: the price's type changed, the count deleted
        File item = new File(dir, "src/shop/Item.java");
        // The working file after checkout: price becomes long and count is gone, which is the
        // difference the viewer must show.
        Files.write(item.toPath(), "package shop;\n\npublic class Item {\n    long price;\n    String name;\n}\n".getBytes());
        // Puts root 0 under source control as module mod, chooses the CVS server provider and the
        // navigator, and points the connection at the local pserver as bob.
        Files.write(tpr.toPath(), ("Project.Root.0.srcControlEnabled = true\nProject.Root.0.srcControlProject = mod\n"
            + "srccontrol.enabled = true\nvcs.provider.class = CVS server\nvcs.usenavigator = true\nvcs.option.showDialogOnFiles = true\n"
            + "vcs.cvscs.host = 127.0.0.1\nvcs.cvscs.port = " + server.getLocalPort() + "\nvcs.cvscs.user = bob\n"
            + "vcs.cvscs.pwd = secret\nvcs.cvscs.repository = " + repo.getPath() + "\n").getBytes(), StandardOpenOption.APPEND);
        String printed;
        try {
            // Starts the IDE JVM on this class's main, passing the project and the changed file,
            // and returns what it printed.
            printed = IdeRun.run(home, UnifiedDiffParserTest.class.getName(), new String[] {tpr.getPath(), item.getPath()});
        } finally {
            server.close();
        }
        // version control stays refused without its licence
        assertTrue(printed, printed.contains("licensed false valid false\n"));
        // the System dialog is the navigator, the file selected and Difference offered for it
        assertTrue(printed, printed.contains("NAVIGATOR selected Item.java difference true\n"));
        assertTrue(printed, printed.contains("VIEWER Item.java\n"));
        // the first version on the left, the working file on the right, each with its line numbers
        assertTrue(printed, printed.contains("LEFT 1:package shop;|2:|3:public class Item {|4:int price; changed|5:String name;|"
            + "6:int count; deleted|7:}|\n"));
        // The deleted line has a placeholder row numbered -1 on the working side, so "}" is row 6
        // there and row 7 on the left.
        assertTrue(printed, printed.contains("RIGHT 1:package shop;|2:|3:public class Item {|4:long price; changed|5:String name;|"
            + "-1: deleted|6:}|\n"));
    }

    /**
     * Copies until read returns -1 at end of stream, flushing each block. It then closes out so
     * the other side sees the end of the stream. Any exception just ends the thread.
     */
    static void pump(final InputStream in, final OutputStream out) {
        new Thread() {
            public void run() {
                try {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0;) {
                        out.write(b, 0, n);
                        out.flush();
                    }
                    out.close();
                } catch (Exception e) {
                    // the other side closed
                }
            }
        }.start();
    }

    /**
     * Runs cvs with these arguments in dir and waits for it. Its output is thrown away and its
     * exit status is not checked.
     */
    static void cvs(File dir, String[] args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "cvs";
        System.arraycopy(args, 0, command, 1, args.length);
        new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }

    @Test
    public void cvsDiffOutputBecomesRevisionAndSortedBlocks() {
        // The hunks arrive starting at 10, 2 and 6, but the blocks come out ordered 2, 6, 10. For
        // example, "+2,2" with one removed line gives changed 2-3 holding the old text "old".
        UnifiedDiffParser parser = parse(HEADER
                + "@@ -9,2 +10,0 @@\n"
                + "-gone\n"
                + "-\n"
                + "@@ -2,1 +2,2 @@\n"
                + "-old\n"
                + "+new1\n"
                + "+new2\n"
                + "@@ -5,0 +6,3 @@\n"
                + "+a\n"
                + "+b\n"
                + "+c\n");
        assertTrue(parser.isParsed());
        assertEquals("revision 1.4", parser.getComment());
        // With only one revision in the header, the label stays empty.
        assertEquals("", parser.getLabel());
        assertEquals("changed 2-3 [old]; added 6-8 []; deleted 10-0 [gone\n ]; ",
                describe(parser.getModifications()));
    }

    @Test
    public void secondRevisionIsTheLabelAndMissingEndOfLineIsMarked() {
        // Both hunk ranges leave out their counts. Per the assert, the "\ No newline" line between
        // the two sides splits them into changed 3-3 and added 4-4.
        UnifiedDiffParser parser = parse("Index: A.java\n"
                + "retrieving revision 1.4\n"
                + "retrieving revision 1.5\n"
                + "@@ -3 +3 @@\n"
                + "-x\n"
                + "\\ No newline at end of file\n"
                + "+y\n");
        assertTrue(parser.isParsed());
        assertEquals("revision 1.5", parser.getLabel());
        assertEquals("changed 3-3 [x]; added 4-4 []; ", describe(parser.getModifications()));
    }

    @Test
    public void unknownHeaderMissingRevisionOrEmptyHunkIsNotParsed() {
        // Four rejected inputs: an unknown line before the hunk, no revision line, a hunk that is
        // empty on both sides, and a start that is not a number.
        assertFalse(parse(HEADER + "cvs server: warning\n@@ -1,1 +1,1 @@\n-a\n+b\n").isParsed());
        assertFalse(parse("Index: A.java\n@@ -1,1 +1,1 @@\n-a\n+b\n").isParsed());
        assertFalse(parse(HEADER + "@@ -1,0 +1,0 @@\n").isParsed());
        assertFalse(parse(HEADER + "@@ -x,1 +1,1 @@\n-a\n+b\n").isParsed());
    }
}
