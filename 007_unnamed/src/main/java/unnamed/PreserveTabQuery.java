/*
 * Registers two functions under the same name "preserveTab". In the command context it calls
 * EditorViews.preserveTab. In the validation context it reports editor state only by throwing a
 * ValidationException.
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
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.tools.ClassMap;

public class PreserveTabQuery extends VoidQuery {
	public Object execute(Context context) {
		// The passed context is not used; the work is done wholly by the static
		// EditorViews.preserveTab.
		EditorViews.preserveTab();
		return null;
	}

	public static void register() {
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query queries[]) throws QueryException {
						return new PreserveTabQuery();
					}
				},
				"preserveTab",
				new Class[]{
					ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
					ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
				},
				new Class[]{});
		// This second registration is told apart from the first only by its validation context in
		// place of the command context.
		QueryManager.getInstance().registerFunction(
				new QueryBuilder() {
					public Query execute(Query queries[]) throws QueryException {
						return new VoidQuery() {
							public Object execute(Context context) {
								IdeEditor currentEditor = IdeAccess.getEditorManager().getActiveEditor();
								IdeEditor defaultEditor = IdeAccess.getEditorManager().getDefaultEditor();
								// This query never returns normally. It throws code 3 when the
								// active editor equals the default editor, and code 1 otherwise,
								// including when no editor is active, since currentEditor is
								// null-checked before equals.
								if (currentEditor != null && currentEditor.equals(defaultEditor))
									throw new ValidationException(3);
								throw new ValidationException(1);
							}
						};
					}
				},
				"preserveTab",
				new Class[]{
					ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
					ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
				},
				new Class[]{});
	}
}
