/*
 * Registers "save" twice. In the command context it saves the active editor. In the validation
 * context it throws a ValidationException whose code reflects that editor's state.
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
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.tools.ClassMap;

public class SaveEditorQuery extends VoidQuery {
	public Object execute(Context context) {
		IdeEditor editor = (IdeEditorEx)(IdeAccess
			.getEditorManager()
			.getActiveEditor());
		// With no active editor the command does nothing and still returns null.
		if(editor != null) {
			editor.save();
		}
		return null;
	}

	public static void register() {
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query queries[]) throws QueryException {
						return new SaveEditorQuery();
					}
				},
				"save",
				new Class[]{
					ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
					ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
				},
				new Class[]{});
		// This second registration differs from the first only in using the validation context;
		// its query always ends by throwing.
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query queries[]) throws QueryException {
						return new VoidQuery() {
							public Object execute(Context context) {
								// The cast to TextEditor is what allows isModified to be called
								// below.
								TextEditor editor = (TextEditor)(IdeAccess
									.getEditorManager()
									.getActiveEditor());
								// Codes by state: 1 when no editor is active, 2 when the active
								// editor has no unsaved changes, and 3 when it is modified and so
								// can be saved.
								if (editor == null)
									throw new ValidationException(1);
								if (!editor.isModified())
									throw new ValidationException(2);
								throw new ValidationException(3);
							}
						};
					}
				},
				"save",
				new Class[]{
					ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
					ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
				},
				new Class[]{});
	}
}
