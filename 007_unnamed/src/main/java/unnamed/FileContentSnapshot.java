/*
 * Keeps a file's whole content in memory so undo can write it back. The constructor reads the file
 * through readAll and keeps its canonical URL. undo looks the URL up again and overwrites the file
 * with the stored bytes. readAll is also used by CreateFileAction.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.tools.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * keeps an in memory (byte array) copy of a file. Used in undo.
 */
public class FileContentSnapshot implements FileUndoAction {
    public String canonicalUrl;
    public byte[] content;
    public FileContentSnapshot(VirtualFile file) {
        canonicalUrl = file.getCanonicalURL();

        try {
            content = readAll(file.getInputStream(this));
        }
        catch(IOException e) {
            // A failed open or read leaves content null; isValid then reports false and undo
            // writes nothing.
            content = null;
        }
    }

    /**
     * Reads the stream to its end and closes it; available() is not relied on as the file length.
     */
    static byte[] readAll(InputStream inputStream) throws IOException {
        try {
            return ResourceLoader.byteArrayFromStream(inputStream);
        } finally {
            // Closed in finally, so the stream is released even when reading throws.
            inputStream.close();
        }
    }

    public boolean isValid() {
        if (content == null) {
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
            // Errors are traced to the file-undo category, not thrown.
            UndoDiagnostic.traceException(e);
        }
    }

}
