/*
 * Holds only a canonical URL, and undo deletes the file found at that URL. With no saved content,
 * the action is always valid and its size is 0.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.io.IOException;

/**
 * Undoes a file creation by deleting the file.
 */
public class DeleteFileAction implements FileUndoAction {
    public String canonicalUrl;
    public DeleteFileAction(VirtualFile file) {
        canonicalUrl = file.getCanonicalURL();
    }

    public boolean isValid() {
        return true;
    }

    public long getSize() {
        return 0;
    }

    public void undo() {
        try {
            VirtualFile file
                    = VirtualFileAccess.getVirtualFileManager().getVirtualFile(canonicalUrl);
            file.delete(this);
        }
        catch(IOException e) {
            // A failed lookup or delete is traced, not rethrown.
            UndoDiagnostic.traceException(e);
        }
    }

}
