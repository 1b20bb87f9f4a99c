package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Import from Rational Rose in the IDE (Tools > Import): a small .mdl with two classes and a
 * generalization is imported into the project; a file that is not a Rose model (a Java source)
 * is refused with its message.
 */
public class RoseImportTest {

    static final String MODEL = "\n(object Petal\n    version    \t42)\n\n"
        + "(object Design \"Logical View\"\n    is_unit    \tTRUE\n    is_loaded  \tTRUE\n"
        + "    root_category \t(object Class_Category \"Logical View\"\n"
        + "\tquid       \t\"3A0000000001\"\n\texportControl \t\"Public\"\n\tglobal     \tTRUE\n"
        + "\tlogical_models \t(list unit_reference_list\n"
        + "\t    (object Class \"Item\"\n\t\tquid       \t\"3A0000000010\")\n"
        + "\t    (object Class \"Book\"\n\t\tquid       \t\"3A0000000011\"\n"
        + "\t\tsuperclasses \t(list inheritance_relationship_list\n"
        + "\t\t    (object Inheritance_Relationship\n\t\t\tquid       \t\"3A0000000012\"\n"
        + "\t\t\tsupplier   \t\"Logical View::Item\"\n\t\t\tquidu      \t\"3A0000000010\"))))\n"
        + "\tlogical_presentations \t(list unit_reference_list)))\n";

    @Test
    public void roseImport() throws Exception {
        File dir = Files.createTempDirectory("rose").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Order.java", "package shop;\npublic class Order { int f() { return (1); } }\n"});
        File mdl = new File(dir, "shop.mdl");
        Files.write(mdl.toPath(), MODEL.getBytes());
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(),
            new String[] {tpr.getPath(), new File(dir, "src/shop/Order.java").getPath(), mdl.getPath()});
        assertTrue(out, out.contains("Not a Rational Rose model: " + new File(dir, "src/shop/Order.java")));
        assertTrue(out, out.contains("Import from " + mdl.getCanonicalPath() + " completed."));
    }

    /** In the IDE's JVM: runs the import as its menu item does and chooses each file. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                for (int i = 1; i < args.length; i++)
                    importFile(args[i]);
                Thread.sleep(3000);
                System.out.println("messages: " + messages());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        static void importFile(final String path) throws Exception {
            final boolean[] done = new boolean[1];
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new RoseImport().start();
                    done[0] = true;
                }
            });
            for (int i = 0; i < 600 && !done[0]; i++) {
                Thread.sleep(100);
                final JFileChooser chooser = chooser();
                if (chooser != null) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            chooser.setSelectedFile(new File(path));
                            chooser.approveSelection();
                        }
                    });
                }
            }
        }

        static JFileChooser chooser() {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                if (ws[i] instanceof JDialog && ws[i].isShowing()) {
                    JFileChooser c = find(((JDialog) ws[i]).getContentPane());
                    if (c != null) return c;
                }
            return null;
        }

        static JFileChooser find(Container c) {
            if (c instanceof JFileChooser) return (JFileChooser) c;
            for (int i = 0; i < c.getComponentCount(); i++)
                if (c.getComponent(i) instanceof Container) {
                    JFileChooser f = find((Container) c.getComponent(i));
                    if (f != null) return f;
                }
            return null;
        }

        /** The lines of the message pane (its lists). */
        static String messages() {
            String s = "";
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                s += lists(ws[i]);
            return s;
        }

        static String lists(Container c) {
            String s = "";
            for (int i = 0; i < c.getComponentCount(); i++) {
                Component k = c.getComponent(i);
                if (k instanceof JList) {
                    ListModel m = ((JList) k).getModel();
                    for (int j = 0; j < m.getSize(); j++) s += m.getElementAt(j) + "\n";
                } else if (k instanceof Container) {
                    s += lists((Container) k);
                }
            }
            return s;
        }
    }
}
