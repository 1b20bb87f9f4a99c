/*
 * Closes the active editor as the "close" command, asking first whether to save when its text is
 * modified. "yes" saves and stops the close if saving fails, and "cancel" stops it. Any other
 * answer clears the modified flag and then closes.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.together.tools.ClassMap;

import javax.swing.JOptionPane;

public class CloseEditorQuery extends VoidQuery {
	public Object execute(Context context) {
		TextEditor editor = (TextEditor)(IdeAccess
			.getEditorManager()
			.getActiveEditor());
		if(editor != null) {
			if(editor.isModified()) {
				boolean isCancel = false;
				Object option =
					IdeAccess.getWindowManager().showOptionDialog(
							null,
							"Unsaved text",
							JOptionPane.WARNING_MESSAGE,
							" Unsaved text exists in editor pane, \n would you like to save it ? ",
							new String[]{"yes", "no", "cancel"},
							null);
				// Any option other than "cancel" or "yes", including null, falls to the discard
				// branch.
				if("cancel".equals(option)) {
					isCancel = true;
				} else if("yes".equals(option)) {
					if(!editor.save(true)) {
						isCancel = true;
					}
				} else {
					// The unsaved text is dropped by marking the editor unmodified before it is
					// closed below.
					editor.getCodeEditor().setModified(false);
				}
				if(isCancel) {
					return null;
				}
			}
			IdeAccess.getEditorManager().closeEditor((IdeEditor) editor);
		}
		return null;
	}

	/**
	 * Registers a builder that makes a fresh query for each call under "close", for the command
	 * and editor contexts, with no argument types.
	 */
	public static void register() {
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query queries[]) throws QueryException {
						return new CloseEditorQuery();
					}
				},
				"close",
				new Class[]{
					ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
					ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
				},
				new Class[]{});
	}
}
