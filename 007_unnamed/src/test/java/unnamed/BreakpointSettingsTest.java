package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.impl.debugger.Debugger;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Debug through the real IDE on a compiled project of its own, behind the debugger licence check:
 * Tools > Debug > Run in Debugger runs the program to a line breakpoint set with no editor open,
 * the IDE opens the source there and shows the Debugger page (console, threads, watches) in the
 * message pane, where a watch added by its Add watch... button shows its expression and value,
 * again once the program stopped anew, and one whose || its left side decides gets its type;
 * Resume lets it go on to the next hit, Run to Cursor to the
 * caret's later line, Toggle Breakpoint sets one at the caret, Step Over, Step Into another file and Step
 * Out back bring the current line's file to the front, with that line in view and painted, and the
 * breakpoints painted on their lines (the first once its file opens); the Debugger page's buttons
 * step into, out and over, continue, pause and stop it.
 */
public class BreakpointSettingsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens Tools > Debug in the main window's menu bar as the user does and clicks the item. */
    static void menu(final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JMenu tools = (JMenu) item(((JFrame) DebuggerIdeUtil.getMainFrame()).getJMenuBar().getSubElements(), "Tools");
                tools.setPopupMenuVisible(true);
                JMenu debug = (JMenu) item(tools.getPopupMenu().getSubElements(), "Debug");
                debug.setPopupMenuVisible(true);
                JMenuItem item = (JMenuItem) item(debug.getPopupMenu().getSubElements(), text);
                System.out.println("MENU " + text + " enabled=" + item.isEnabled());
                MenuSelectionManager.defaultManager().clearSelectedPath();
                debug.setPopupMenuVisible(false);
                tools.setPopupMenuVisible(false);
                item.doClick(0);
            }
        });
    }

    /** The button of the container with the tool tip. */
    static AbstractButton toolButton(Container c, String tip) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof AbstractButton && tip.equals(((AbstractButton) c.getComponent(i)).getToolTipText()))
                return (AbstractButton) c.getComponent(i);
            AbstractButton b = c.getComponent(i) instanceof Container ? toolButton((Container) c.getComponent(i), tip) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    /** Clicks the Debugger page's button with the tool tip as the user does; prints whether it was enabled. */
    static void button(final DebuggerManager m, final String tip) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AbstractButton b = toolButton(m.tabs.getParent(), tip);
                System.out.println("BUTTON " + tip + " enabled=" + b.isEnabled());
                b.doClick(0);
            }
        });
    }

    static MenuElement item(MenuElement[] items, String text) {
        for (int i = 0; i < items.length; i++)
            if (items[i] instanceof JMenuItem && text.equals(((JMenuItem) items[i]).getText()))
                return items[i];
        return null;
    }

    /**
     * Waits (up to 60 s) until the program is stopped in a frame with its line marked, or has
     * ended, with its console holding text.
     */
    static DebuggerManager waitFor(boolean suspended, String text) throws InterruptedException {
        DebuggerManager m = DebuggerManager.getCurrent();
        for (int i = 0; i < 600 && !(m != null && m.console.getText().indexOf(text) >= 0
            && (suspended ? m.isSuspendedWithFrame() && m.sourceHighlighter.flaggedRow >= 0 : m.getDebugProcess() == null)); i++) {
            Thread.sleep(100);
            m = DebuggerManager.getCurrent();
        }
        return m;
    }

    /** Waits (up to 60 s) until the program stopped at the location with the file's line marked. */
    static DebuggerManager waitAt(String at, String file) throws InterruptedException {
        DebuggerManager m = DebuggerManager.getCurrent();
        for (int i = 0; i < 600 && !(m.getDebugProcess() != null && at.equals(String.valueOf(m.getDebugProcess().getLocation()))
            && m.sourceHighlighter.flaggedRow == Integer.parseInt(at.substring(at.indexOf(':') + 1)) - 1
            && ((EditorTarget) m.sourceHighlighter.target).getFilePath().endsWith(file)); i++)
            Thread.sleep(100);
        return m;
    }

    /**
     * Prints where the program stopped, the line the active source editor paints as the current
     * one (in another colour than its text's background) within its view, and the lines it paints
     * a breakpoint on.
     */
    static void state(final DebuggerManager m) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                show(m);
            }
        });
    }

    static void show(DebuggerManager m) {
        EditorTarget editor = Debugger.getComponent().getEditorTracker().getActiveEditor2();
        String shown = "", breakpoints = "";
        EditorText text = editor == null ? null : ((TextEditor) editor.getEditor()).getCodeEditor();
        for (int row = 0; editor != null && row < editor.getCount(); row++) {
            ColorSpan[] painted = text.getMarkers(row);
            for (int i = 0; painted[i] != null; i++)
                if (painted[i] == m.sourceHighlighter.marker && !painted[i].getBackColor().equals(text.getHighlighter().getHLItems()[16].background)
                    && row >= text.getCurrentView().viewTop
                    && row < text.getCurrentView().viewTop + text.getCurrentView().getVisibleRows())
                    shown += new File(editor.getFilePath()).getName() + ":" + (row + 1) + " " + editor.getEditor().getText().split("\n")[row].trim();
                else if (painted[i] instanceof Breakpoint)
                    breakpoints += " " + (row + 1);
        }
        System.out.println("STATE at=" + (m.getDebugProcess() == null ? null : m.getDebugProcess().getLocation())
            + " shown=" + shown + " breakpoints=" + breakpoints + " console=" + m.console.getText().replace('\n', '|'));
    }

    /**
     * Prints the message pane's active page once the debugger's page shows in it, and the tabs
     * that page shows.
     */
    static void page() throws Exception {
        final DebuggerMessageView view = Debugger.getComponent().getDebugPanelHolder();
        for (int i = 0; i < 600 && !view.isShowing(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane tabs = DebuggerManager.getCurrent().tabs;
                String shown = "";
                for (int i = 0; i < tabs.getTabCount(); i++)
                    shown += " " + tabs.getTitleAt(i);
                System.out.println("PAGE " + IdeMessageManagerAccess.getMessageManager().getActivePage().getTitle()
                    + " showing=" + view.isShowing() + " tabs=" + shown.trim() + " console=" + tabs.isAncestorOf(DebuggerManager.getCurrent().console));
            }
        });
    }

    /**
     * Prints each row of the Watches tab as its table paints it: the tree's text, then the
     * expression, type and value columns.
     */
    static void watches(final DebuggerManager m) throws Exception {
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                WatchView tree = m.watchView;
                for (int r = 0; r < tree.table.getRowCount(); r++)
                    System.out.println("WATCH " + tree.convertValueToText(tree.getPathForRow(r).getLastPathComponent(), false, false, true, r, false)
                        + " | " + tree.table.getValueAt(r, 0) + " | " + tree.table.getValueAt(r, 1) + " | " + tree.table.getValueAt(r, 2));
            }
        });
    }

    /**
     * What the user does in a breakpoint's dialog: types the class, a pass count of 0 and presses
     * OK; once that was refused (its message shown and closed), Cancel.
     */
    static void edit(JDialog d, JTextField className, JTextField count, final AbstractButton cancel) {
        className.setText("shop.Cart");
        if (!count.getText().equals("0")) {
            count.setText("0");
            refusal = null;
            RunProgramTest.choose(d);
        } else if (refusal != null && !refusal.isShowing())
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    cancel.doClick(0);
                }
            });
    }

    /** The message that refused the open dialog's OK. */
    static Window refusal;

    /** The arguments typed into the next method breakpoint dialog, which is then saved; null: refused and cancelled. */
    static String arguments;

    /** The expression typed into the next Add Watch dialog. */
    static String watch = "i";

    /** In the IDE's JVM: args[0] is the project. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        // what Debugger.startup runs behind license.IdeDebugger, then the workspace opens the project
        Method init = Debugger.class.getDeclaredMethod("initialize", new Class[0]);
        init.setAccessible(true);
        init.invoke(new Debugger(), new Object[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Debugger.getComponent().openProject();
                ((DebugSession) Debugger.getComponent().getSessionState()).getBreakpoints()
                    .addLineBreakpoint(null, "shop.Main", 6, null);
            }
        });
        Thread closer = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++)
                        if (windows[j] instanceof JDialog && IdeRun.settled(windows[j])) {
                            System.out.println("DIALOG " + ((JDialog) windows[j]).getTitle());
                            if (((JDialog) windows[j]).getTitle().equals("About")) {
                                try {
                                    IdeRun.close(windows[j]);
                                } catch (Exception e) {
                                    e.printStackTrace(System.out);
                                }
                            } else if (windows[j] instanceof BreakpointPropertiesDialog) {
                                BreakpointPropertiesDialog d = (BreakpointPropertiesDialog) windows[j];
                                edit(d, d.classNameField, d.passCountField, d.cancelButton);
                            } else if (windows[j] instanceof ExceptionBreakpointDialog) {
                                ExceptionBreakpointDialog d = (ExceptionBreakpointDialog) windows[j];
                                edit(d, d.classField, d.passCountField, d.cancelButton);
                            } else if (windows[j] instanceof BreakpointDialog) {
                                BreakpointDialog d = (BreakpointDialog) windows[j];
                                d.methodField.setText("add");
                                if (arguments != null) {
                                    // the class and the typed arguments, with the pass count as it is, then OK
                                    d.classField.setText("shop.Cart");
                                    d.argumentsField.setText(arguments);
                                    arguments = null;
                                    RunProgramTest.choose(d);
                                } else
                                    edit(d, d.classField, d.passCountField, d.cancelButton);
                            } else {
                                if (((JDialog) windows[j]).getTitle().equals("Breakpoint Properties"))
                                    refusal = windows[j];
                                // the watch's expression typed in the Add Watch dialog
                                if (((JDialog) windows[j]).getTitle().equals("Add Watch"))
                                    ((AddWatchDialog) windows[j]).expressionField.setText(watch);
                                RunProgramTest.choose((Container) windows[j]);
                            }
                        }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
        menu("Run in Debugger");
        state(waitFor(true, ""));
        page();
        // the page's Watches tab, and its Add watch... button, on a watch of i
        final DebuggerManager m = DebuggerManager.getCurrent();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m.tabs.setSelectedIndex(m.tabs.indexOfTab("Watches"));
                toolButton(m.tabs.getParent(), "Add watch").doClick();
            }
        });
        for (int i = 0; i < 600 && (m.watchView.table == null || m.watchView.table.getRowCount() == 0); i++)
            Thread.sleep(100);
        watches(m);
        menu("Resume");
        state(waitFor(true, "step 0"));
        // a second watch, whose right side of || is not evaluated once its left side is true
        watch = "args.length == 0 || args[0] == null";
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                toolButton(m.tabs.getParent(), "Add watch").doClick();
            }
        });
        for (int i = 0; i < 600 && m.watchView.table.getRowCount() < 2; i++)
            Thread.sleep(100);
        watches(m);
        final EditorTarget editor = Debugger.getComponent().getEditorTracker().getActiveEditor2();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor.getEditor().setCaretPosition(new TextPosition(7, 1));
            }
        });
        menu("Run to Cursor");
        state(waitFor(true, "step 1"));
        menu("Toggle Breakpoint");
        for (int i = 0; i < 600 && editor.getBreakpoint() == null; i++)
            Thread.sleep(100);
        System.out.println("BREAKPOINT " + (editor.getBreakpoint() != null));
        menu("Step Over");
        state(waitAt("shop.Main:8", "Main.java"));
        menu("Step Into");
        state(waitAt("shop.Cart:91", "Cart.java"));
        menu("Step Out");
        state(waitAt("shop.Main:9", "Main.java"));
        button(m, "Step into");
        state(waitAt("shop.Cart:91", "Cart.java"));
        button(m, "Step out");
        state(waitAt("shop.Main:10", "Main.java"));
        button(m, "Step over");
        state(waitAt("shop.Main:11", "Main.java"));
        button(m, "Continue Program");
        for (int i = 0; i < 600 && !m.isRunning(); i++)
            Thread.sleep(100);
        button(m, "Pause debugging session");
        for (int i = 0; i < 600 && !m.isSuspendedWithFrame(); i++)
            Thread.sleep(100);
        System.out.println("PAUSED " + m.isSuspendedWithFrame());
        button(m, "Stop debugging session");
        state(waitFor(false, ""));
        // the Breakpoints tab's add buttons: a refused pass count, then Cancel, adds nothing
        String[] adds = new String[] {"Add class breakpoint", "Add exception breakpoint", "Add method breakpoint"};
        for (int i = 0; i < adds.length; i++) {
            int rows = m.breakpointView.getModel().getRowCount();
            button(m, adds[i]);
            System.out.println("ADDED " + (m.breakpointView.getModel().getRowCount() - rows));
        }
        // method breakpoints whose Arguments field holds only a comma, then three types, saved with OK
        String[] typed = new String[] {",", "int, long, char"};
        for (int i = 0; i < typed.length; i++) {
            final int rows = m.breakpointView.getModel().getRowCount();
            arguments = typed[i];
            button(m, "Add method breakpoint");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    String row = "";
                    for (int c = 0; c < m.breakpointView.table.getColumnCount(); c++)
                        row += " | " + m.breakpointView.table.getValueAt(m.breakpointView.table.getRowCount() - 1, c);
                    System.out.println("ADDED " + (m.breakpointView.getModel().getRowCount() - rows) + row);
                }
            });
        }
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void programStopsAtTheBreakpointResumesAndStops() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        String filler = "";
        for (int i = 0; i < 84; i++)
            filler += "\n";
        // Run to Cursor names the class from Main.java's package statement, not from the comment before it
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Main.java", "/* The demo package for the debugger; */ package shop;\n\npublic class Main {\n    public static void main(String[] args) throws Exception {\n"
                + "        for (int i = 0; i < 2; i++)\n            System.out.println(\"step \" + i);\n"
                + "        System.out.println(\"done\");\n        Cart.add(2);\n        Cart.add(3);\n"
                + "        while (Cart.total > 0)\n            Thread.sleep(10);\n    }\n}\n",
            "shop/Cart.java", "package shop;\n\npublic class Cart {\n    static int total;\n" + filler + "\n    static void add(int n) {\n"
                + "        total += n;\n    }\n}\n" });
        File classes = new File(dir, "classes");
        classes.mkdirs();
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", classes.getPath(),
            new File(dir, "src/shop/Main.java").getPath(), new File(dir, "src/shop/Cart.java").getPath());
        FileWriter w = new FileWriter(tpr, true);
        w.write("destination = " + classes.getPath() + "\nclasspath = " + classes.getPath() + "\nsourcepath = " + new File(dir, "src").getPath() + "\n"
            + "jdkit.homedir = " + System.getProperty("java.home") + "\n"
            + "runtimeargs.confname0 = Main\nruntimeargs.applic_mainclass0 = shop.Main\n");
        w.close();
        String printed = IdeRun.run(home, BreakpointSettingsTest.class.getName(), new String[] {tpr.getPath()});
        assertTrue(printed, printed.contains("MENU Run in Debugger enabled=true\n") && printed.contains("DIALOG Run parameters\n"));
        String shown = "STATE at=shop.Main:6 shown=Main.java:6 System.out.println(\"step \" + i); breakpoints= console=";
        assertTrue(printed, printed.contains(shown + "\n") && printed.contains("MENU Resume enabled=true\n"));
        assertTrue(printed, printed.contains("PAGE Debugger showing=true tabs=Console Breakpoints Skip classes Frame Threads Classes Monitors Watches Evaluate console=true\n"));
        assertTrue(printed, printed.contains("WATCH i = 0 | i | int | 0\nMENU Resume"));
        assertTrue(printed, printed.contains("WATCH i = 1 | i | int | 1\n"));
        assertTrue(printed, printed.contains("WATCH args.length == 0 || args[0] == null | args.length == 0 || args[0] == null | boolean |"));
        assertTrue(printed, printed.contains(shown + "step 0|\n"));
        assertTrue(printed, printed.contains("MENU Run to Cursor enabled=true\nSTATE at=shop.Main:7 shown=Main.java:7 System.out.println(\"done\"); breakpoints= 6 console=step 0|step 1|\n"));
        assertTrue(printed, printed.contains("MENU Toggle Breakpoint enabled=true\nBREAKPOINT true\n"));
        assertTrue(printed, printed.contains("MENU Step Over enabled=true\nSTATE at=shop.Main:8 shown=Main.java:8 Cart.add(2); breakpoints= 6 7 console=step 0|step 1|done|\n"
            + "MENU Step Into enabled=true\nSTATE at=shop.Cart:91 shown=Cart.java:91 total += n; breakpoints= console=step 0|step 1|done|\n"
            + "MENU Step Out enabled=true\nSTATE at=shop.Main:9 shown=Main.java:9 Cart.add(3); breakpoints= 6 7 console=step 0|step 1|done|\n"));
        // the page's buttons step, go on, pause and stop it
        String done = " console=step 0|step 1|done|\n";
        assertTrue(printed, printed.contains("BUTTON Step into enabled=true\nSTATE at=shop.Cart:91 shown=Cart.java:91 total += n; breakpoints=" + done
            + "BUTTON Step out enabled=true\nSTATE at=shop.Main:10 shown=Main.java:10 while (Cart.total > 0) breakpoints= 6 7" + done
            + "BUTTON Step over enabled=true\nSTATE at=shop.Main:11 shown=Main.java:11 Thread.sleep(10); breakpoints= 6 7" + done
            + "BUTTON Continue Program enabled=true\nBUTTON Pause debugging session enabled=true\nPAUSED true\n"
            + "BUTTON Stop debugging session enabled=true\nSTATE at=null shown= breakpoints= 6 7" + done));
        String[] adds = new String[] {"class", "exception", "method"};
        for (int i = 0; i < adds.length; i++)
            assertTrue(printed, printed.matches("(?s).*BUTTON Add " + adds[i] + " breakpoint enabled=true\n(DIALOG [^\n]*\n)*"
                + "DIALOG Breakpoint Properties\n(DIALOG [^\n]*\n)*ADDED 0\n.*"));
        // a lone comma, then "int, long, char" in the Arguments field: OK closes the dialog and
        // the row shows the breakpoint with the types as the debugger names them
        assertTrue(printed, printed.matches("(?s).*BUTTON Add method breakpoint enabled=true\n(DIALOG Add Method Breakpoint\n)+"
            + "ADDED 1 \\| null \\| Method \\| shop\\.Cart\\.add\\(,\\) \\|.*"));
        assertTrue(printed, printed.contains("ADDED 1 | null | Method | shop.Cart.add(int,long,char) |"));
    }
}
