package unnamed;

import static org.junit.Assert.assertEquals;

import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.impl.editor.langs.plain.EditorPlainSchemeSys;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The source editor as the editor pane holds it (ClientEditor over its document and view): go to
 * line, edits through the editor API undone and redone, and typing with the keys in the view.
 */
public class SourceEditorTest {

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
}
