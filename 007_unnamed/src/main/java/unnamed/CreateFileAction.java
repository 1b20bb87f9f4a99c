/*
 * Records a file or directory so that undo can bring it back. The constructor captures its
 * canonical URL, whether it is a directory and, for a plain file, its bytes through
 * FileContentSnapshot.readAll. isValid and getSize report on that capture. undo looks the URL up
 * again, creates the entry and writes the saved bytes into it.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Undoes a file deletion by recreating the file with its saved content.
 */
public class CreateFileAction implements FileUndoAction {
    public String canonicalUrl;
    public byte[] content;
    public boolean directory;

    public CreateFileAction(VirtualFile file) {
        canonicalUrl = file.getCanonicalURL();
        directory = file.isDirectory();

        try {
            // Directories keep content null, so getSize gives 0 and undo only creates them.
            if (!directory) {
                // The stream is read to its end, as FileContentSnapshot reads it.
                content = FileContentSnapshot.readAll(file.getInputStream(this));
            }
        }
        catch(IOException e) {
            // A failed read leaves a plain file with null content, which isValid then rejects.
            content = null;
        }
    }

    public boolean isValid() {
        if (!directory && content == null) {
            return false;
        }
        return true;
    }

    public long getSize() {
        if (content == null) {
            return 0L;
        }
        return content.length;
    }

    public void undo() {
        try {
            VirtualFile file
                    = VirtualFileAccess.getVirtualFileManager().getVirtualFile(canonicalUrl);
            // The entry must exist before its output stream is opened for the saved bytes.
            file.create(directory, this);
            if (content != null) {
                OutputStream outputStream =
                        file.getOutputStream(this);
                try {
                    outputStream.write(content);
                } finally {
                    outputStream.close();
                }
            }
        }
        catch(IOException e) {
            UndoDiagnostic.traceException(e);
        }
    }

}
