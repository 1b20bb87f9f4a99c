/*
 * Registers the "copy" and "cut" query functions, each twice. The builder bound to the command
 * context returns a ClipboardQuery that copies or cuts in the active TextEditor. The builder bound
 * to the validation context returns a query that reports whether the action is available. That
 * report arrives through a thrown ValidationException code: 1 when there is no active editor, 2
 * when the action is disabled, and 3 when it is enabled.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.tools.ClassMap;

public class ClipboardQuery extends VoidQuery
{
	/**
	 * True makes execute cut instead of copy.
	 */
	public boolean cutMode; 

    public ClipboardQuery(boolean cutMode)
    {
    		this.cutMode = cutMode;
    }

	public Object execute(Context context)
	{
		// The result is cast to TextEditor and used without a null check, unlike the validation
		// queries.
		TextEditor editor = (TextEditor)IdeAccess.getEditorManager().getActiveEditor();
		if (cutMode)
			editor.cut();
		else
			editor.copy();
		return null;
	}

	public static void register()
    {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {

            public Query execute(Query params[])
                throws QueryException
            {
                return new ClipboardQuery(false);
            }

        }, "copy", new Class[] {
            ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"), ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
        }, new Class[0]);
        
        QueryManager.getInstance().registerFunction(new QueryBuilder() {

            public Query execute(Query params[])
                throws QueryException
            {
                Query f = new VoidQuery() {
                	// Fixed at false for copy, so a read-only editor with a selection is still
                	// reported as enabled.
                	public boolean cutMode = false;
                	
				// the validation result is reported through the exception code
				public Object execute(Context context) {
					TextEditor activeEditor = (TextEditor)IdeAccess.getEditorManager().getActiveEditor();
					if (activeEditor == null) throw new ValidationException(1);
					
					boolean enabled = activeEditor.getCodeEditor().hasSelection();
					// Cut needs both a selection and a writable editor.
					if (cutMode && activeEditor.getCodeEditor().isReadOnly())
						enabled = false;
					
					if (!enabled) throw new ValidationException(2);
					// Reached only when enabled. The query never returns normally, so callers must
					// read the exception code.
					throw new ValidationException(3);
				}
            	};

                return f;
            }

        }, "copy", new Class[] {
            ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"), 
            ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
        }, new Class[0]);

        QueryManager.getInstance().registerFunction(new QueryBuilder() {

            public Query execute(Query params[])
                throws QueryException
            {
                return new ClipboardQuery(true);
            }

        }, "cut", new Class[] {
            ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"), ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
        }, new Class[0]);
        
        QueryManager.getInstance().registerFunction(new QueryBuilder() {

            public Query execute(Query params[])
                throws QueryException
            {
                Query f = new VoidQuery() {
                	// True here, so the read-only check below applies to cut.
                	public boolean cutMode = true;
                	
				// the validation result is reported through the exception code
				public Object execute(Context context) {
					TextEditor activeEditor = (TextEditor)IdeAccess.getEditorManager().getActiveEditor();
					if (activeEditor == null) throw new ValidationException(1);
					
					boolean enabled = activeEditor.getCodeEditor().hasSelection();
					if (cutMode && activeEditor.getCodeEditor().isReadOnly())
						enabled = false;
					
					if (!enabled) throw new ValidationException(2);
					throw new ValidationException(3);
				}
            	};

                return f;
            }

        }, "cut", new Class[] {
            ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"), 
            ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
        }, new Class[0]);
    }
}
