package com.cyrenia.modules.qa;

import static org.junit.Assert.assertTrue;

import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import org.junit.Test;

/**
 * Audit and Metrics through the real IDE on a parsed project of its own: the command line
 * ("-script:com.cyrenia.modules.qa.QA") refuses both without licence and reports its option
 * errors; behind the licence checks, as the Tools commands and QA.run go on after them, 011's
 * audit and metric plug-ins run on the project's classes and members, the dialogs' Start shows
 * the result rows, the table's export dialog writes to the file it proposes, and the txt and
 * html exports hold them.
 */
public class QaRunTest {

    /** In the IDE's JVM: args are the project and the output folder. */
    public static void main(final String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final PrintStream out = System.out;
        try {
            final QA qa = new QA();
            // the script runs on the command thread, as the IDE runs a script
            IdeRun.command(new Runnable() {
                public void run() {
                    if (QA.ideMgr == null)
                        new QA().autorun();
                    // QA's start-up sends the standard streams to its message pane; the command line prints
                    System.setOut(out);
                    System.setErr(out);
                    script(qa, new String[] { "-audit", "out:" + args[1] + "/refused" }, args[0]);
                    script(qa, new String[] { "-metrics" }, args[0]);
                    script(qa, new String[] { "-fmt:xml" }, args[0]);
                    script(qa, new String[] { "-pkg", "none.such" }, args[0]);
                    script(qa, new String[] { "-cls", "shop.None" }, args[0]);
                    script(qa, new String[] { "-pkg", "shop" }, args[0]);
                }
            });

            // the GUI: behind the licence check of Tools > Audit / Metrics
            // (AuditListener, MetricsListener) the dialog opens on the whole project and Start
            // shows the results in the message pane
            gui(qa, true);
            metricsOfAClass();
            gui(qa, false);
            exportAsProposed();
            // the audit table grouped by file: its export, and Dispose of a row of a group
            groupedAudit();
            // the metrics table's columns reordered, then Refresh
            reorderedMetrics();

            // what QA.run does after the licence check, for the whole project, on the command thread
            IdeRun.command(new Runnable() {
                public void run() {
                    try {
                        runAll(args[1]);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.out.println("end");
        System.exit(0);
    }

    /** What QA.run does after the licence check, for the whole project: audit and metrics exported into folder. */
    static void runAll(String folder) throws Exception {
        PluginLoader loader = new PluginLoader();
        loader.loadPlugins("audit");
        loader.loadPlugins("metrics");
        ChosenNodes.keep(new com.cyrenia.openapi.sci.SciObject[] { null });
        Audit.holders.chooseAll(true);
        Audit.processProc();
        TblAuditResults audit = new TblAuditResults();
        audit.sortBy(1, true);
        DlgExportTable.runGuiless(audit, folder + "/audit.txt", DlgExportTable.FMT_SEP_TABS);
        DlgExportTable.runGuiless(audit, folder + "/audit.html", DlgExportTable.FMT_GEN_HTML);

        Metrics.holders.adapt();
        Metrics.processProc();
        TblMetricsResults metrics = new TblMetricsResults();
        metrics.keepChosenHolders();
        metrics.sortBy(0, true);
        metrics.expandAll(metrics.getTreeTableModel().getRoot());
        DlgExportTable.runGuiless(metrics, folder + "/metrics.txt", DlgExportTable.FMT_SEP_TABS);
        DlgExportTable.runGuiless(metrics, folder + "/metrics.html", DlgExportTable.FMT_GEN_HTML);
    }

    /**
     * What the Audit (or Metrics) command of the Tools menu does after its licence check, then
     * Start in its dialog; prints the rows of the results table the message pane shows.
     */
    static void gui(QA qa, final boolean audit) throws Exception {
        new PluginLoader().loadPlugins(audit ? "audit" : "metrics");
        ChosenNodes.keep(new RwiElement[] { null });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (audit)
                    Audit.createDialogue();
                else
                    Metrics.createDialogue();
            }
        });
        final String start = QA.loadString("BtnText_Start");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                    if (windows[i] instanceof JDialog && IdeRun.settled(windows[i])) {
                        System.out.println("dialog " + ((JDialog) windows[i]).getTitle());
                        click((Container) windows[i], start);
                    }
            }
        });
        for (int i = 0; i < 600 && (audit ? Audit.tblResults : Metrics.tblResults) == null; i++)
            Thread.sleep(100);
        final JTable table = audit ? (JTable) Audit.tblResults : (JTable) Metrics.tblResults;
        final StringBuffer rows = new StringBuffer();
        // the metric values come in after the table is up: read until a class has its values
        for (int i = 0; i < 600 && (i == 0 || !audit && rows.indexOf("| 9 |") < 0); i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            rows.setLength(0);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (!audit)
                        ((TblMetricsResults) table).expandAll(((TblMetricsResults) table).getTreeTableModel().getRoot());
                    for (int r = 0; r < table.getRowCount(); r++) {
                        String row = "";
                        for (int c = 0; c < table.getColumnCount(); c++)
                            row += (c == 0 ? "" : " | ") + table.getValueAt(r, c);
                        rows.append(audit ? "audit row " : "metrics row ").append(row).append('\n');
                    }
                }
            });
        }
        System.out.print(rows);
    }

    /**
     * The Metrics dialog of class Cart (Tools > Metrics on it): the space key on AIF's row, a
     * project metric not adapted to a class, and a lower limit "x" typed for NOA and left for
     * another row; prints AIF's check state before and after, and each message shown.
     */
    static void metricsOfAClass() throws Exception {
        new PluginLoader().loadPlugins("metrics");
        final JDialog[] dialog = new JDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ChosenNodes.keep(new SciObject[] { SciModelAccess.getModel().findClass("java", "shop.Cart") });
                Metrics.createDialogue();
            }
        });
        for (int i = 0; i < 300 && dialog[0] == null; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof JDialog && QA.loadString("DlgTitle_Metrics").equals(((JDialog) windows[j]).getTitle())
                    && IdeRun.settled(windows[j]))
                    dialog[0] = (JDialog) windows[j];
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                final JTable t = (JTable) find(dialog[0], PluginTreeTable.class);
                int aif = row(t, "AIF");
                Object before = t.getValueAt(aif, 2);
                key(t, aif, KeyEvent.VK_SPACE);
                System.out.println("space on AIF of a class: " + before + " -> " + t.getValueAt(aif, 2));
                int noa = row(t, "NOA");
                t.setRowSelectionInterval(noa, noa);
                ((JTextField) after(dialog[0], QA.loadString("LblText_LowerLimit"))).setText("x");
                // the other row's options come in on the event thread, held by a message shown
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        t.setRowSelectionInterval(0, 0);
                    }
                });
            }
        });
        boolean said = false;
        for (int i = 0; i < 50 && !said; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof JDialog && find((JDialog) windows[j], JOptionPane.class) != null && IdeRun.settled(windows[j])) {
                    String text = IdeRun.texts((JDialog) windows[j]);
                    System.out.println("metrics of a class said " + text.substring(text.indexOf(": ") + 2));
                    IdeRun.close(windows[j]);
                    said = true;
                }
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                press(dialog[0], "cancel");
            }
        });
    }

    /** The row of this metric; as the user does, '+' on each closed group row opens it. */
    static int row(JTable t, String abbr) {
        PluginTreeItem root = ((PluginTreeTblModel) t.getModel()).getRootItem();
        for (int r = 0; r < t.getRowCount(); r++) {
            if (root.getExposedItem(r).level == 1 && !root.getExposedItem(r).expanded)
                key(t, r, KeyEvent.VK_ADD);
            if (abbr.equals(t.getValueAt(r, 1)))
                return r;
        }
        return -1;
    }

    /** The component that follows the label of this text in its container, or null. */
    static Component after(Container in, String label) {
        Component[] cs = in.getComponents();
        for (int i = 0; i < cs.length; i++) {
            Component c = cs[i] instanceof JLabel ? (label.equals(((JLabel) cs[i]).getText()) ? cs[i + 1] : null)
                : cs[i] instanceof Container ? after((Container) cs[i], label) : null;
            if (c != null)
                return c;
        }
        return null;
    }

    /** Selects the row and presses the key on the table. */
    static void key(JTable t, int row, int code) {
        t.setRowSelectionInterval(row, row);
        t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * The metrics table's Export whole table, and OK pressed on its dialog as it proposes the
     * file; prints the file proposed and each message shown (then Cancel, as the dialog stays).
     */
    static void exportAsProposed() throws Exception {
        final TblMetricsResults table = (TblMetricsResults) Metrics.tblResults;
        exportAsProposed(new Runnable() {
            public void run() {
                table.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "export-whole-table"));
            }
        });
    }

    /** The export dialog that opener opens on the event thread (it is modal, and holds it), OK pressed as above. */
    static void exportAsProposed(Runnable opener) throws Exception {
        SwingUtilities.invokeLater(opener);
        String title = QA.loadString("DlgTitle_ExportTable");
        boolean pressed = false;
        boolean said = false;
        for (int i = 0; i < 600; i++) {
            boolean open = false;
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof JDialog && IdeRun.settled(windows[j])) {
                    final JDialog dialog = (JDialog) windows[j];
                    Component[] in = dialog.getContentPane().getComponents();
                    if (in.length > 0 && in[0] instanceof JOptionPane) {
                        System.out.println("dialog " + dialog.getTitle() + ": " + ((JOptionPane) in[0]).getMessage());
                        dialog.dispose();
                        said = true;
                    } else if (title.equals(dialog.getTitle())) {
                        open = true;
                        if (!pressed)
                            System.out.println("export proposed " + ((JTextField) find(dialog, JTextField.class)).getText());
                        final String button = pressed ? (said ? "cancel" : null) : "ok";
                        pressed = true;
                        if (button != null)
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    press(dialog, button);
                                }
                            });
                    }
                }
            if (pressed && !open)
                return;
            Thread.sleep(100);
        }
    }

    /**
     * The audit table grouped by its File column (the header's popup menu), the first group opened
     * by its plus sign: prints the rows shown; Export whole table with OK pressed as the dialog
     * proposes, printing each message shown; then Dispose of > Selected rows on the group's first
     * row (right click on it) and grouping turned off: prints the rows shown.
     */
    static void groupedAudit() throws Exception {
        final TblAuditResults table = Audit.tblResults;
        final JTableHeader header = table.getTableHeader();
        showTab(table);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                popup(header, header.getHeaderRect(table.convertColumnIndexToView(5)).x + 5, 5, "group-by");
                Rectangle plus = table.getCellRect(0, 0, false);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK,
                                                   plus.x + 8, plus.y + 5, 1, false));
                printRows(table, "grouped row ");
            }
        });
        exportAsProposed(new Runnable() {
            public void run() {
                popup(header, 5, 5, "export-whole-table");
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                popup(table, 20, table.getCellRect(1, 0, false).y + 5, "hide-selected-rows");
                popup(header, 5, 5, "group-by");
                printRows(table, "disposed row ");
            }
        });
    }

    /**
     * The metrics table with its first two metric columns swapped, as a drag of a header does, then
     * Refresh from the header's popup menu: prints the headers of the new table and its row of Cart.
     */
    static void reorderedMetrics() throws Exception {
        final TblMetricsResults old = (TblMetricsResults) Metrics.tblResults;
        showTab(old);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                old.moveColumn(1, 2);
                popup(old.getTableHeader(), 5, 5, "refresh");
            }
        });
        final String[] shown = new String[] { "" };
        // the metric values come in after the new table is up
        for (int i = 0; i < 600 && shown[0].indexOf("| 7 |") < 0; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    TblMetricsResults table = (TblMetricsResults) Metrics.tblResults;
                    if (table == null || table == old)
                        return;
                    table.expandAll(table.getTreeTableModel().getRoot());
                    shown[0] = "reordered header";
                    for (int c = 0; c < table.getColumnCount(); c++)
                        shown[0] += (c == 0 ? " " : " | ") + table.getColumnModel().getColumn(c).getHeaderValue();
                    for (int r = 0; r < table.getRowCount(); r++)
                        if ("Cart".equals(String.valueOf(table.getValueAt(r, 0))))
                            for (int c = 0; c < table.getColumnCount(); c++)
                                shown[0] += (c == 0 ? "\nreordered row " : " | ") + table.getValueAt(r, c);
                }
            });
        }
        System.out.println(shown[0]);
    }

    /**
     * Clicks the tab of the message pane that holds the component, on the event thread; returns
     * once the events that this posts (the page shown) are handled.
     */
    static void showTab(final Component c) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component in = c;
                while (!(in.getParent() instanceof JTabbedPane))
                    in = in.getParent();
                ((JTabbedPane) in.getParent()).setSelectedComponent(in);
                in.getParent().validate();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** A right click released at x, y on the component, then the item of this command in the menu it shows. */
    static void popup(Component on, int x, int y, String command) {
        on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_MASK, x, y, 1, false));
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            Component menu = windows[i].isShowing() ? find(windows[i], APopupMenu.class) : null;
            if (menu != null && menu.isShowing()) {
                menu.setVisible(false);
                item((MenuElement) menu, command).doClick();
                return;
            }
        }
    }

    /** The menu item of this action command in the menu or its submenus, or null. */
    static JMenuItem item(MenuElement in, String command) {
        MenuElement[] items = in.getSubElements();
        for (int i = 0; i < items.length; i++) {
            JMenuItem found = items[i] instanceof JMenuItem && command.equals(((JMenuItem) items[i]).getActionCommand())
                ? (JMenuItem) items[i] : item(items[i], command);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Prints each row the table shows, its cells joined by " | ", after the prefix. */
    static void printRows(JTable table, String prefix) {
        for (int r = 0; r < table.getRowCount(); r++) {
            String row = "";
            for (int c = 0; c < table.getColumnCount(); c++)
                row += (c == 0 ? "" : " | ") + table.getValueAt(r, c);
            System.out.println(prefix + row);
        }
    }

    /** Presses the button of this action command in the container. */
    static void press(Container in, String command) {
        Component[] cs = in.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof JButton && command.equals(((JButton) cs[i]).getActionCommand()))
                ((JButton) cs[i]).doClick();
            else if (cs[i] instanceof Container)
                press((Container) cs[i], command);
        }
    }

    /** The first component of this type in the container, or null. */
    static Component find(Container in, Class type) {
        Component[] cs = in.getComponents();
        for (int i = 0; i < cs.length; i++) {
            Component c = type.isInstance(cs[i]) ? cs[i] : cs[i] instanceof Container ? find((Container) cs[i], type) : null;
            if (c != null)
                return c;
        }
        return null;
    }

    /** Presses the button of this text in the container. */
    static void click(Container in, String text) {
        Component[] cs = in.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof JButton && text.equals(((JButton) cs[i]).getText()))
                ((JButton) cs[i]).doClick();
            else if (cs[i] instanceof Container)
                click((Container) cs[i], text);
        }
    }

    /** Runs the command line module with these options and the project, printing what it says. */
    static void script(QA qa, String[] options, String tpr) {
        String[] a = new String[options.length + 2];
        a[0] = "-script:com.cyrenia.modules.qa.QA";
        System.arraycopy(options, 0, a, 1, options.length);
        a[a.length - 1] = tpr;
        ((ApplicationImpl) ApplicationAccess.getApplication()).myArguments = a;
        System.err.flush();
        qa.run(null);
        System.err.flush();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    static final String[] PROJECT = new String[] {
        "shop/Item.java",
        "package shop;\n\npublic class Item {\n    public String Name;\n    private double price;\n"
        + "    public Item(String name, double price) {\n        this.Name = name;\n        this.price = price;\n    }\n"
        + "    public double GetPrice() {\n        if (price < 0)\n            return 0;\n        return price;\n    }\n}\n",
        "shop/Cart.java",
        "package shop;\n\nimport java.util.Vector;\n\npublic class Cart extends Item {\n    private Vector items = new Vector();\n"
        + "    public Cart() {\n        super(\"cart\", 0);\n    }\n"
        + "    public double total() {\n        double sum = 0;\n        for (int i = 0; i < items.size(); i++) {\n"
        + "            Item it = (Item) items.elementAt(i);\n            sum = sum + it.GetPrice();\n        }\n        return sum;\n    }\n}\n",
        "shop/util/helper.java",
        "package shop.util;\n\npublic class helper {\n    public static int twice(int x) {\n        return x * 2;\n    }\n}\n" };

    @Test(timeout = 200000)
    public void auditAndMetricsOfAParsedProject() throws Exception {
        File dir = Files.createTempDirectory("qa").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, PROJECT);
        File out = new File(dir, "out");
        out.mkdirs();
        String printed = IdeRun.run(home, QaRunTest.class.getName(), new String[] { tpr.getPath(), out.getPath() });
        assertTrue(printed, printed.contains("\nend"));
        // the command line: refused without licence, and its option errors
        assertTrue(printed, printed.contains("Audit is not available in the limited edition.\n"));
        assertTrue(printed, printed.contains("Metrics are not available in the limited edition.\n"));
        assertTrue(printed, printed.contains("Invalid tag 'xml' for '-fmt:' option.\n"));
        assertTrue(printed, printed.contains("Can't find package 'none.such' in project.\n"));
        assertTrue(printed, printed.contains("Can't find class 'shop.None' in project.\n"));
        assertTrue(printed, printed.contains("Specify either option '-audit' or '-metrics', or both.\n"));
        assertTrue(!new File(out, "refused.txt").exists());
        assertTrue(printed, !printed.contains("Exception"));

        // the GUI: the dialogs open on the whole project and Start shows the result rows
        assertTrue(printed, printed.contains("dialog Audit\n") && printed.contains("dialog Metrics\n"));
        assertTrue(printed, printed.contains("audit row 2 | NC | Nonstandard class name: helper | shop.util.helper | helper | /src/shop/util/helper.java | 3\n"));
        assertTrue(printed, printed.contains("audit row 2 | ADVIL | Avoid Declaring Variables Inside Loops | shop.Cart.total | Item it = (Item) items.elementAt(i); | /src/shop/Cart.java | 13\n"));
        // AC: Cart's one attribute, a java.util.Vector, weighs 7
        assertTrue(printed, printed.contains("metrics row Cart | 7 | ") && printed.contains("metrics row helper | "));
        // the Metrics dialog of a class: space leaves the hidden check box of a project metric
        // as it is, and a lower limit that is no number is said
        assertTrue(printed, printed.contains("space on AIF of a class: 0 -> 0\n") || printed.contains("space on AIF of a class: 1 -> 1\n"));
        assertTrue(printed, printed.contains("metrics of a class said For input string: \"x\"\n"));
        // the table's export, OK pressed on the file its dialog proposes: <home>/out/metrics
        File proposed = new File(home, "out/metrics.txt");
        assertTrue(printed, printed.contains("export proposed " + new File(home, "out/metrics") + "\n"));
        assertTrue(printed, !printed.contains("Error generating report") && read(proposed).contains("      Cart\t"));

        // audit: violations of classes, members and statements, with their files and lines
        String audit = read(new File(out, "audit.txt"));
        assertTrue(audit, audit.startsWith("Severity\tAbbreviation\tExplanation\tElement\tItem\tFile\tLine"));
        String[] rows = new String[] {
            "Normal\tNC\tNonstandard class name: helper\tshop.util.helper\thelper\t/src/shop/util/helper.java\t3",
            "Normal\tNC\tNonstandard attribute name: Name\tshop.Item.Name\tName\t/src/shop/Item.java\t4",
            "Normal\tNC\tNonstandard operation name: GetPrice\tshop.Item.GetPrice\tGetPrice\t/src/shop/Item.java\t10",
            "Normal\tAPAPA\tAvoid Public And Package Attributes\tshop.Item.Name\tName\t/src/shop/Item.java\t4",
            "Normal\tADVIL\tAvoid Declaring Variables Inside Loops\tshop.Cart.total\tItem it = (Item) items.elementAt(i);\t/src/shop/Cart.java\t13",
            "Normal\tEBWB\tEnclosing Body Within a Block\tshop.Item.GetPrice\treturn 0;\t/src/shop/Item.java\t12" };
        for (int i = 0; i < rows.length; i++)
            assertTrue(rows[i] + " in " + audit, audit.contains(rows[i]));
        String html = read(new File(out, "audit.html"));
        assertTrue(html, html.startsWith("<html>") && html.contains("Nonstandard operation name: GetPrice"));

        // metrics: values per class
        String metrics = read(new File(out, "metrics.txt"));
        assertTrue(metrics, metrics.contains("      Cart\t") && metrics.contains("      Item\t") && metrics.contains("        helper\t"));
        assertMetric(metrics, "Item", "NOA", "2");
        assertMetric(metrics, "Cart", "NOA", "1");
        assertMetric(metrics, "Cart", "DOIH", "2");
        assertMetric(metrics, "Item", "DOIH", "1");
        assertMetric(metrics, "Item", "PPubM", "75");
        assertMetric(metrics, "helper", "PPubM", "100");
        // Halstead of helper.twice, "return x * 2;": operators return and *, operands x and 2
        assertMetric(metrics, "helper", "NUOprtr", "2");
        assertMetric(metrics, "helper", "NUOprnd", "2");
        assertMetric(metrics, "helper", "HPVoc", "4");
        assertMetric(metrics, "helper", "HPLen", "4");
        assertMetric(metrics, "helper", "HDiff", "1");
        // Item: 5 distinct operators / 2 * (10 operands / 5 distinct operands)
        assertMetric(metrics, "Item", "HDiff", "5");
        html = read(new File(out, "metrics.html"));
        assertTrue(html, html.contains("Cart") && html.contains("helper") && html.contains("</table>"));

        // the audit grouped by file: the export holds the opened group's rows, and Dispose of the
        // group's first row takes that violation away, and only it
        assertTrue(printed, printed.split("\ngrouped row ")[2].contains(" | ADVIL | "));
        assertTrue(printed, read(new File(home, "out/audit.txt")).contains("\tADVIL\tAvoid Declaring Variables Inside Loops\t"));
        assertTrue(printed, !printed.matches("(?s).*\ndisposed row [^\n]* ADVIL .*"));
        assertTrue(printed, printed.split("\ndisposed row ").length == printed.split("\naudit row ").length - 1);

        // the metrics refreshed after two columns were swapped: each header stays over its values
        // (Cart's AC is 7)
        java.util.List header = java.util.Arrays.asList(printed.split("\nreordered header ")[1].split("\n")[0].split(" \\| "));
        String[] cart = printed.split("\nreordered row ")[1].split("\n")[0].split(" \\| ");
        assertTrue(printed, header.indexOf("AHF") == 1 && "7".equals(cart[header.indexOf("AC")]));
    }

    /** The metrics export holds this value in the row of the item and the column of the metric. */
    static void assertMetric(String metrics, String item, String metric, String value) {
        String[] lines = metrics.split("\r?\n");
        java.util.List header = java.util.Arrays.asList(lines[0].split("\t"));
        for (int i = 1; i < lines.length; i++) {
            String[] cells = lines[i].split("\t", -1);
            if (cells[0].trim().equals(item)) {
                assertTrue(metric + " of " + item + " in " + metrics, value.equals(cells[header.indexOf(metric)]));
                return;
            }
        }
        assertTrue(item + " in " + metrics, false);
    }
}
