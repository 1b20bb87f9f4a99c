package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.together.component.editor.IdeEditorListener;
import com.cyrenia.together.service.io.VirtualFile;

/**
 * Base class for editor listeners
 * Provides empty implementation of all callbacks
 */
public class EditorListenerAdapter implements IdeEditorListener {
    /**
     * Get the text at offset
     * @param ed the editor
     * @param offset offset
     * @return null
     */
    public String getTextAt(IdeEditor ed, int offset) { return null; }
    /**
     * Called whenever the file attached to the editor changes
     * @param editor the editor
     * @param oldFile file before change
     * @param newFile file after change
     */
    public void onFileReplaced(IdeEditor editor, VirtualFile oldFile, VirtualFile newFile) {
    }
    /**
     * Called whenever the file attached to the item changes
     * @param editor the editor
     * @param oldFile file before change
     * @param newFile file after change
     */
	 public void onFileRenamed(IdeEditor editor, VirtualFile oldFile, VirtualFile newFile) {}
    /**
     * Called when editor has been opened
     * @param ed the editor opened
     */
    public void onEditorOpened(IdeEditor ed) {}
    /**
     * Called when editor has been closed
     * @param ed the editor closed
     */
    public void onEditorClosed(IdeEditor ed) {}
    /**
     * Called when editor has been activated
     * @param ed the editor activated
     */
    public void onEditorActivated(IdeEditor ed) {
    }
    /**
     * Called when editor has been deactivated
     * @param ed the editor deactivated
     */
    public void onEditorDeactivated(IdeEditor ed) {
    }
    /**
     * Called when editor has been saved
     * @param ed the editor saved
     */
    public void onEditorSaved(IdeEditor ed) {}
    /**
     * Called when editor state has been refreshed
     * @param ed the editor refreshed
     */
    public void onEditorRefreshed(IdeEditor ed) {}
    /**
     * Called when caret position has changed
     * @param editor the editor
     * @param startLine line position
     * @param startCol column position
     */
    public void onCaretMoved(IdeEditor editor, int startLine, int startCol) {
    }
    /**
     * Called whenever the selection changes in the editor
     * @param editor the editor
     * @param startLine selection start
     * @param endLine selection end
     */
    public void onSelectionChanged(IdeEditor editor, int startLine, int endLine) {
    }
    /**
     * Called when an item has been added to the editor
     * @param editor the editor
     * @param item the item added
     */
    public void onItemAdded(IdeEditor editor, CodeEditorBase item) {
    }
    /**
     * Called when editor has had item removed
     * @param editor the editor
     * @param item the item removed
     */
    public void onItemRemoved(IdeEditor editor, CodeEditorBase item) {
    }
    /**
     * Constructor
     */
	public EditorListenerAdapter() {
	}
}
