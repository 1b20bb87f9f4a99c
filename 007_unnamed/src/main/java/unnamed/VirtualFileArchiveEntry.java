/*
 * Entry reads and existence checks try in-memory content first, then the archive's zip entry,
 * while listing, child lookup, parent and display name come from the FileManagerImpl. The entry is
 * built read-only, so the inherited openWriter throws for it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * An entry (file or folder, folders end in "/") of a VirtualArchive; its path is
 * "archive path!/entry path". Written content stays in memory: archives are not rewritten.
 */
public class VirtualFileArchiveEntry extends VirtualFile {
    public VirtualArchive archive;
    public String entryPath;

    public VirtualFileArchiveEntry(FileManagerImpl manager, VirtualArchive archive, String entryPath,
            String fullPath) {
        // Readable but not writable; the directory flag comes from the trailing separator, and the
        // time stamp is the archive's at creation.
        super(manager, fullPath, true, false, entryPath.endsWith(FileManagerImpl.PATH_SEPARATOR),
                archive.getTimeStamp());
        this.archive = archive;
        this.entryPath = entryPath;
    }

    public VirtualArchive getArchive() {
        return archive;
    }

    public String getEntryPath() {
        return entryPath;
    }

    public boolean isDirectory() {
        return entryPath.endsWith(FileManagerImpl.PATH_SEPARATOR);
    }

    public boolean exists() {
        // Content held in memory counts even when the archive has no such entry.
        return content != null || archive.containsEntry(entryPath);
    }

    public java.util.Enumeration getChildren() {
        return manager.listChildren(this);
    }

    public VirtualFileHandle getChild(String localPath) {
        return manager.childOf(this, localPath);
    }

    public VirtualFileHandle getParent() {
        return manager.resolveParent(this);
    }

    public String getDisplayName() {
        return manager.nameOfEntry(this);
    }

    public Reader openReader(Object modReason) throws IOException {
        // Memory content wins over the archive's bytes; either way decoding uses the platform
        // default charset.
        if (content != null)
            return new InputStreamReader(new ByteArrayInputStream(content));
        return new InputStreamReader(archive.openEntry(entryPath));
    }

    /** Entries are not written back into the archive. */
    public void writeThrough(byte[] bytes) {
    }
}
