package com.cyrenia.modules;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ActionGroupRegistry;

/**
 * 011's sample modules through the real IDE (own JVM, copy of the shipped home, a Java project
 * opened behind the language licence check), run from their menu items: Tools > Hello Java shows
 * its greeting, Options > Activatable Modules > Set Default Locale switches the IDE to the US
 * locale, and the XML Editor's New makes a document of the root element chosen from a DTD, which
 * Save writes; its Load reads a file against its DTD; a node whose parent was never selected is
 * deleted from the tree and the document.
 */
public class SampleModulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void samplesRunFromTheirMenus() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Item.java", "package shop;\n\npublic class Item {\n}\n"});
        File dtd = new File(dir, "orders.dtd");
        Files.copy(getClass().getResourceAsStream("/xmleditor/orders.dtd"), dtd.toPath());
        File xml = new File(dir, "new.xml");
        write(new File(dir, "orders.xml"), "<?xml version=\"1.0\"?>\n<!DOCTYPE orders SYSTEM \"orders.dtd\">\n"
            + "<orders>\n  <order id=\"1\" kind=\"shop\">\n    <item>pen</item>\n    <bogus/>\n    <paid/>\n  </order>\n"
            + "  <order id=\"2\">\n    <due/>\n  </order>\n</orders>\n");
        write(new File(dir, "bad.xml"), "<?xml version=\"1.0\"?>\n<!DOCTYPE orders SYSTEM \"orders.dtd\">\n<bogus/>\n");
        String text = IdeRun.run(IdeRun.copyHome(dir), SampleModulesTest.class.getName(),
            new String[] {tpr.getPath(), dir.getPath()});

        assertTrue(text, text.contains("DIALOG=Message Hello World!\n"));
        assertTrue(text, text.contains("LOCALE=de_DE\nLOCALE=en_US\n"));
        assertTrue(text, text.contains("DIALOG=XML Editor - ???\n"));
        assertTrue(text, text.contains("DIALOG=XML Editor File '" + xml.getPath() + "' saved\n"));
        String saved = new String(Files.readAllBytes(xml.toPath())).replaceAll(">\\s+<", "><");
        assertTrue(saved, saved.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE orders SYSTEM \""
            + dtd.getPath().replace(File.separatorChar, '/') + "\"><orders>"));
        // Load: a file naming its DTD beside it; Save writes it with the DTD's attribute defaults,
        // without the child element the DTD does not declare; a root element it does not declare
        // stops the load
        assertTrue(text, text.contains("DIALOG=XML Editor - " + new File(dir, "orders.xml").getPath() + "\n"));
        saved = new String(Files.readAllBytes(new File(dir, "saved.xml").toPath())).replaceAll(">\\s+<", "><").trim();
        assertTrue(saved, saved.equals("<?xml version=\"1.0\"?><!DOCTYPE orders SYSTEM \"orders.dtd\"><orders>"
            + "<order id=\"1\" kind=\"shop\"><item>pen</item><paid></paid></order><order id=\"2\" kind=\"web\"><due></due></order></orders>"));
        assertTrue(text, text.contains("DIALOG=XML Editor - " + new File(dir, "saved.xml").getPath() + "\n"));
        assertTrue(text, line(text, "DIALOG=XML Editor ", "bogus"));
        // the item, selected in the tree with its order never selected, leaves the tree as it
        // leaves the document
        assertTrue(text, text.contains("DELETED item: order holds 1 element, tree paid\n"));
    }

    static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Whether a line of the text starts with start and holds part. */
    static boolean line(String text, String start, String part) {
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++)
            if (lines[i].startsWith(start) && lines[i].indexOf(part) >= 0)
                return true;
        return false;
    }

    // ---- the IDE side ----

    static final PrintStream out = System.out;

    /** Selects the action as its menu item does. */
    static void select(final ActionBase item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                item.dispatchActionSelectionEvent(new ActionSelectionEvent(item, item));
            }
        });
        IdeRun.idle();
    }

    /** Whether a confirmation is answered yes (the delete), not closed. */
    static boolean deleting;

    /** The dialogs answered so far, as printed. */
    static final java.util.Vector answered = new java.util.Vector();

    /** Waits (at most 90 s) until a dialog answered said text. */
    static void answered(String text) throws Exception {
        for (int i = 0; i < 900; i++) {
            for (int k = 0; k < answered.size(); k++)
                if (String.valueOf(answered.elementAt(k)).indexOf(text) >= 0)
                    return;
            Thread.sleep(100);
        }
    }

    static ActionBase item(Enumeration items, String name) {
        while (items.hasMoreElements()) {
            ActionBase item = (ActionBase) items.nextElement();
            if (name.equals(item.getName()))
                return item;
        }
        return null;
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

    /**
     * Answers the dialogs as a user: the file choosers get the DTD and then the XML file, the XML
     * header dialog takes its root element "orders", the XML editor is asked for New and then
     * Save, Load and Save, and Load; message dialogs are closed, a confirmation of the delete
     * answered yes.
     */
    static void answerDialogs(final String[] files) {
        Thread t = new Thread() {
            int choosers = 0;
            int editorSteps = 0;
            /** The editor's title before each step, and the button of the step. */
            String[] titles = {"", "???", "new.xml", "orders.xml", "saved.xml"};
            String[] buttons = {"New", "Save", "Load", "Save", "Load"};

            public void run() {
                while (true) {
                    Window[] all = Window.getWindows();
                    for (int i = 0; i < all.length; i++) {
                        if (all[i] instanceof JDialog && IdeRun.settled(all[i]) && !"answered".equals(all[i].getName()))
                            answer((JDialog) all[i]);
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                }
            }

            void answer(final JDialog d) {
                final JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
                final JFileChooser chooser = (JFileChooser) find(d, JFileChooser.class, null);
                final JComboBox root = (JComboBox) find(d, JComboBox.class, null);
                if (find(d, JButton.class, "New") != null) {
                    // the editor: New, Save, Load, Save and Load, each once the last has ended
                    if (editorSteps < titles.length && d.getTitle().endsWith(titles[editorSteps])
                            && find(d, JButton.class, "New").isEnabled()) {
                        out.println("DIALOG=" + d.getTitle());
                        click((JButton) find(d, JButton.class, buttons[editorSteps++]));
                    }
                    return;
                }
                d.setName("answered");
                out.println("DIALOG=" + d.getTitle() + (pane == null ? "" : " " + pane.getMessage()));
                answered.addElement(d.getTitle() + (pane == null ? "" : " " + pane.getMessage()));
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (chooser != null) {
                            chooser.setSelectedFile(new File(files[choosers++]));
                            chooser.approveSelection();
                        } else if (root != null) {
                            for (int k = 0; k < root.getItemCount(); k++)
                                if ("orders".equals(String.valueOf(root.getItemAt(k))))
                                    root.setSelectedIndex(k);
                            ((JButton) find(d, JButton.class, "OK")).doClick();
                        } else if (deleting && find(d, JButton.class, "Yes") != null) {
                            ((JButton) find(d, JButton.class, "Yes")).doClick();
                        } else if (d.isShowing()) {
                            // hidden, not disposed: the thread that shows it disposes it
                            d.setVisible(false);
                        }
                    }
                });
            }
        };
        t.setDaemon(true);
        t.start();
    }

    static void click(final JButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    public static void main(String[] args) throws Exception {
        answerDialogs(new String[] {args[1] + "/orders.dtd", args[1] + "/new.xml", args[1] + "/orders.xml",
            args[1] + "/saved.xml", args[1] + "/bad.xml", args[1] + "/saved.xml"});
        IdeRun.startAndOpen(args[0]);
        IdeRun.idle();

        select(item(ActionGroupRegistry.toolsModulesGroup.actions(), "Hello Java"));

        Locale.setDefault(Locale.GERMANY);
        out.println("LOCALE=" + Locale.getDefault());
        ActionItem locale = (ActionItem) item(ActionGroupRegistry.activatableModulesGroup.actions(), "Set Default Locale");
        locale.setChecked(true);
        select(locale);
        out.println("LOCALE=" + Locale.getDefault());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                out.println("XML=" + ActionManager.getInstance().invokeAction(SampleModulesTest.class, "_xmlEditor", false));
            }
        });
        // the editor's last step, a load its DTD stops
        answered("bogus");
        // saved.xml loaded again: its item node, selected with its order never selected, is
        // deleted with the Delete key, the confirmation answered yes
        deleting = true;
        final DefaultMutableTreeNode[] order = new DefaultMutableTreeNode[1];
        final String[] done = new String[1];
        for (int i = 0; i < 600 && done[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length && order[0] == null; w++)
                        if (all[w] instanceof JDialog && all[w].isShowing() && find((JDialog) all[w], JButton.class, "Load") != null) {
                            final JTree tree = (JTree) find((JDialog) all[w], JTree.class, null);
                            if (!"reloaded".equals(all[w].getName()))
                                click((JButton) find((JDialog) all[w], JButton.class, "Load"));
                            all[w].setName("reloaded");
                            for (int r = 0; r < tree.getRowCount(); r++)
                                tree.expandRow(r);
                            for (int r = 0; r < tree.getRowCount(); r++)
                                if ("item".equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent()))) {
                                    tree.setSelectionRow(r);
                                    order[0] = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent()).getParent();
                                }
                            if (order[0] != null)
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
                                    }
                                });
                        }
                    if (order[0] == null)
                        return;
                    // once the order element has lost its item, what its tree node holds (the
                    // node's NodeManager and element are the module class loader's classes)
                    int elements = 0;
                    try {
                        Object element = order[0].getUserObject().getClass().getMethod("getElementInst").invoke(order[0].getUserObject());
                        for (Enumeration e = (Enumeration) element.getClass().getMethod("children").invoke(element); e.hasMoreElements(); e.nextElement())
                            elements++;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    if (elements == 2)
                        return;
                    StringBuffer nodes = new StringBuffer("DELETED item: order holds " + elements + " element" + (elements == 1 ? "" : "s") + ", tree");
                    for (int c = 0; c < order[0].getChildCount(); c++)
                        nodes.append(" ").append(order[0].getChildAt(c));
                    done[0] = nodes.toString();
                }
            });
        }
        out.println(done[0]);
        System.exit(0);
    }
}
