package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.interchange.xmi.xmiimport.StartXMIImport;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Source the IDE writes when the model changes: XMI import and Rational Rose import of a small
 * model write their classes with their modifiers, parameters, the generalization as extends, and
 * attributes without an initial value, and the formatter finds its settings. A class made in a
 * package through the model is laid out as the settings say: package line, blank line, the doc
 * comment of its @author tag on its own lines, members indented, a blank line before an operation; a constructor whose
 * constructor flag is cleared through the model is written as a void method, a stray semicolon kept. A class cut and pasted
 * into another package and a link to a class of another package get their imports.
 */
public class SourceWritingTest {
    static final File DATA = new File("008_unnamed/src/test/resources/interchange").getAbsoluteFile();

    @Test(timeout = 200000)
    public void importsWriteLaidOutSource() throws Exception {
        File dir = Files.createTempDirectory("sourcewriting").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"bank/Teller.java", "package bank;\npublic class Teller {\n}\n",
            "bank/Till.java", "package bank;\npublic class Till {\n    public Till() {\n    }\n    int n;;\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(),
            new String[] {tpr.getPath(), new File(DATA, "bank.xmi").getPath(), new File(DATA, "bank.mdl").getPath()});
        String account = read(new File(dir, "src/bank/Account.java"));
        String savings = read(new File(dir, "src/bank/Savings.java"));
        String rose = read(new File(dir, "src/Logical_View/bank/Account.java"));
        String made = read(new File(dir, "src/bank/Class1.java")), till = read(new File(dir, "src/bank/Till.java"));
        String all = out + "\n---\n" + account + "\n---\n" + savings + "\n---\n" + rose + "\n---\n" + made + "\n---\n" + till;
        // the formatter finds its settings, and saving an attribute without initial value throws nothing
        assertTrue(all, !out.contains("Parameter autoformat") && !out.contains("Exception"));
        assertTrue(all, out.contains("Import from " + new File(DATA, "bank.xmi").getCanonicalPath() + " completed."));
        assertTrue(all, out.contains("Import from " + new File(DATA, "bank.mdl").getCanonicalPath() + " completed."));
        // modifiers kept, parameters inside the parentheses, the generalization written as extends
        assertTrue(all, account.contains("private double balance;") && account.contains(" deposit(double amount)"));
        assertTrue(all, savings.contains("class Savings extends Account "));
        assertTrue(all, rose.contains("private double balance;") && rose.contains("void deposit(double amount)"));
        assertTrue(all, made.startsWith("package bank;\n\n/**\n * @author Ann\n */\npublic class Class1 {\n"
            + "    public void open() {\n    }\n\n    int total;\n}"));
        // a constructor no longer flagged as one gets its void return type in front of its name
        assertTrue(all, till.contains("public void _Till() {"));
        // the stray semicolon after a field is kept when the file is written again
        assertTrue(all, till.contains("    int n;;\n"));
    }

    /**
     * The same with the Java optimizer's useExternalFile on (the formatter's tab and alignment
     * pass) and inline comments left where they are (locateOnNewLine = false): the settings are
     * taken without complaint and the class made is written, laid out as before.
     */
    @Test(timeout = 200000)
    public void tabSettingsWriteLaidOutSource() throws Exception {
        File dir = Files.createTempDirectory("sourcewritingtabs").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"bank/Teller.java", "package bank;\npublic class Teller {\n}\n"});
        File home = IdeRun.copyHome(dir), config = new File(home, "config/autoformat.config");
        Files.write(config.toPath(), read(config).replace("useExternalFile = false", "useExternalFile = true")
            .replace("locateOnNewLine = true", "locateOnNewLine = false").getBytes("UTF-8"));
        String out = IdeRun.run(home, Ide.class.getName(),
            new String[] {tpr.getPath(), new File(DATA, "bank.xmi").getPath(), new File(DATA, "bank.mdl").getPath()});
        String made = read(new File(dir, "src/bank/Class1.java"));
        assertTrue(out + "\n---\n" + made, !out.contains("Parameter autoformat") && !out.contains("Error")
            && made.startsWith("package bank;\n\n/**\n * @author Ann\n */\npublic class Class1 {\n"
            + "    public void open() {\n    }\n\n    int total;\n}"));
    }

    /**
     * By the mouse on a Java project: lib.Shelf1, with a doc comment and a tag, cut in the Model tab and pasted on
     * the default package keeps its comment above the class, under the import of lib.Book it is given, and its doc and tag in
     * the model; an Association from bake's Loaf released on empty space, mill's Sack chosen in Choose Destination, gives Loaf
     * the import of mill.Sack; javac accepts the files.
     */
    @Test(timeout = 200000)
    public void movedClassAndLinkWriteTheirImports() throws Exception {
        File dir = Files.createTempDirectory("sourceimports").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"lib/Shelf1.java", "package lib;\n\n/**\n * A shelf.\n * @author Ann\n */\npublic class Shelf1 {\n    Book book;\n}\n",
            "lib/Book.java", "package lib;\n\npublic class Book {\n}\n", "bake/Loaf.java", "package bake;\n\npublic class Loaf {\n}\n",
            "mill/Sack.java", "package mill;\n\npublic class Sack {\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(dir), Imports.class.getName(), new String[] {tpr.getPath()});
        String shelf = read(new File(dir, "src/Shelf1.java")), loaf = read(new File(dir, "src/bake/Loaf.java"));
        assertTrue(out + shelf, shelf.contains("import lib.Book;\n\n/**\n * A shelf.\n * @author Ann\n */\npublic class Shelf1 {") && out.contains("Shelf1 doc A shelf. author Ann\n"));
        assertTrue(out + loaf, loaf.contains("import mill.Sack;") && loaf.contains("Sack sack;"));
        javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
        java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
        int result = javac.run(null, null, errors, new String[] {"-d", new File(dir, "classes").getPath(), new File(dir, "src/Shelf1.java").getPath(),
            new File(dir, "src/lib/Book.java").getPath(), new File(dir, "src/bake/Loaf.java").getPath(), new File(dir, "src/mill/Sack.java").getPath()});
        assertTrue(errors.toString(), result == 0);
    }

    /** In the IDE's JVM (args[0] the project), behind the class diagram's checks: Shelf1 cut and pasted, Loaf's association drawn; saved. */
    public static class Imports {
        public static void main(String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            try {
                PackageDiagramTest.closeDialogs();
                IdeRun.command(new Runnable() {
                    public void run() {
                        com.cyrenia.together.component.aws.AwsAccess.getAwsManager().requestActivation((com.cyrenia.together.component.aws.AwsSite) PaneManager.getInstance().rp.explorerFrame);
                    }
                });
                SourceParserModelTest.cutAndPaste(new String[] {"Shelf1", "<default>"});
                com.cyrenia.openapi.ide.diagram.IdeDiagram d = PackageDiagramTest.openClassDiagram("bake", "class diagram allowed ");
                com.cyrenia.together.impl.gdi.gde.DiagramNode loaf = null;
                for (int i = 0; i < 600 && loaf == null; i++, Thread.sleep(100))
                    loaf = SourceParserModelTest.node(d, "Loaf");
                java.awt.Rectangle r = loaf.getItem().bounds();
                PackageDiagramTest.destination = "Sack";
                PackageDiagramTest.opened = " <default> bake mill ";
                PackageDiagramTest.draw(d, "Association", new int[] {r.x + r.width / 2, r.y + 5, 600, 600});
                PackageDiagramTest.saveAll();
                IdeRun.command(new Runnable() {
                    public void run() {
                        com.cyrenia.openapi.sci.SciTagList tags = com.cyrenia.openapi.sci.SciModelAccess.getModel().findClass("java", "Shelf1").getTagList();
                        System.out.println("Shelf1 doc " + tags.getTagValue(null) + " author " + tags.getTagValue("author"));
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }

    static String read(File f) throws Exception {
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "(no " + f + ")";
    }

    /** In the IDE's JVM: args are the project, an XMI file and a Rose model. */
    public static class Ide {
        static PackageWrapper bank;

        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                closeMessages();
                // as the commands run them: on the command thread
                IdeRun.command(new Runnable() {
                    public void run() {
                        // the diagram of package bank, as ensureDefaultDiagram makes it behind its licence check
                        RwiPackage root = (RwiPackage) RwiModelAccess.getModel().rootPackages().nextElement();
                        for (Enumeration e = root.subpackages(); e.hasMoreElements();) {
                            PackageWrapper p = (PackageWrapper) e.nextElement();
                            if ("bank".equals(p.getProperty("$name"))) {
                                PackageWrapper.createDiagramIn("ClassDiagram", true, p.getModelPackage(), true);
                                bank = p;
                            }
                        }
                        IdeAccess.getIdeManager().saveAll();
                    }
                });
                // a class made in package bank through the model, an attribute, an operation and its author
                IdeRun.command(new Runnable() {
                    public void run() {
                        RwiNode c = bank.createNodeByPattern("java", "DefaultFor:Class");
                        ((RwiPropertyMap) c.createMember("Attribute")).setProperty("$name", "total");
                        ((RwiPropertyMap) c.createMember("Operation")).setProperty("$name", "open");
                        ((RwiPropertyMap) c).setProperty("author", "Ann");
                        for (Enumeration e = bank.nodes(); e.hasMoreElements();) {
                            RwiNode n = (RwiNode) e.nextElement();
                            if ("Till".equals(n.getProperty("$name")))
                                ((RwiPropertyMap) n.members().nextElement()).setProperty("$constructor", false);
                        }
                    }
                });
                IdeRun.command(new Runnable() {
                    public void run() {
                        IdeAccess.getIdeManager().saveAll();
                    }
                });
                importFile(new Runnable() {
                    public void run() {
                        new StartXMIImport().start();
                    }
                }, args[1]);
                importFile(new Runnable() {
                    public void run() {
                        new RoseImport().start();
                    }
                }, args[2]);
                // the message pane tells of both imports a moment after they end
                final String[] messages = new String[] {""};
                for (int i = 0; i < 600 && messages[0].split("completed\\.", -1).length < 3; i++) {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            messages[0] = messages();
                        }
                    });
                }
                System.out.println("messages: " + messages[0]);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /** Prints and closes each message box the IDE shows, as the person at the screen would. */
        static void closeMessages() {
            Thread closer = new Thread() {
                public void run() {
                    while (true) {
                        Window[] ws = Window.getWindows();
                        for (int i = 0; i < ws.length; i++)
                            if (ws[i] instanceof JDialog && IdeRun.settled(ws[i]) && ((JDialog) ws[i]).getContentPane().getComponentCount() > 0
                                    && ((JDialog) ws[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
                                System.out.println("dialog " + ((JDialog) ws[i]).getTitle() + ": "
                                    + ((JOptionPane) ((JDialog) ws[i]).getContentPane().getComponent(0)).getMessage());
                                try {
                                    IdeRun.close(ws[i]);
                                } catch (Exception e) {
                                    e.printStackTrace(System.out);
                                }
                            }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            closer.setDaemon(true);
            closer.start();
        }

        /** Runs an import as its menu item does (on the command thread) and chooses the file in its dialog. */
        static void importFile(final Runnable command, final String path) throws Exception {
            final boolean[] done = new boolean[1];
            TaskScheduler.getInstance().execute(new AbstractCommand() {
                public Object execute() {
                    try {
                        command.run();
                    } finally {
                        done[0] = true;
                    }
                    return null;
                }
            });
            for (int i = 0; i < 600 && !done[0]; i++) {
                Thread.sleep(100);
                final JFileChooser chooser = chooser(Window.getWindows());
                if (chooser != null) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            chooser.setSelectedFile(new File(path));
                            chooser.approveSelection();
                        }
                    });
                }
            }
            IdeRun.idle();
        }

        static JFileChooser chooser(Window[] ws) {
            for (int i = 0; i < ws.length; i++)
                if (ws[i] instanceof JDialog && IdeRun.settled(ws[i])) {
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
        public static String messages() {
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
