package unnamed;

/**
 * One view (pane) showing an editor's text: it can take the caret, highlight a range and repaint.
 */
public interface EditorView {
    /** Makes this view the editor's current view. */
    void activateView();

    void repaint();

    /** Moves the caret to the 0-based row and column. */
    void setCaretPosition(int row, int column);

    /** Highlights the text from start to end (offsets); (0, 0) removes the highlight. */
    void setHighlightRange(int start, int end);
}
