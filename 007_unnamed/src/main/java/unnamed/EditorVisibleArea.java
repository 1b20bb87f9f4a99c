package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditorVisibleArea;
import com.cyrenia.openapi.util.text.TextPosition;

/**
 * The part of an editor's text that is shown: its first and last line and column (1-based).
 * Moving the first line scrolls the editor there.
 */
public class EditorVisibleArea implements IdeEditorVisibleArea {
    public final ClientEditor editor;
    public int firstLine = 1;
    public int lastLine = 1;
    public int firstColumn = 1;
    public int lastColumn = 1;

    public EditorVisibleArea(ClientEditor editor) {
        this.editor = editor;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getFirstLine() {
        return firstLine;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public int getLastLine() {
        return lastLine;
    }

    /** Number of lines shown. */
    public int getHeight() {
        return lastLine - firstLine + 1;
    }

    /** Number of columns shown. */
    public int getWidth() {
        return lastColumn - firstColumn + 1;
    }

    public void setFirstColumn(int column) {
        firstColumn = column;
    }

    public void setFirstLine(int line) {
        int height = getHeight();
        firstLine = line;
        lastLine = line + height - 1;
        editor.setCaretPosition(new TextPosition(line, firstColumn));
    }

    public void setLastColumn(int column) {
        lastColumn = column;
    }

    public void setLastLine(int line) {
        lastLine = line;
    }
}
