package unnamed;

/**
 * The text buffer of one source editor: an EditorText that knows the editor (context) it belongs
 * to, so its views can reach the editor's file and highlighting scheme.
 */
public class EditorDocument extends EditorText {
    public ClientEditor context;

    /** The canonical URL of the editor's file (null without a file), see EditorViews.syncFilePath. */
    public String canonicalUrl;

    public EditorDocument(ClientEditor context) {
        this.context = context;
    }

    /** Every edit, undo and save sets the flag: the Edit menu of the editor's site hears of it. */
    public void setModified(boolean modified) {
        super.setModified(modified);
        EditorSiteActions.INSTANCE.changed();
    }

    /** Counts the line ends again, after the line separator chars were changed. */
    public void countChar() {
        lineCount = countLineBreaksBefore(textLength);
    }

    /** Empties the buffer when the editor lets go of its file. */
    public void onInit() {
        setText(new char[0]);
    }

    /** The caret's 0-based line in the active view (0 without a view). */
    public int getCaretRow() {
        return activeView == null ? 0 : activeView.caretLine;
    }

    /** The caret's 0-based display column in the active view (0 without a view). */
    public int getCaretColumn() {
        return activeView == null ? 0 : activeView.caretCol;
    }

    /** The caret's char offset in the active view (0 without a view). */
    public int getCaretOffset() {
        return activeView == null ? 0 : activeView.getCaretOffset();
    }

    /** The whole text as a string. */
    public String getText2() {
        return textLength == 0 || text == null ? "" : new String(text, 0, textLength);
    }

    /**
     * The char offset of a display column in a 0-based line; the view argument is not needed,
     * the document converts by itself.
     */
    public int offsetAtPoint(int column, int line, CodeEditorBase view) {
        return advanceColumns(toCharIndex(line), Math.max(0, column));
    }

    /** Gives the keyboard focus to the active (or else the first) view. */
    public void focusEditor() {
        CodeEditorBase view = activeView != null ? activeView : getPrimaryView();
        if (view != null) {
            view.activateView();
        }
    }

    /** Shows the bookmark in the gutter and keeps its line in step with edits. */
    public void addBookmark(Bookmark bookmark) {
        addLineListener(bookmark);
        repaintViews();
    }

    /** Replaces the whole text by the given one as one undoable edit. */
    public void typeText(String newText) {
        pushUndoBoundary();
        if (textLength > 0) {
            recordDeletion(0, 0, textLength);
            deleteText(0, 0, textLength);
        }
        char[] chars = newText.toCharArray();
        recordInsertion(0, 0, chars);
        insertText(0, 0, chars, chars.length);
        highlightRange(0, 0, true);
        relayoutViews();
        setModified(true);
    }
}
