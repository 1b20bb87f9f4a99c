package com.cyrenia.modules.qa;

import static org.junit.Assert.assertTrue;

import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.openapi.rwi.RwiElement;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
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
            gui(qa, false);
            exportAsProposed();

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
     * The metrics table's Export whole table, and OK pressed on its dialog as it proposes the
     * file; prints the file proposed and each message shown (then Cancel, as the dialog stays).
     */
    static void exportAsProposed() throws Exception {
        final TblMetricsResults table = (TblMetricsResults) Metrics.tblResults;
        // the dialog is modal: the popup's command goes on the event thread, and holds it
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                table.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "export-whole-table"));
            }
        });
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
