package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The diff viewer's reading of CVS unified diff output: the header gives the revision, the hunks
 * become the changed, added and deleted blocks (in lines of the working file) the viewer marks.
 * Through the real IDE: two versions of a project file under CVS open in the diff viewer side by
 * side, their changed and deleted lines marked.
 */
public class UnifiedDiffParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String HEADER = "Index: A.java\n"
            + "===================================================================\n"
            + "RCS file: /cvs/src/A.java,v\n"
            + "retrieving revision 1.4\n"
            + "diff -u -r1.4 A.java\n"
            + "--- A.java\t1 Jan 2000 10:00:00 -0000\t1.4\n"
            + "+++ A.java\t2 Jan 2000 10:00:00 -0000\n";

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

    static UnifiedDiffParser parse(String output) {
        UnifiedDiffParser parser = new UnifiedDiffParser();
        parser.setLabel(output);
        return parser;
    }

    /** The rows of the diff viewer's list in that side of its split pane: number, text, kind. */
    static String rows(Component side) {
        JList list = (JList) ((JScrollPane) side).getViewport().getView();
        String s = "";
        for (int i = 0; i < list.getModel().getSize(); i++) {
            DiffLine line = (DiffLine) list.getModel().getElementAt(i);
            s += line.getLineNumber() + ":" + line.getText().trim()
                + (line.isChanged() ? " changed" : line.isDeleted() ? " deleted" : line.isAdded() ? " added" : "") + "|";
        }
        return s;
    }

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
     * In the IDE's JVM: args are the project, its file and the file's CVS diff output. Does what
     * the VCS Difference command does with the raw diff it got (DifferenceCommandBase) and prints
     * the diff viewer it opens.
     */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        DefaultDiffFactories.registerDefaultFactories();
        DiffRequest request = FactoryRegistryHolder.getRegistry().getParserFactory("CVS LAN").getHandle();
        DiffViewFactory factory = FactoryRegistryHolder.getRegistry().getViewFactory("DoubleFile View");
        DiffOutput diff = new DiffOutput(new StringBuffer(new String(Files.readAllBytes(new File(args[2]).toPath()))),
            new FileReader(args[1]));
        request.setLabel(diff.getTitle().toString());
        SwingUtilities.invokeLater(new DiffViewOpener(diff, VirtualFileAccess.getVirtualFile(args[1]), request, factory));
        JDialog shown = null;
        for (int i = 0; i < 600 && shown == null; i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof JDialog && IdeRun.settled(windows[j]) && ((JDialog) windows[j]).getTitle().endsWith("Item.java"))
                    shown = (JDialog) windows[j];
        }
        JSplitPane sides = (JSplitPane) find(shown.getContentPane(), JSplitPane.class);
        System.out.println("VIEWER " + new File(shown.getTitle()).getName() + " " + request.getComment() + " / " + request.getLabel());
        System.out.println("LEFT " + rows(sides.getLeftComponent()));
        System.out.println("RIGHT " + rows(sides.getRightComponent()));
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void twoVersionsOfAProjectFileInTheDiffViewer() throws Exception {
        boolean hasCvs;
        try {
            hasCvs = new ProcessBuilder("cvs", "--version").start().waitFor() == 0;
        } catch (Exception e) {
            hasCvs = false;
        }
        assumeTrue("the cvs program is installed", hasCvs);
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Item.java",
            "package shop;\n\npublic class Item {\n    int price;\n    String name;\n    int count;\n}\n"});
        // the file's first version in a CVS repository, the project's source folder its checkout
        File repo = new File(dir, "repo");
        cvs(dir, new String[] {"-d", repo.getPath(), "init"});
        cvs(new File(dir, "src"), new String[] {"-d", repo.getPath(), "import", "-m", "first", "mod", "vendor", "start"});
        new ProcessBuilder("rm", "-rf", new File(dir, "src").getPath()).start().waitFor();
        cvs(dir, new String[] {"-d", repo.getPath(), "checkout", "-d", "src", "mod"});
        // the second version: the price's type changed, the count deleted
        File item = new File(dir, "src/shop/Item.java");
        Files.write(item.toPath(), "package shop;\n\npublic class Item {\n    long price;\n    String name;\n}\n".getBytes());
        // the raw diff as the CVS LAN provider asks for it
        File diff = new File(dir, "diff.txt");
        new ProcessBuilder("cvs", "-f", "diff", "-U0", "shop/Item.java").directory(new File(dir, "src"))
            .redirectOutput(diff).redirectError(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        String printed = IdeRun.run(home, UnifiedDiffParserTest.class.getName(),
            new String[] {tpr.getPath(), item.getPath(), diff.getPath()});
        assertTrue(printed, printed.contains("VIEWER Item.java revision 1.1.1.1 / \n"));
        // the first version on the left, the working file on the right, each with its line numbers
        assertTrue(printed, printed.contains("LEFT 1:package shop;|2:|3:public class Item {|4:int price; changed|5:String name;|"
            + "6:int count; deleted|7:}|\n"));
        assertTrue(printed, printed.contains("RIGHT 1:package shop;|2:|3:public class Item {|4:long price; changed|5:String name;|"
            + "-1: deleted|6:}|\n"));
    }

    static void cvs(File dir, String[] args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "cvs";
        System.arraycopy(args, 0, command, 1, args.length);
        new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }

    @Test
    public void cvsDiffOutputBecomesRevisionAndSortedBlocks() {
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
        assertEquals("", parser.getLabel());
        assertEquals("changed 2-3 [old]; added 6-8 []; deleted 10-0 [gone\n ]; ",
                describe(parser.getModifications()));
    }

    @Test
    public void secondRevisionIsTheLabelAndMissingEndOfLineIsMarked() {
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
        assertFalse(parse(HEADER + "cvs server: warning\n@@ -1,1 +1,1 @@\n-a\n+b\n").isParsed());
        assertFalse(parse("Index: A.java\n@@ -1,1 +1,1 @@\n-a\n+b\n").isParsed());
        assertFalse(parse(HEADER + "@@ -1,0 +1,0 @@\n").isParsed());
        assertFalse(parse(HEADER + "@@ -x,1 +1,1 @@\n-a\n+b\n").isParsed());
    }
}
