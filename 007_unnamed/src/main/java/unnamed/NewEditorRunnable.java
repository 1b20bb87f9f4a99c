package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;

/**
 * Deferred step of NewEditorCommand that registers the new editor with EditorManager2.
 */
public final class NewEditorRunnable implements Runnable {

	public final TextEditor editor;

	//= Construction =========================================

	public NewEditorRunnable(TextEditor editor) {
		this.editor = editor;

	}

	//= Interface ============================================

	//- Runnable ==============================================

	public void run() {
		EditorManager2.instance.addEditor((IdeEditor)editor);
	}

}
