package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.util.text.TextPosition;

/**
 * One selection of an editor: type 1 the plain selection, 2 the navigation highlight, 3 the
 * user's selection, whose start is the caret. The plain selection is the text selected in the
 * editor's view; unset ends read as the caret position.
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

    /** The view the plain selection is shown in, or null. */
    private CodeEditorBase view() {
        return type != PLAIN || editor.codeArea == null ? null : editor.codeArea.getCurrentView();
    }

    public TextPosition getSelectionStart() {
        if (start == null && view() != null && view().hasSelectionArea())
            return editor.getPositionConverter().offsetToCell(view().getSelectionStart());
        return start != null ? start : editor.getCaretPosition();
    }

    public TextPosition getSelectionEnd() {
        if (end == null && view() != null && view().hasSelectionArea())
            return editor.getPositionConverter().offsetToCell(view().getSelectionEnd());
        return end != null ? end : getSelectionStart();
    }

    /** Setting the start of the user selection also moves the caret there. */
    public void setSelectionStart(TextPosition position) {
        start = position;
        if (type == USER)
            editor.setCaretPosition(position);
    }

    /** Setting the end of the plain selection selects its text in the view (as Find does). */
    public void setSelectionEnd(TextPosition position) {
        end = position;
        if (view() != null)
            view().setSelectionBlock(editor.getPositionConverter().cellToOffset(getSelectionStart()),
                editor.getPositionConverter().cellToOffset(position), 0);
    }
}
