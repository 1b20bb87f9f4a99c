package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.io.File;
import java.util.Enumeration;

/**
 * FileListEnumeration.
 */
public final class FileListEnumeration implements VirtualFileEnumeration {
    /**
     * This enumeration returns files.
     */
    public final Enumeration files;

    /**
     * Creates a new <code>FileListEnumeration</code> object.
     * @param files enumeration for files
     */
    public FileListEnumeration(final Enumeration files) {
        this.files = files;
    }

    /**
     * Tests if this enumeration contains more elements.
     * @return <code>true</code> if and only if this enumeration object contains at least one more element to provide;
     *         <code>false</code> otherwise
     */
    public boolean hasMoreElements() {
        return this.files.hasMoreElements();
    }

    /**
     * Returns the next element of this enumeration if this enumeration object has at least one more element to provide.
     *
     * @return the file next element of this enumeration
     */
    public Object nextElement() {
        return this.nextVirtualFile();
    }

    /**
     * Returns the next element of this enumeration if this enumeration object has at least one more element to provide.
     *
     * @return the virtual file next element of this enumeration
     */
    public VirtualFile nextVirtualFile() {
        return VirtualFileAccess.getVirtualFile(((File)this.files.nextElement()).getAbsolutePath());
    }
}
