package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;

/**
 * Deferred step of NewEditorCommand that registers the new editor with EditorViews.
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
		EditorViews.instance.addEditor((IdeEditor)editor);
	}

}
