/*
 * Query command registered as saveAs that calls saveAs on the active editor and does nothing when
 * no editor is active.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.tools.ClassMap;

public class SaveAsCommand extends VoidQuery {
	public Object execute(Context context) {
		// The cast to the extended editor type is needed to reach saveAs; an active editor of
		// another type would throw ClassCastException.
		IdeEditorEx editor = (IdeEditorEx)IdeAccess.getEditorManager().getActiveEditor();
		if (editor != null) {
			editor.saveAs();
		}
		return null;
	}
    
	public static void register() {
		QueryManager.getInstance().registerFunction(
			new QueryBuilder() {
				// The args are ignored and each call builds a new command.
				public Query execute(Query[] args) throws QueryException {
					return new SaveAsCommand();
				}
			},
			"saveAs",
			new Class[] {
				ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
				ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
			},
			new Class[0]
		);
	}
}
