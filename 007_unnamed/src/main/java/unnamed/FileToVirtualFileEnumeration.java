package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.io.File;
import java.util.Enumeration;

/**
 * FileToVirtualFileEnumeration.
 */
public final class FileToVirtualFileEnumeration implements VirtualFileEnumeration {
    /**
     * This enumeration returns files.
     */
    public final Enumeration files;

    /**
     * Creates a new <code>FileToVirtualFileEnumeration</code> object.
     *
     * @param files enumeration for files
     */
    public FileToVirtualFileEnumeration(final Enumeration files) {
        this.files = files;
    }

    /**
     * Tests if this enumeration contains more elements.
     *
     * @return <code>true</code> if and only if this enumeration object contains at least one more element to provide;
     * <code>false</code> otherwise
     */
    public boolean hasMoreElements() {
        return this.files.hasMoreElements();
    }

    /**
     * Returns the next element of this enumeration if this enumeration object has at least one more element to provide.
     *
     * @return the virtual file next element of this enumeration
     */
    public Object nextElement() {
        // Both element methods advance the same underlying enumeration.
        return this.nextVirtualFile();
    }

    /**
     * Returns the next element of this enumeration if this enumeration object has at least one more element to provide.
     *
     * @return the virtual file next element of this enumeration
     */
    public VirtualFile nextVirtualFile() {
        // The virtual file is looked up by absolute path.
        return VirtualFileAccess.getVirtualFile(((File)this.files.nextElement()).getAbsolutePath());
    }
}
