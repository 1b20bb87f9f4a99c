package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.commandQuery.CommandContext;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shell's commands through the real IDE (own JVM, copy of the shipped home, a Java project
 * opened behind the language licence check): editor commands on a typed edit in the editor pane,
 * driven as the menus and keys drive them.
 */
public class ShellCommandsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A Java file open in the editor pane, clicked into: a typed char is undone and redone by
     * Edit > Undo/Redo, Ctrl+S and File > Save write it, a class made by a command is taken back by
     * the command query undo() and made again by redo(), Ctrl+G (Search > Go to Line) moves the
     * caret, File > Print File... opens the print dialog with its preview; the user module Hello Java runs from its
     * Tools item and the on-demand modules are listed under Options > Activatable Modules.
     */
    @Test
    public void editorAndModuleCommands() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Item.java",
            "package shop;\n\npublic class Item {\n    int price;\n}\n"});
        File home = IdeRun.copyHome(dir);
        String text = IdeRun.run(home, ShellCommandsTest.class.getName(),
            new String[] {tpr.getPath(), new File(dir, "src/shop/Item.java").getPath()});

        assertTrue(text, text.contains("SITE=TextPaneSite\nFOCUS=true\n"));
        String typed = line(text, "TYPED=");
        assertTrue(text, typed.length() == "package shop;".length() + 1 && typed.indexOf('Z') > 0);
        assertTrue(text, text.contains("MENU _undo=true\nUNDONE=package shop;\nMENU _redo=true\nREDONE=" + typed + "\n"));
        assertTrue(text, text.contains("CTRL+S=" + typed.replace("Z", "QZ") + "\n"));
        assertTrue(text, text.contains("MENU _save=true\nSAVE=" + typed.replace("Z", "QWZ") + "\n"));
        assertTrue(text, text.contains("MADE=true\nundo()=false\nredo()=true\n"));
        assertTrue(text, text.contains("DIALOG=Go to Line Line number (1 - 5):\nLINE=4\n"));
        assertTrue(text, text.contains("DIALOG=Print file\nPREVIEW=true true\n"));
        assertTrue(text, line(text, "ACTIVATABLE=").contains("Set Default Locale;"));
        assertTrue(text, text.contains("DIALOG=Message Hello World!\n"));
    }

    static String line(String text, String key) {
        int at = text.indexOf(key);
        return at < 0 ? "" : text.substring(at + key.length(), text.indexOf('\n', at));
    }

    // ---- the IDE side ----

    static final PrintStream out = System.out;

    /** Waits until the IDE has done what the last step started, on the command and the event thread. */
    static void flush() throws Exception {
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** Titles of the dialogs answered so far. */
    static final java.util.Vector answered = new java.util.Vector();

    /** Waits (at most 60 s) until a dialog with this title has been answered. */
    static void answered(String title) throws Exception {
        for (int i = 0; i < 600 && !answered.contains(title); i++)
            Thread.sleep(100);
    }

    /** Selects the action as its menu item does (the action all clients share). */
    static void menu(final String id) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                out.println("MENU " + id + "=" + com.cyrenia.component.actionSystem.ActionManager.getInstance().invokeAction(this, id, true));
            }
        });
        flush();
    }

    /** A key as the focused component gets it. */
    static void key(final int id, final int modifiers, final int code, final char c) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                focus.dispatchEvent(new KeyEvent(focus, id, System.currentTimeMillis(), modifiers, code, c));
            }
        });
        flush();
    }

    /** Answers the dialogs as a user: Go to Line gets line 4, Print file shows its preview. */
    static void answerDialogs() {
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    Window[] all = Window.getWindows();
                    for (int i = 0; i < all.length; i++) {
                        if (all[i] instanceof JDialog && IdeRun.settled(all[i]) && !all[i].getName().equals("answered")) {
                            final JDialog d = (JDialog) all[i];
                            d.setName("answered");
                            JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
                            out.println("DIALOG=" + d.getTitle() + (pane == null ? "" : " " + pane.getMessage()));
                            try {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        if ("Go to Line".equals(d.getTitle())) {
                                            ((JTextField) find(d, JTextField.class, null)).setText("4");
                                            ((JButton) find(d, JButton.class, "OK")).doClick();
                                        } else if ("Print file".equals(d.getTitle())) {
                                            ((JButton) find(d, JButton.class, "Preview>>")).doClick();
                                        }
                                    }
                                });
                                for (int k = 0; k < 600 && "Print file".equals(d.getTitle()) && find(d, JButton.class, "Preview<<") == null; k++)
                                    Thread.sleep(100);
                                if ("Print file".equals(d.getTitle()))
                                    out.println("PREVIEW=" + (find(d, JButton.class, "Preview<<") != null)
                                        + " " + (find(d, javax.swing.JScrollPane.class, null) != null && find(d, javax.swing.JScrollPane.class, null).isShowing()));
                                // Go to Line was closed by its OK button
                                IdeRun.close(d);
                                answered.addElement(d.getTitle());
                            } catch (Exception e) {
                                e.printStackTrace(out);
                            }
                        }
                    }
                    try { Thread.sleep(100); } catch (InterruptedException e) { }
                }
            }
        };
        t.setDaemon(true);
        t.start();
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

    static String firstLine(IdeEditor editor) {
        return editor.getText().substring(0, editor.getText().indexOf('\n'));
    }

    static String onDisk(String file) throws Exception {
        String text = new String(Files.readAllBytes(new File(file).toPath()));
        return text.substring(0, text.indexOf('\n'));
    }

    static String names(ActionGroup group) {
        String names = "";
        for (Enumeration e = group.actions(); e.hasMoreElements();)
            names += ((ActionBase) e.nextElement()).getName() + ";";
        return names;
    }

    public static void main(String[] args) throws Exception {
        answerDialogs();
        IdeRun.startAndOpen(args[0]);
        final String file = args[1];
        flush();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // as File > Open does with the file chosen
                IdeEditor opened = IdeAccess.getEditorManager().openEditor();
                opened.setFile(file);
                IdeAccess.getEditorManager().setActiveEditor(opened);
            }
        });
        flush();
        // a click into the text
        final IdeEditor editor = IdeAccess.getEditorManager().getActiveEditor();
        final CodeEditorBase view = ((ClientEditor) editor).codeArea.getCurrentView();
        java.awt.Point at = view.getLocationOnScreen();
        java.awt.Robot robot = new java.awt.Robot();
        robot.mouseMove(at.x + 40, at.y + 5);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 0; i < 600 && AwsAccess.getAwsManager().getActiveAwsSite() != AwsAccess.getAwsManager().getAwsSite("TextPaneSite"); i++)
            Thread.sleep(100);
        flush();
        out.println("SITE=" + AwsAccess.getAwsManager().getActiveAwsSite().getName());
        out.println("FOCUS=" + (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == view));

        key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'Z');
        out.println("TYPED=" + firstLine(editor));
        menu("_undo");
        out.println("UNDONE=" + firstLine(editor));
        menu("_redo");
        out.println("REDONE=" + firstLine(editor));
        key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'Q');
        key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
        out.println("CTRL+S=" + onDisk(file));
        key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'W');
        menu("_save");
        out.println("SAVE=" + onDisk(file));
        // a class made in package shop by a command, as New > Class makes it, then the command
        // query undo() run as Edit > Undo runs its undoer: the class's file goes again
        final File made = new File(new File(file).getParentFile(), "Class1.java");
        TaskScheduler.getInstance().execute(new UndoNormalCommand() {
            public Object execute() {
                for (Enumeration e = RwiModelAccess.getModel().getRootPackage().subpackages(); e.hasMoreElements();) {
                    RwiPackage p = (RwiPackage) e.nextElement();
                    if ("shop".equals(((RwiPropertyMap) p).getProperty("$name")))
                        p.createNodeByPattern("java", "DefaultFor:Class");
                }
                IdeAccess.getIdeManager().saveAll();
                return null;
            }

            public String getName() {
                return "New Class";
            }
        });
        flush();
        out.println("MADE=" + made.exists());
        final String[] queries = {"undo()", "redo()"};
        for (int i = 0; i < queries.length; i++) {
            final String query = queries[i];
            IdeRun.command(new Runnable() {
                public void run() {
                    try {
                        QueryManager.getInstance().parseQuery(query, new Class[] {CommandContext.class})
                            .execute(new CommandQueryContext(null, null));
                    } catch (QueryException e) {
                        throw new RuntimeException(e);
                    }
                    IdeAccess.getIdeManager().saveAll();
                }
            });
            out.println(query + "=" + made.exists());
        }
        key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_G, KeyEvent.CHAR_UNDEFINED);
        answered("Go to Line");
        flush();
        out.println("LINE=" + editor.getCaretPosition().getLine());
        menu("_printFile");
        answered("Print file");

        // Tools: the user module Hello Java runs from its item; Options > Activatable Modules
        // lists the on-demand ones
        out.println("ACTIVATABLE=" + names(ActionGroupRegistry.activatableModulesGroup));
        for (Enumeration e = ActionGroupRegistry.toolsModulesGroup.actions(); e.hasMoreElements();) {
            final ActionBase item = (ActionBase) e.nextElement();
            if ("Hello Java".equals(item.getName()))
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        item.dispatchActionSelectionEvent(new ActionSelectionEvent(item, item));
                    }
                });
        }
        answered("Message");
        System.exit(0);
    }
}
