package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.util.service.close.Closer;
import com.cyrenia.util.service.datatransfer.DataSource;
import com.cyrenia.util.service.datatransfer.DataTarget;
import com.cyrenia.util.service.select.Selector;
import com.cyrenia.util.service.undo.Undoer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Edit > Undo, Redo, Cut, Copy, Paste and Select All and File > Close of the editor pane's site:
 * each works on the active editor, its text and its current view; listeners hear when that text
 * changed.
 */
public class EditorSiteActions implements Undoer, DataSource, DataTarget, Selector, Closer {
    public static final EditorSiteActions INSTANCE = new EditorSiteActions();

    public PropertyChangeSupport support = new PropertyChangeSupport(this);

    /** The active editor's text, or null. */
    private EditorDocument text() {
        IdeEditor editor = EditorViews.instance == null ? null : EditorViews.instance.getActiveEditor();
        return editor instanceof ClientEditor ? ((ClientEditor) editor).codeArea : null;
    }

    private CodeEditorBase view() {
        return text() == null ? null : text().getCurrentView();
    }

    /** Tells the listeners (the Edit menu's handlers) that the text changed. */
    public void changed() {
        support.firePropertyChange("text", null, null);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public String getUndoPresentationString() {
        return null;
    }

    public String getRedoPresentationString() {
        return null;
    }

    public boolean isUndoAvailable() {
        return text() != null && text().canUndo();
    }

    public boolean isRedoAvailable() {
        return text() != null && text().canRedo();
    }

    public void undo() {
        if (isUndoAvailable())
            text().undo();
    }

    public void redo() {
        if (isRedoAvailable())
            text().redo();
    }

    public boolean isCopyAvailable() {
        return view() != null;
    }

    public boolean isCutAvailable() {
        return view() != null && !text().isReadOnly();
    }

    public boolean isPasteAvailable() {
        return isCutAvailable();
    }

    public void copy() {
        if (isCopyAvailable())
            view().copySelection();
    }

    public void cut() {
        if (isCutAvailable())
            view().copyAndDelete();
    }

    public void paste() {
        if (isPasteAvailable())
            view().pasteFromSystemClipboard();
    }

    public void selectAll() {
        if (view() != null)
            view().selectAll();
    }

    public boolean isCloseEnabled() {
        return text() != null;
    }

    /** Closes the active editor as the editor manager does (saving it first). */
    public void close() {
        if (isCloseEnabled())
            EditorViews.instance.closeEditor(EditorViews.instance.getActiveEditor());
    }
}
