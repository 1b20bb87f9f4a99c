/*
 * Captures a file's canonical URL and a name, and undo sets that name as the short name of the
 * file found at the URL. It holds no content, so it is always valid with size 0.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.io.IOException;

/**
 * Undo support for a rename: restores the stored short name of the file.
 */
public class RenameFileAction implements FileUndoAction {
    public String canonicalUrl;
    public String newName;
    public RenameFileAction(VirtualFile file, String theName) {
        canonicalUrl = file.getCanonicalURL();
        this.newName = theName;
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
            file.setShortName(newName, this);
        }
        catch(IOException e) {
            // A failed lookup or rename is only traced.
            UndoDiagnostic.traceException(e);
        }
    }

}
