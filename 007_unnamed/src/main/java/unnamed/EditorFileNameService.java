/*
 * Supplies the file name service with the file name of the given editor context, read from the
 * context anew on each call.
 */
package unnamed;

import com.cyrenia.openapi.ide.util.FileNameService;
import com.cyrenia.together.component.ide.editor.query.IdeEditorContext;

public final class EditorFileNameService implements FileNameService {

    public final IdeEditorContext context;

    public EditorFileNameService(IdeEditorContext context) {
        this.context = context;
    }

    public String getFileName() {
        return context.getFile();
    }
}
