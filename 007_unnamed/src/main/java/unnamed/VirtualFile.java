package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A plain file or folder of FileManagerImpl's file system (the stand-alone formatter's),
 * attached to the VirtualFileNode handle of its path. It remembers the folder listing read from
 * disk (entries), the names of children made in memory (entryNames) and, once written, the
 * content; writers store the content and write it through to disk.
 */
public class VirtualFile {
    public FileManagerImpl manager;
    public String path;
    public boolean readable;
    public boolean writable;
    public boolean directory;
    public long timeStamp;
    /** The folder listing as read from disk; null until read. */
    public String[] entries;
    /** Names of children added in memory (files created but not yet listed on disk). */
    public Vector entryNames = new Vector();
    /** The content as last written; null while the file is read from disk. */
    public byte[] content;

    public VirtualFile(FileManagerImpl manager, String path, boolean readable, boolean writable,
            boolean directory, long timeStamp) {
        this.manager = manager;
        this.path = path;
        this.readable = readable;
        this.writable = writable;
        this.directory = directory;
        this.timeStamp = timeStamp;
    }

    public FileManagerImpl getManager() {
        return manager;
    }

    public String getPath() {
        return path;
    }

    public String getRawPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isArchive() {
        return false;
    }

    public boolean isReadable() {
        return readable;
    }

    public boolean isWritable() {
        return writable;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /** Exists on disk, or has content written in memory. */
    public boolean exists() {
        return content != null || new File(path).exists();
    }

    public boolean isMissing() {
        return !exists();
    }

    public String[] getEntries() {
        return entries;
    }

    public void setEntries(String[] entries, Object modReason) {
        this.entries = entries;
    }

    /** Names of the children made in memory. */
    public Enumeration entryNames() {
        return entryNames.elements();
    }

    public void addEntryName(String name) {
        if (!entryNames.contains(name))
            entryNames.addElement(name);
    }

    public byte[] getContent() {
        return content;
    }

    /** Stores the content; the parent folder learns the name of the new child. */
    public void writeContent(byte[] bytes, Object modReason) {
        content = bytes;
        timeStamp = System.currentTimeMillis();
        VirtualFileHandle parent = getParent();
        if (parent instanceof VirtualFileNode && ((VirtualFileNode) parent).getVirtualFile() != null)
            ((VirtualFileNode) parent).getVirtualFile().addEntryName(getDisplayName());
    }

    public Enumeration getChildren() {
        return manager.listFiles(this);
    }

    public VirtualFileHandle getChild(String localPath) {
        return manager.resolveFile(path, localPath);
    }

    public VirtualFileHandle getParent() {
        return manager.parentOfPath(path);
    }

    public String getDisplayName() {
        File f = new File(path);
        return f.getParent() == null ? f.getPath() : f.getName();
    }

    public Reader openReader(Object modReason) throws IOException {
        return new InputStreamReader(manager.openInputStream(this, modReason));
    }

    /** A writer whose text becomes the content on close, and is written to disk. */
    public Writer openWriter(final Object modReason) throws IOException {
        if (!writable)
            throw new IOException("File is read-only: " + path);
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        return new OutputStreamWriter(buffer) {
            public void close() throws IOException {
                super.close();
                byte[] bytes = buffer.toByteArray();
                writeContent(bytes, modReason);
                writeThrough(bytes);
            }
        };
    }

    /** Writes the bytes to the file on disk (plain files only). */
    public void writeThrough(byte[] bytes) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null && !f.getParentFile().exists())
            f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    public String toString() {
        return path;
    }
}
