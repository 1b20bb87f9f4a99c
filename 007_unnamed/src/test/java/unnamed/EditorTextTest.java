/*
 * Loads text through a reader, edits it through helpers that push an undo boundary, record the
 * undo entry and then apply the change, and checks what is written out along with line counts and
 * line text. Each boundary makes one undo step. The tests undo and redo in sequence, check that a
 * new edit after an undo clears redo, and check that undo leaves read-only text unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The source editor's text buffer: text read in, edited the way the editor edits it (an undo
 * boundary, the undo record, then the change), undone, redone and written out.
 */
public class EditorTextTest {

    static EditorText load(String s) {
        EditorText text = new EditorText();
        assertTrue(text.loadFromReader(new StringReader(s)));
        return text;
    }

    static void insert(EditorText text, int line, int offset, String s) {
        char[] chars = s.toCharArray();
        text.pushUndoBoundary();
        text.recordInsertion(line, offset, chars);
        text.insertText(line, offset, chars, chars.length);
    }

    static void delete(EditorText text, int line, int offset, int length) {
        text.pushUndoBoundary();
        // The deletion is recorded by position and length only, before deleteText runs, while
        // those characters are still in the buffer.
        text.recordDeletion(line, offset, length);
        text.deleteText(line, offset, length);
    }

    static String contents(EditorText text) {
        StringWriter out = new StringWriter();
        assertTrue(text.saveToWriter(out));
        return out.toString();
    }

    @Test
    public void editsAreKeptInLinesAndUndoneAndRedone() {
        EditorText text = load("alpha\nbeta\n");
        assertEquals(2, text.getLineCount());
        assertEquals("beta", text.getLineText(1));

        insert(text, 1, text.toCharIndex(1), "new\n");
        delete(text, 0, 0, 6);
        assertEquals("new\nbeta\n", contents(text));
        assertEquals(2, text.getLineCount());
        assertEquals("beta", text.getLineText(1));

        // The first undo restores "alpha\n" and the second takes "new\n" out, in reverse order of
        // the edits.
        text.undo();
        assertEquals("alpha\nnew\nbeta\n", contents(text));
        assertEquals(3, text.getLineCount());
        text.undo();
        assertEquals("alpha\nbeta\n", contents(text));
        assertFalse(text.canUndo());

        text.redo();
        text.redo();
        assertEquals("new\nbeta\n", contents(text));
        assertTrue(text.isModified());
    }

    @Test
    public void newEditEndsRedoAndReadOnlyTextIsNotUndone() {
        EditorText text = load("ab\n");
        // an undo boundary with no edit recorded after it undoes nothing
        text.pushUndoBoundary();
        text.undo();
        assertFalse(text.canUndo());
        // Offset 2 falls just before the newline of "ab\n".
        insert(text, 0, 2, "c");
        text.undo();
        assertTrue(text.canRedo());
        // This edit after the undo drops the redo of "c", so the redo below changes nothing.
        insert(text, 0, 0, "x");
        assertFalse(text.canRedo());
        text.redo();
        assertEquals("xab\n", contents(text));

        text.setReadOnly(true);
        text.undo();
        assertEquals("xab\n", contents(text));
    }
}
