/*
 * Implements the "new" command. It opens an editor and gives it the first unused title, then
 * queues its addition to EditorViews on the Swing event thread.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.editor.IdeEditorManagerEx;
import com.cyrenia.together.tools.ClassMap;

import javax.swing.SwingUtilities;

public class NewEditorCommand extends VoidQuery {
	public Object execute(Context context) {

		// Tries DEFAULT_TITLE, then DEFAULT_TITLE followed by 1, 2 and so on, until no editor has
		// that title. If the bare title and the one ending in 1 are taken, the new title ends in
		// 2.
		String newTitle = EditorViews.DEFAULT_TITLE;
		int index = 1;
		while(((IdeEditorManagerEx)IdeAccess.getEditorManager()).findEditorByTitle(newTitle) != null) {
			newTitle = EditorViews.DEFAULT_TITLE + index++;
		}

		// The cast requires the opened editor to be a TextEditor, because that reference is what
		// NewEditorRunnable later adds.
		TextEditor editor = (TextEditor)(IdeAccess.getEditorManager().openEditor());
		((IdeEditorManagerEx)IdeAccess.getEditorManager()).setEditorTitle(editor, newTitle);

		// The editor is added to EditorViews later on the event thread, after the open and
		// retitle calls have returned.
		SwingUtilities.invokeLater(new NewEditorRunnable(editor));

		return null;
	}

	/**
	 * Registers a builder that makes a fresh command for each call under "new", for the command
	 * and editor contexts, with no argument types.
	 */
	public static void register() {
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query queries[]) throws QueryException {
						return new NewEditorCommand();
					}
				},
				"new",
				new Class[]{
					ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
					ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
				},
				new Class[]{});
	}
}
