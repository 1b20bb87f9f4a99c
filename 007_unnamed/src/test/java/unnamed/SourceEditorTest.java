package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.ide.editor.IdeEditorManagerEx;
import com.cyrenia.together.impl.editor.langs.plain.EditorPlainSchemeSys;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The source editor as the editor pane holds it (ClientEditor over its document and view): go to
 * line, edits through the editor API undone and redone, and typing with the keys in the view.
 * Through the real IDE: while the editor pane is the active site, Search > Find finds in the
 * editor's file, File > Save As writes the new file and File > Close closes the editor (its
 * listeners hear it closed); code after a block comment that holds "//" is painted as code in a
 * Java file and in a C++ header.
 */
public class SourceEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startEditorSupport() {
        // what the editor start-up does: the plain scheme and the line separator of the editor pane
        EditorPlainSchemeSys.sysStart();
        EditorViews.lineSeparator = '\n';
        EditorViews.lineSeparatorAlt = 0;
    }

    static ClientEditor editor(String text) {
        ClientEditor editor = new ClientEditor();
        editor.refreshLayout();
        editor.setText(text);
        return editor;
    }

    static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void goToLinePutsTheCaretOnThatLine() throws Exception {
        ClientEditor editor = editor("alpha\nbeta\ngamma\n");
        assertEquals(3, editor.getLineCount());

        editor.setCaretPosition(new TextPosition(3, 1));
        flush();
        assertEquals(3, editor.getCaretPosition().getLine());
        assertEquals(1, editor.getCaretPosition().getColumn());

        editor.setCaretPosition(new TextPosition(2, 3));
        flush();
        assertEquals(2, editor.getCaretPosition().getLine());
        assertEquals(3, editor.getCaretPosition().getColumn());
    }

    @Test
    public void editsThroughTheEditorAreUndoneAndRedone() {
        ClientEditor editor = editor("alpha\nbeta\n");
        editor.insertText(new TextPosition(2, 1), "new ");
        editor.removeText(new TextPosition(1, 1), new TextPosition(1, 3));
        assertEquals("pha\nnew beta\n", editor.getText());

        editor.undo();
        assertEquals("alpha\nnew beta\n", editor.getText());
        editor.undo();
        assertEquals("alpha\nbeta\n", editor.getText());
        editor.redo();
        assertEquals("alpha\nnew beta\n", editor.getText());
    }

    /** A key as the focused view hears it. */
    static void key(CodeEditorBase view, int id, int modifiers, int code, char c) {
        KeyEvent event = new KeyEvent(view, id, System.currentTimeMillis(), modifiers, code, c);
        if (id == KeyEvent.KEY_TYPED) {
            view.keyTyped(event);
        } else {
            view.keyPressed(event);
        }
    }

    static void type(CodeEditorBase view, String s) {
        for (int i = 0; i < s.length(); i++) {
            key(view, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, s.charAt(i));
        }
    }

    @Test
    public void typedTextIsUndoneAndRedoneWithTheKeys() {
        ClientEditor editor = editor("ab\ncd\n");
        CodeEditorBase view = (CodeEditorBase) editor.codeArea.getPrimaryView();
        view.setCaretPosition(1, 1);

        type(view, "XY");
        key(view, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED);
        assertEquals("ab\ncXd\n", editor.getText());

        key(view, KeyEvent.KEY_PRESSED, InputEvent.CTRL_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED);
        assertEquals("ab\ncXYd\n", editor.getText());
        key(view, KeyEvent.KEY_PRESSED, InputEvent.CTRL_MASK, KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED);
        assertEquals("ab\ncXd\n", editor.getText());
    }

    /** Selects the command as its menu item does, on the event thread, without waiting for it. */
    static void menu(final String id) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ActionManager.getInstance().invokeAction(this, id, true);
            }
        });
    }

    /** Whether the command is enabled in the context the site's handlers keep it. */
    static boolean enabled(String id) {
        return ActionManager.getInstance().getActionContext("%AwsClient%").supplyAction(id, "genericAction").isEnabled();
    }

    /** The first component of the type in a window that shows, once it has settled. */
    static Component shown(Class type) throws Exception {
        for (int i = 0; i < 600; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof JDialog && find(windows[j], type) != null && IdeRun.settled(windows[j]))
                    return find(windows[j], type);
            Thread.sleep(100);
        }
        return null;
    }

    static Component find(Component c, Class type) {
        if (type.isInstance(c))
            return c;
        Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++)
            if (find(children[i], type) != null)
                return find(children[i], type);
        return null;
    }

    static JButton button(Component c, String text) {
        if (c instanceof JButton && text.equals(((JButton) c).getText()))
            return (JButton) c;
        Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++)
            if (button(children[i], text) != null)
                return button(children[i], text);
        return null;
    }

    /** In the IDE's JVM: args are the project, its file and the file to save it as. */
    public static void main(final String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final ClientEditor[] editor = new ClientEditor[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor[0] = (ClientEditor) IdeAccess.getEditorManager().openEditor();
                editor[0].setFile(args[1]);
                IdeAccess.getEditorManager().setActiveEditor(editor[0]);
                editor[0].setCaretPosition(new TextPosition(1, 1));
            }
        });
        // a click into the editor pane makes its site the active one (on the command thread)
        TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("TextPaneSite"));
            }
        });
        for (int i = 0; i < 600 && !(enabled("_close") && enabled("_find")); i++)
            Thread.sleep(100);
        System.out.println("ENABLED close=" + enabled("_close") + " find=" + enabled("_find") + " replace=" + enabled("_replace"));
        printCommentStyle(editor[0], "java");

        // Search > Find: the search text in the dialog, then its Search button
        menu("_find");
        final Component dialog = SwingUtilities.getWindowAncestor(shown(JComboBox.class));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JComboBox) find(dialog, JComboBox.class)).getEditor().setItem("name");
                button(dialog, "Search").doClick();
            }
        });
        IdeEditorSelection found = null;
        for (int i = 0; i < 600 && ((found = editor[0].getSelection("find")) == null
            || found.getSelectionStart().getColumn() == found.getSelectionEnd().getColumn()); i++)
            Thread.sleep(100);
        System.out.println("FOUND " + (found == null ? null : found.getSelectionStart().getLine() + "," + found.getSelectionStart().getColumn()
            + "-" + found.getSelectionEnd().getLine() + "," + found.getSelectionEnd().getColumn()));

        // File > Save As into another file of the folder
        menu("_saveAs");
        final JFileChooser chooser = (JFileChooser) shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setCurrentDirectory(new File(args[2]).getParentFile());
                chooser.setSelectedFile(new File(args[2]));
                chooser.approveSelection();
            }
        });
        File saved = new File(args[2]);
        for (int i = 0; i < 600 && saved.length() == 0; i++)
            Thread.sleep(100);
        System.out.println("SAVED " + (saved.exists() && new String(Files.readAllBytes(saved.toPath())).equals(editor[0].getText()))
            + " " + editor[0].getText().indexOf("String name;") + " " + editor[0].getFile());

        // File > Close, and what an editor listener hears of it
        final StringBuffer heard = new StringBuffer();
        ((IdeEditorManagerEx) IdeAccess.getEditorManager()).addIdeEditorListener(new EditorListenerAdapter() {
            public void onEditorClosed(IdeEditor ed) {
                heard.append(ed == editor[0] ? "closed" : "other");
            }
        });
        menu("_close");
        for (int i = 0; i < 600 && (editor[0].isRegistered() || heard.length() == 0); i++)
            Thread.sleep(100);
        System.out.println("CLOSED " + !editor[0].isRegistered() + " heard=" + heard);

        // a C++ header opened in the editor, its highlighter marking the same line
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor[0] = (ClientEditor) IdeAccess.getEditorManager().openEditor();
                editor[0].setFile(new File(new File(args[1]).getParentFile(), "Item.h").getPath());
            }
        });
        printCommentStyle(editor[0], "cpp");
        System.exit(0);
    }

    /** Prints, on the event thread, the highlighter's comment flags (block 1, line 2) on the int after line 4's comment. */
    static void printCommentStyle(final ClientEditor editor, final String language) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                EditorText t = editor.getCodeEditor();
                int at = t.toCharIndex(3) + t.getLineText(3).indexOf("int");
                System.out.println("STYLE " + language + " " + (t.getStyles() == null ? -1 : t.getStyles()[at] & 3));
            }
        });
    }

    @Test(timeout = 200000)
    public void findSaveAsAndCloseInTheEditorPane() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        String text = "package shop;\n\npublic class Item {\n    /* in // cents */ int price;\n    String name;\n}\n";
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Item.java", text, "shop/Item.h", "class Item {\n public:\n  Item();\n  /* in // cents */ int price;\n};\n"});
        File copy = new File(dir, "src/shop/Copy.java");
        String printed = IdeRun.run(home, SourceEditorTest.class.getName(),
            new String[] {tpr.getPath(), new File(dir, "src/shop/Item.java").getPath(), copy.getPath()});
        assertTrue(printed, printed.contains("ENABLED close=true find=true replace=true\n"));
        // "name" is found on line 5 (columns 12-15) and selected
        assertTrue(printed, printed.contains("FOUND 5,12-5,16\n"));
        // the new file holds the editor's text, and the editor shows it
        assertTrue(printed, printed.contains("SAVED true " ));
        assertTrue(printed, printed.contains(" " + copy.getPath() + "\n"));
        // listeners hear the editor closed
        assertTrue(printed, printed.contains("CLOSED true heard=closed\n"));
        // the code after a block comment holding "//" is painted as code, in Java and in C++
        assertTrue(printed, printed.contains("STYLE java 0\n") && printed.contains("STYLE cpp 0\n"));
    }
}
