/*
 * Validation counterpart of EditQuery. It resolves the same argument and file name but never opens
 * anything, and every path ends by throwing a ValidationException whose code is the result. Code 1
 * covers an unusable argument or element, code 2 a missing file property, and code 3 a source or
 * text file; any other file type gives code 1.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public class EditValidation extends VoidQuery {
    public Query query;
    public boolean openNewEditor;
    public boolean definition;

    public EditValidation(Query query, boolean openNewEditor, boolean definition) {
        this.query = query;
        this.openNewEditor = openNewEditor;
        this.definition = definition;
    }

    /**
     * Never returns normally; the ValidationException code carries the outcome, and offsets are
     * not examined.
     */
    public Object execute(Context context) {
        Object arg = query.execute(context);

        String fileName = null;
        int offset = -1;

        // A String argument skips the element checks and goes straight to the file type test.
        if (arg instanceof String) {
            fileName = (String) arg;
        } else {
            if (arg instanceof RwiElementOwner) {
                RwiElementOwner elementOwner = (RwiElementOwner) arg;
                RwiPropertyMap rwiElement = elementOwner.getRwiElement();
                if (rwiElement == null) {
                    throw new ValidationException(1);
                }

                // Definition targets are accepted only when $language is "cpp"; otherwise code 1
                // is thrown before the file is looked at.
                if (definition && !"cpp".equals(rwiElement.getProperty("$language"))) {
                    throw new ValidationException(1);
                }

                if (definition) {
                    fileName = rwiElement.getProperty("$definitionFile");
                } else {
                    fileName = rwiElement.getProperty("$file");
                }

                if (fileName == null) {
                    throw new ValidationException(2);
                }
            } else {
                throw new ValidationException(1);
            }
        }

        String fileType = IdeResourceManagerAccess.getResourceManager().getFileType(fileName);

        if (("source".equals(fileType) || "text".equals(fileType))) {
            throw new ValidationException(3);
        }

        throw new ValidationException(1);
    }
}
