package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;

/**
 * A virtual file as a query result (FileQuery, SingleFileQuery, DrivesQuery): the VirtualFileOwner
 * the queries declare as their result class. Two wrappers of the same file are equal.
 */
public class VirtualFileWrapper implements VirtualFileOwner {
    public VirtualFile file;

    public VirtualFileWrapper(VirtualFile file) {
        this.file = file;
    }

    public VirtualFile getVirtualFile() {
        return file;
    }

    public boolean equals(Object other) {
        return other instanceof VirtualFileWrapper && file.equals(((VirtualFileWrapper) other).file);
    }

    public int hashCode() {
        return file.hashCode();
    }

    public String toString() {
        return file.toString();
    }
}
