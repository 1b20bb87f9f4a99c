package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.util.text.TextPosition;

/**
 * One selection of an editor: type 1 the plain selection, 2 the navigation highlight, 3 the
 * user's selection, whose start is the caret. Unset ends read as the caret position.
 */
public class EditorSelection implements IdeEditorSelection {
    public static final int PLAIN = 1;
    public static final int NAVIGATION = 2;
    public static final int USER = 3;

    public final ClientEditor editor;
    public final int type;
    public TextPosition start;
    public TextPosition end;

    public EditorSelection(ClientEditor editor, int type) {
        this.editor = editor;
        this.type = type;
    }

    public TextPosition getSelectionStart() {
        return start != null ? start : editor.getCaretPosition();
    }

    public TextPosition getSelectionEnd() {
        return end != null ? end : getSelectionStart();
    }

    /** Setting the start of the user selection also moves the caret there. */
    public void setSelectionStart(TextPosition position) {
        start = position;
        if (type == USER)
            editor.setCaretPosition(position);
    }

    public void setSelectionEnd(TextPosition position) {
        end = position;
    }
}
