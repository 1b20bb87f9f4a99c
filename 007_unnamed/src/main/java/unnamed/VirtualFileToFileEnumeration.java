package unnamed;

import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.io.File;
import java.util.Enumeration;

/**
 * VirtualFileToFileEnumeration.
 */
public final class VirtualFileToFileEnumeration implements Enumeration {
    /**
     * This enumeration returns virtual files.
     */
    public final VirtualFileEnumeration virtualFiles;

    /**
     * Creates a new <code>VirtualFileToFileEnumeration</code> object.
     * @param virtualFiles enumeration for virtual files
     */
    public VirtualFileToFileEnumeration(final VirtualFileEnumeration virtualFiles) {
        this.virtualFiles = virtualFiles;
    }

    /**
     * Tests if this enumeration contains more elements.
     * @return <code>true</code> if and only if this enumeration object contains at least one more element to provide;
     *         <code>false</code> otherwise
     */
    public boolean hasMoreElements() {
        return this.virtualFiles.hasMoreElements();
    }

    /**
     * Returns the next element of this enumeration if this enumeration object has at least one more element to provide.
     *
     * @return the file next element of this enumeration
     */
    public Object nextElement() {
        // Builds a new File from the canonical URL string on each call.
        return new File(this.virtualFiles.nextVirtualFile().getCanonicalURL());
    }
}
