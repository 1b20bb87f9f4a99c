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

/**
 * The editor popup's text commands on the active text editor's current view: "paste" (the system
 * clipboard at the caret), "delete" (the selected text) and "selectAll". Like copy and cut each is
 * also registered for the validation context: code 1 no editor, 2 disabled, 3 enabled.
 */
public class EditorTextQuery extends VoidQuery
{
    public static final int PASTE = 0;
    public static final int DELETE = 1;
    public static final int SELECT_ALL = 2;
    public static final String[] NAMES = { "paste", "delete", "selectAll" };

    public int command;
    public boolean validation;

    public EditorTextQuery(int command, boolean validation)
    {
        this.command = command;
        this.validation = validation;
    }

    public Object execute(Context context)
    {
        TextEditor editor = (TextEditor) IdeAccess.getEditorManager().getActiveEditor();
        if (validation) {
            if (editor == null)
                throw new ValidationException(1);
            // Paste and delete change the text; delete also needs a selection.
            boolean enabled = command == SELECT_ALL || !editor.getCodeEditor().isReadOnly();
            if (command == DELETE && !editor.getCodeEditor().hasSelection())
                enabled = false;
            throw new ValidationException(enabled ? 3 : 2);
        }
        CodeEditorBase view = editor.getCodeEditor().getCurrentView();
        if (view == null)
            return null;
        if (command == PASTE)
            view.pasteFromSystemClipboard();
        else if (command == DELETE)
            view.removeSelectedText();
        else
            view.selectAll();
        return null;
    }

    public static void register()
    {
        for (int i = 0; i < NAMES.length; i++) {
            final int command = i;
            QueryManager.getInstance().registerFunction(new QueryBuilder() {
                public Query execute(Query params[]) throws QueryException {
                    return new EditorTextQuery(command, false);
                }
            }, NAMES[i], new Class[] {
                ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
                ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
            }, new Class[0]);
            QueryManager.getInstance().registerFunction(new QueryBuilder() {
                public Query execute(Query params[]) throws QueryException {
                    return new EditorTextQuery(command, true);
                }
            }, NAMES[i], new Class[] {
                ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
            }, new Class[0]);
        }
    }
}
