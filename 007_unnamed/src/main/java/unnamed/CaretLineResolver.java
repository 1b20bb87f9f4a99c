package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Hashtable;

/**
 * Supplies the caret line number in the editor of the context file.
 * 
 */
public class CaretLineResolver implements ToolProvider {

    public CaretLineResolver() {
    }

    public String expand(IdeContext context, Hashtable properties) {

        // Variant 1 - Take the single context rwiElement
        RwiElement[] elements = context.getRwiElements();
        String filename = null;
        // Only a single non-null element is used; otherwise the single context file name, if any,
        // is taken.
        if (elements != null && elements.length == 1 && elements[0] != null) {
            ((RwiPropertyMap)elements[0]).getProperty("$startPosition");
            filename = ((RwiPropertyMap)elements[0]).getProperty("$file");
        } else {
            // Variant 2 - if elements don't work, take the single context file name
            String[] filenames = context.getFileNames();
            if (filenames != null && filenames.length == 1 && filenames[0] != null) {
                filename = filenames[0];
            }
        }
        
        // With no matching editor the caret line is reported as "0".
        IdeEditor editor = IdeEditorManagerAccess.getEditorManager().findEditor(filename);
        if (editor == null)
            return "0";
        return String.valueOf(editor.getCaretPosition().getLine());
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
