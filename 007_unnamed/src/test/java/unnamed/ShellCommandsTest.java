package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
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

import javax.swing.JButton;
import javax.swing.JDialog;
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

    @Test
    public void editorCommandsOnATypedEdit() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Item.java",
            "package shop;\n\npublic class Item {\n    int price;\n}\n"});
        File home = IdeRun.copyHome(dir);
        String text = IdeRun.run(home, ShellCommandsTest.class.getName(),
            new String[] {tpr.getPath(), new File(dir, "src/shop/Item.java").getPath()});
        System.out.println(text);
        assertTrue(text, text.contains("SITE=TextPaneSite\n"));
    }

    // ---- the IDE side ----

    static final PrintStream out = System.out;

    static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        Thread.sleep(300);
    }

    /** Selects the action as its menu item does. */
    static void select(String client, String id) throws Exception {
        final ActionBase action = ActionSupport.getAction(client, id);
        out.println("ACTION " + id + " enabled=" + action.isEnabled() + " visible=" + action.isVisible());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                action.dispatchActionSelectionEvent(new ActionSelectionEvent(action, action));
            }
        });
        flush();
    }

    /** Selects the action as its menu item does (the action all clients share). */
    static void menu(final String id) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                out.println("MENU " + id + "=" + com.cyrenia.component.actionSystem.ActionManager.getInstance().invokeAction(this, id, true));
            }
        });
        Thread.sleep(500);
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
                        if (all[i] instanceof JDialog && all[i].isShowing() && !all[i].getName().equals("answered")) {
                            final JDialog d = (JDialog) all[i];
                            d.setName("answered");
                            out.println("DIALOG=" + d.getTitle());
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
                                Thread.sleep(2000);
                                if ("Print file".equals(d.getTitle()))
                                    out.println("PREVIEW=" + (find(d, JButton.class, "Preview<<") != null)
                                        + " " + (find(d, javax.swing.JScrollPane.class, null) != null && find(d, javax.swing.JScrollPane.class, null).isShowing()));
                                d.dispose();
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

    public static void main(String[] args) throws Exception {
        answerDialogs();
        IdeRun.startAndOpen(args[0]);
        final String file = args[1];
        Thread.sleep(2000);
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
        for (int i = 0; i < 50 && AwsAccess.getAwsManager().getActiveAwsSite() != AwsAccess.getAwsManager().getAwsSite("TextPaneSite"); i++)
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
        key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
        out.println("CTRL_S=" + onDisk(file));
        key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'Q');
        menu("_save");
        out.println("SAVE=" + onDisk(file));
        menu("_goToLineNumber");
        Thread.sleep(1500);
        out.println("LINE=" + editor.getCaretPosition().getLine());
        menu("_printFile");
        Thread.sleep(4000);
        System.exit(0);
    }
}
