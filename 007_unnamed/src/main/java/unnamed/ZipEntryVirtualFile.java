/*
 * Represents one entry inside a zip archive as a virtual file. Listing, parent and name lookup,
 * ancestry checks and stream creation are delegated to the manager, while readability and
 * timestamp are taken from the owning zip file at construction. Renaming, deletion, physical
 * creation and flag changes throw UnsupportedChangeException, and output is allowed only for
 * entries the zip file does not report as files. Opening a stream first checks locks, then raises
 * a vetoable pre-open event and, on veto, a rejection event before failing.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.impl.io.VirtualFileManagerImpl;
import com.cyrenia.together.service.io.UnsupportedChangeException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileLockedException;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.io.VirtualFileNameFilterAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public class ZipEntryVirtualFile extends VirtualFileImpl {

    public ZipVirtualFile zipFile;
    public String entryName;

    public ZipEntryVirtualFile(VirtualFileManagerImpl manager, ZipVirtualFile zipFile, String entryName, String path) {
        // Readability, writability and timestamp come from the zip file as a whole; only the
        // directory flag is looked up for this entry.
        super(manager, path, zipFile.isReadable(), zipFile.isWritable(), zipFile.isDirectory(entryName), true, zipFile.getTimestamp());
        this.zipFile = zipFile;
        this.entryName = entryName;
    }

    public Enumeration listChildren() {
        return getManager().children(this, VirtualFileNameFilterAdapter.ALL);
    }

    public Enumeration listChildrenMatching(UnaryPredicate predicate) {
        Diagnostic.trace("io.notImplemented", "children(UnaryPredicate) not implemented");
        // Predicate filtering is not supported: the call is traced and an empty enumeration is
        // returned, unlike listChildrenFiltered, which delegates.
        return EmptyEnumeration.getInstance();
    }

    public Enumeration listChildrenFiltered(VirtualFileNameFilter filter) {
        return getManager().children(this, filter);
    }

    public void createPhysicalFile(boolean createParents, Object requestor) throws IOException {
        throw new UnsupportedChangeException("Can not create physical zip file entry", getManager().getCachedFile(getPath()), null);
    }

    public void delete2(Object requestor) throws IOException {
        throw new UnsupportedChangeException("Can not delete zip file entry", getManager().getCachedFile(getPath()), null);
    }

    public VirtualFile getSibling(String name) {
        return getManager().getVirtualFile(this, name);
    }

    public InputStream openInputStream(Object requestor, boolean binary) throws IOException {
        // Checked before the vetoable query, so a locked file fails without any listener being
        // asked.
        if (isLockedForInput()) {
            throw new VirtualFileLockedException("File is locked for input", getManager().getCachedFile(getPath()));
        }
        try {
            // 3: input pre-open query
            fireVetoable(requestor, 3);
        } catch (VetoException ex) {
            // 15: open rejected
            fireFileEvent(requestor, 15);
            // Listeners first receive the rejection event, and then the caller gets this exception
            // in place of the veto.
            throw new UnsupportedChangeException("Input open query has been vetoed", getManager().getCachedFile(getPath()), null);
        }
        InputStream in = getManager().getInputStream(this, requestor, binary);
        // Counted only after the manager returned a stream, so a failing open leaves the reader
        // count unchanged.
        readerCount++;
        return in;
    }

    public String getEntryName() {
        return entryName;
    }

    public OutputStream openOutputStream(Object requestor) throws IOException {
        // Entries the zip file reports as files are never opened for output, which matches
        // isWritable.
        if(getZipFile().isFile(entryName)){
            throw new UnsupportedChangeException("Can not write to zip file entry", getManager().getCachedFile(getPath()), null);
        }
        if (isInUse()) {
            // The message names the lock holder when one is recorded.
            if (lockHolder != null) {
                throw new VirtualFileLockedException("File is locked for output by: " + lockHolder,
                        getManager().getCachedFile(getPath()));

            } else {
                throw new VirtualFileLockedException("File is locked for output", getManager().getCachedFile(getPath()));
            }
        }
        try {
            // 5: output pre-open query
            fireVetoable(requestor, 5);
        } catch (VetoException ex) {
            // 15: open rejected
            fireFileEvent(requestor, 15);
            throw new UnsupportedChangeException("Output open query has been vetoed", getManager().getCachedFile(getPath()), null);
        }
        OutputStream out = getManager().getOutputStream(this, requestor);
        // The requestor becomes the lock holder only once the stream was obtained, so a failed
        // open records no holder.
        lockHolder = requestor;
        return out;
    }


    public VirtualFile getParent4() {
        return getManager().getParent(this);
    }

    public String getShortName3() {
        return getManager().getShortName(this);
    }

    public ZipVirtualFile getZipFile() {
        return zipFile;
    }

    public boolean isAncestorOf(VirtualFile file) {
        return getManager().isAncestor(this, file);
    }

    public boolean hasChildDirectory(String name) {
        // The name is appended to entryName with no separator added, and non-directory entries
        // answer false without asking the manager.
        return (isDirectory()) ? getManager().isChildDirectory(getZipFile(), entryName + name) : false;
    }

    public boolean supportsPhysicalCheck() {
        return false;
    }

    public boolean isStable2() {
        return true;
    }

    public boolean isWritable() {
        // Computed as the inverse of the zip file's isFile check on each call, not taken from the
        // writable flag passed at construction.
        return !getZipFile().isFile(entryName);
    }

    public void moveTo(VirtualFile virtualFile, Object o) throws IOException {
        // Only traces; no move happens and no exception reaches the caller.
        Diagnostic.trace("io.notImplemented", "move () not implemented");
    }

    public boolean supportsAttributes(boolean b, boolean b1, boolean b2, long l, Object o) {
        return false;
    }


    /**
     * No-op: nothing is written to a cache for zip entries.
     */
    public void saveToCache(boolean persistent, Object requestor) throws IOException {
    }

    public void setShortName2(String name, Object requestor) throws IOException {
        throw new UnsupportedChangeException("Can not modify zip file entry", getManager().getCachedFile(getPath()), null);
    }

    public void setStable2(boolean stable, Object requestor) throws IOException {
        throw new UnsupportedChangeException("Can not modify zip file entry", getManager().getCachedFile(getPath()), null);
    }

    public void setWritable2(boolean writable, Object requestor) throws IOException {
        throw new UnsupportedChangeException("Can not modify zip file", getManager().getCachedFile(getPath()), null);
    }
}
