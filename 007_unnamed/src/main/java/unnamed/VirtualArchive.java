package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip or jar file of FileManagerImpl's file system: a VirtualFile whose children are the
 * archive's entries (reached as "archive path!/entry path").
 */
public class VirtualArchive extends VirtualFile {
    public ZipFile zipFile;
    public boolean open;

    public VirtualArchive(FileManagerImpl manager, ZipFile zipFile, String path, boolean readable,
            boolean writable, long timeStamp) {
        super(manager, path, readable, writable, false, timeStamp);
        this.zipFile = zipFile;
        this.open = zipFile != null;
    }

    public boolean isArchive() {
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens the zip file again after it was closed; a failure leaves the archive empty. */
    public void open() {
        if (open)
            return;
        try {
            zipFile = new ZipFile(getPath());
        } catch (IOException e) {
            zipFile = null;
        }
        open = true;
    }

    public void close() {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
            }
        }
        zipFile = null;
        open = false;
    }

    public ZipFile getZipFile() {
        if (!open)
            open();
        return zipFile;
    }

    public boolean containsEntry(String entryPath) {
        ZipFile zip = getZipFile();
        return zip != null && zip.getEntry(entryPath) != null;
    }

    /**
     * The paths of the entries directly inside the given folder entry ("" for the top level,
     * else ending in "/"); sub-folders are given with their trailing "/".
     */
    public Enumeration listEntries(String directory) {
        Vector result = new Vector();
        ZipFile zip = getZipFile();
        if (zip == null)
            return result.elements();
        for (Enumeration e = zip.entries(); e.hasMoreElements();) {
            String name = ((ZipEntry) e.nextElement()).getName();
            if (!name.startsWith(directory) || name.equals(directory))
                continue;
            String rest = name.substring(directory.length());
            int slash = rest.indexOf('/');
            String child = slash >= 0 ? directory + rest.substring(0, slash + 1) : name;
            if (!result.contains(child))
                result.addElement(child);
        }
        return result.elements();
    }

    public InputStream openEntry(String entryPath) throws IOException {
        ZipFile zip = getZipFile();
        ZipEntry entry = zip == null ? null : zip.getEntry(entryPath);
        if (entry == null)
            throw new IOException("No entry " + entryPath + " in " + getPath());
        return zip.getInputStream(entry);
    }

    public Enumeration getChildren() {
        return manager.listArchiveEntries(this);
    }

    public VirtualFileHandle getChild(String localPath) {
        return manager.resolveIn(this, localPath);
    }
}
