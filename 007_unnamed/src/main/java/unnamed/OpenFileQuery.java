/*
 * Implements the "open" command. It asks the active TextEditor for a file name through its open
 * dialog. Names ending in ".tpr" are opened as projects through the project manager, and any other
 * file is shown in an editor. An editor that already has the file is reused rather than opening a
 * second one. VetoException and IOException are caught and dropped, so every path returns null.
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
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.tools.ClassMap;

import java.io.IOException;

public class OpenFileQuery extends VoidQuery
{
    public OpenFileQuery()
    {
    }

    public Object execute(Context context)
    {
        TextEditor editor = (TextEditor)IdeAccess.getEditorManager().getActiveEditor();
        // The editor is used without a null check. A null name skips all opening.
        String fileName = editor.showFileOpenDialog();
        try {
        if (fileName != null)
        {
        	// project files are opened as projects, everything else in an editor
        	if (fileName.endsWith(".tpr")) {
        		IdeProject project = IdeProjectManagerAccess.getProjectManager().getProject(fileName);
        		// When the project manager returns no project for the name, nothing is opened.
        		if (project != null) {
        			project.open();
        		}
        	}
        	else {
	            IdeEditorManager editorManager = IdeAccess.getEditorManager();
	            IdeEditor editor1 = editorManager.findEditor(fileName);
	            // A new editor is created only when findEditor finds none for this file. In both
	            // branches the editor ends up active.
	            if (editor1 == null)
	            {
	                editor1 = editorManager.openEditor();
	                editor1.setFile(fileName);
	                editorManager.setActiveEditor(editor1);
	            } else
	            {
	                editorManager.setActiveEditor(editor1);
	            }
        	}
        }
        }
        catch(VetoException vetoException){
        	
        }
        catch (IOException e) {
			
		}
        return null;
    }

    public static void register()
    {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {

            public Query execute(Query params[])
                throws QueryException
            {
                return new OpenFileQuery();
            }

        }, "open", new Class[] {
            ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"), ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext")
        }, new Class[0]);
    }
}
