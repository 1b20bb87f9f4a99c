package com.cyrenia.modules;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ActionGroupRegistry;
import unnamed.MessageSystem;
import unnamed.PackageWrapper;

/**
 * 011's diagram samples through the real IDE, run from their Tools items on the open class
 * diagram of a package with an inheritance and an import: Insert Tags puts the
 * tag asked for into the sources of the diagram's classes, Show Inheritance shows the diagram's
 * inheritance tree in a message pane tab, and Compare Dependencies reports the dependency of the
 * package on another package (a class uses its class) that no dependency link of the user shows;
 * the tree of another package's diagram, reversed, shows an implemented interface under its class.
 */
public class DiagramSamplesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 300000)
    public void samplesRunOnTheOpenDiagram() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\n\nimport java.util.Vector;\n\npublic class Item {\n    Vector parts;\n\n    int price() {\n        return 0;\n    }\n}\n",
            "shop/Book.java", "package shop;\n\npublic class Book extends Item {\n    String title;\n}\n",
            "shop/Cart.java", "package shop;\n\nimport util.Money;\n\npublic class Cart {\n    Item item;\n    Money total;\n}\n",
            "util/Money.java", "package util;\n\npublic class Money {\n}\n",
            "util/Priced.java", "package util;\n\npublic interface Priced {\n}\n",
            "util/Coin.java", "package util;\n\npublic class Coin implements Priced {\n}\n" });
        String text = IdeRun.run(IdeRun.copyHome(dir), DiagramSamplesTest.class.getName(), new String[] {tpr.getPath(), dir.getPath()});
        // Insert Tags: the diagram stands for its package; each class gets the tag, in its source
        assertTrue(text, text.contains("DIALOG Enter the tag and its value | Insert or change tags in 1 selected elements\n"));
        assertTrue(text, text.contains("DIALOG Results | Total source elements analyzed: 3 | Total tags inserted: 3\n"));
        String[] classes = {"Book", "Cart", "Item"};
        for (int i = 0; i < classes.length; i++) {
            assertTrue(text, text.contains("  processed: shop." + classes[i] + " (class)  - tag inserted\n"));
            String source = new String(Files.readAllBytes(new File(dir, "src/shop/" + classes[i] + ".java").toPath()));
            assertTrue(source, source.contains("@author Ann") && source.contains("public class " + classes[i]));
        }
        // Show Inheritance: Book under Item, both classes under java.lang.Object, in a message tab
        assertTrue(text, text.contains("MESSAGE ShowInheritanceTree module: finished\nPAGE Inheritance tree for the diagram "));
        assertTrue(text, text.contains("\nTREE java.lang.Object\n"));
        assertTrue(text, text.contains("\nTREE   shop.Item\nTREE     shop.Book\n"));
        assertTrue(text, text.contains("\nTREE   shop.Cart\n"));
        // Compare Dependencies: Cart uses util.Money, so shop depends on util, and no link says so
        assertTrue(text, text.contains("RUN Compare Dependencies\n") && !text.contains("Current state is up to date."));
        String found = "MESSAGE Unspecified dependency link  between shop and util\n";
        assertTrue(text, text.contains(found) && text.indexOf(found) == text.lastIndexOf(found));
        // util's tree reversed, children first: the class on top, the interface it implements only under it
        String reversed = text.substring(text.indexOf("\nREVERSED\n"));
        assertTrue(text, reversed.contains("\nTREE util.Coin\n") && reversed.contains("\nTREE   util.Priced\n"));
        assertTrue(text, reversed.indexOf("\nTREE util.Priced\n") < 0);
    }

    // ---- the IDE side ----

    static final PrintStream out = System.out;

    /**
     * Selects the action as its menu item does and waits (at most 60 s) until the IDE is idle and
     * the default message page has a new line holding done.
     */
    static void select(String name, final String done) throws Exception {
        ActionBase found = null;
        for (Enumeration e = ActionGroupRegistry.toolsModulesGroup.actions(); e.hasMoreElements();) {
            ActionBase item = (ActionBase) e.nextElement();
            if (name.equals(item.getName()))
                found = item;
        }
        out.println("RUN " + name + (found == null ? " (no item)" : ""));
        final ActionBase item = found;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                item.dispatchActionSelectionEvent(new ActionSelectionEvent(item, item));
            }
        });
        final boolean[] ended = new boolean[1];
        for (int i = 0; i < 600 && !ended[0]; i++) {
            IdeRun.idle();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
                    for (int k = seen; k < lines.getSize(); k++)
                        ended[0] |= String.valueOf(lines.getElementAt(k)).indexOf(done) >= 0;
                }
            });
            if (!ended[0])
                Thread.sleep(100);
        }
    }

    /** The first component of the type (and button text) inside c. */
    static Component find(Container c, Class type, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
                return child;
            if (child instanceof Container && find((Container) child, type, text) != null)
                return find((Container) child, type, text);
        }
        return null;
    }

    /** The last component of the type inside c. */
    static Component last(Container c, Class type) {
        Component found = null;
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child))
                found = child;
            else if (child instanceof Container && last((Container) child, type) != null)
                found = last((Container) child, type);
        }
        return found;
    }

    /** Prints each dialog's title, labels and lists, then presses its OK button or closes it. */
    static void answerDialogs() {
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    Window[] all = Window.getWindows();
                    for (int i = 0; i < all.length; i++)
                        if (all[i] instanceof JDialog && IdeRun.settled(all[i]) && !"answered".equals(all[i].getName()))
                            answer((JDialog) all[i]);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                }
            }

            void answer(final JDialog d) {
                d.setName("answered");
                final JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
                StringBuffer text = new StringBuffer("DIALOG " + d.getTitle());
                describe(pane == null ? null : pane.getMessage(), text);
                out.println(text);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Insert Tags asks for the tag and its value: the value typed is "Ann"
                        JTextField value = (JTextField) last(d, JTextField.class);
                        if (value != null)
                            value.setText("Ann");
                        JButton ok = (JButton) find(d, JButton.class, "OK");
                        if (ok != null)
                            ok.doClick();
                        else if (d.isShowing())
                            d.setVisible(false); // the thread that shows it disposes it
                    }
                });
            }
        };
        t.setDaemon(true);
        t.start();
    }

    static int seen = 0;

    /** Appends the texts of a dialog's message: its strings, labels and list rows. */
    static void describe(Object part, StringBuffer text) {
        if (part instanceof Object[]) {
            for (int i = 0; i < ((Object[]) part).length; i++)
                describe(((Object[]) part)[i], text);
        } else if (part instanceof JLabel) {
            text.append(" | ").append(((JLabel) part).getText());
        } else if (part instanceof Container && find((Container) part, JList.class, null) != null) {
            ListModel list = ((JList) find((Container) part, JList.class, null)).getModel();
            for (int k = 0; k < list.getSize(); k++)
                text.append("\n  ").append(list.getElementAt(k));
        } else if (part != null && !(part instanceof Component)) {
            text.append(" | ").append(part);
        }
    }

    /** Prints the lines the default message page got since the last call. */
    static void messages() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
                for (; seen < lines.getSize(); seen++)
                    if (String.valueOf(lines.getElementAt(seen)).indexOf("autoformat") < 0)
                        out.println("MESSAGE " + lines.getElementAt(seen));
            }
        });
    }

    /** The subpackage of the root package with this name. */
    static PackageWrapper subpackage(String name) {
        RwiPackage root = RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage();
        for (RwiPackageEnumeration e = root.subpackages(); e.hasMoreElements();) {
            RwiPackage p = e.nextRwiPackage();
            if (name.equals(((RwiPropertyMap) p).getProperty("$name")))
                return (PackageWrapper) p;
        }
        return null;
    }

    /** Clicks each page's " Reverse the tree " button inside c. */
    static void reverse(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent(i) instanceof JButton && " Reverse the tree ".equals(((JButton) c.getComponent(i)).getText()))
                ((JButton) c.getComponent(i)).doClick();
            else if (c.getComponent(i) instanceof Container)
                reverse((Container) c.getComponent(i));
    }

    /** Prints the inheritance trees (their root is "Root node") inside c. */
    static void printTrees(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof JTree && "Root node".equals(String.valueOf(((JTree) child).getModel().getRoot())))
                printTree((JTree) child, ((JTree) child).getModel().getRoot(), "");
            else if (child instanceof Container)
                printTrees((Container) child);
        }
    }

    /** Prints the rows of the tree below node as its renderer shows them. */
    static void printTree(JTree tree, Object node, String indent) {
        TreeModel model = tree.getModel();
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object child = model.getChild(node, i);
            JLabel row = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, child, false, false, false, 0, false);
            out.println("TREE " + indent + row.getText());
            printTree(tree, child, indent + "  ");
        }
    }

    public static void main(String[] args) throws Exception {
        try {
            run(args);
        } catch (Throwable t) {
            t.printStackTrace(out);
        }
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        answerDialogs();
        IdeRun.startAndOpen(args[0]);
        IdeRun.idle();
        final IdeDiagram[] shown = new IdeDiagram[1];
        // as the commands that make, save and open diagrams run: on the command thread
        IdeRun.command(new Runnable() {
            public void run() {
                String[] names = {"shop", "util"};
                for (int i = 0; i < names.length; i++)
                    PackageWrapper.createDiagramIn("ClassDiagram", true, subpackage(names[i]).getModelPackage(), true);
                IdeAccess.getIdeManager().saveAll();
                shown[0] = IdeAccess.getDiagramManager().openDiagram(subpackage("shop").getPhysicalDiagram(), true);
            }
        });
        // a click on the diagram makes its pane the active one
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite"));
            }
        });
        out.println("ACTIVE " + AwsAccess.getAwsManager().getActiveAwsSite().getName() + " " + IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram().getProperty("$name"));
        select("Insert Tags", "InsertTags module: finished");
        messages();
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
        select("Show Inheritance", "ShowInheritanceTree module: finished");
        messages();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeMessagePage page = IdeMessageManagerAccess.getMessageManager().getActivePage();
                out.println("PAGE " + (page == null ? null : page.getTitle()));
                Window[] all = Window.getWindows();
                for (int i = 0; i < all.length; i++)
                    printTrees(all[i]);
            }
        });
        select("Compare Dependencies", "Unspecified dependency link");
        messages();
        // Show Inheritance on util's diagram, made the active one; the trees reversed with their pages' buttons
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getDiagramManager().setActiveDiagram(IdeAccess.getDiagramManager().openDiagram(subpackage("util").getPhysicalDiagram(), true));
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite"));
            }
        });
        select("Show Inheritance", "ShowInheritanceTree module: finished");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] all = Window.getWindows();
                for (int i = 0; i < all.length; i++)
                    reverse(all[i]);
                out.println("REVERSED");
                for (int i = 0; i < all.length; i++)
                    printTrees(all[i]);
            }
        });
    }
}
