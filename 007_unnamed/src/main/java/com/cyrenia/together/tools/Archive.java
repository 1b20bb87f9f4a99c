package com.cyrenia.together.tools;

import COM.objectspace.jgl.OrderedSet;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip or jar file of a path: names are looked up among its entries (relative names with either
 * separator).
 */
public class Archive extends PathEntry {
    public ZipFile myZipFile;

    public Archive(String path, ZipFile zipFile) {
        super(path);
        myZipFile = zipFile;
    }

    /**
     * The archive at the path, or null when it cannot be opened.
     */
    public static Archive getInstance(String path) {
        try {
            return new Archive(path, new ZipFile(path));
        } catch (IOException ex) {
            Diagnostic.trace("Path", "cannot open archive " + path);
            return null;
        }
    }

    public ZipEntry getEntry(String name) {
        return myZipFile.getEntry(FileName.convertToPlatformIndependent(name).replace('\\', '/'));
    }

    public boolean contains(String name) {
        return getEntry(name) != null;
    }

    public Url getUrl(String name) {
        ZipEntry entry = getEntry(name);
        return entry == null ? null : new Url(myZipFile, entry);
    }

    public String[] list() {
        return list("");
    }

    /**
     * The names of the files right in the directory (relative to the archive root), without the
     * directory part.
     */
    public String[] list(String relativeDir) {
        String dir = FileName.convertToPlatformIndependent(relativeDir).replace('\\', '/');
        if (dir.length() > 0 && !dir.endsWith("/")) {
            dir = dir + "/";
        }
        Vector names = new Vector();
        for (Enumeration e = myZipFile.entries(); e.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            String name = entry.getName();
            if (!entry.isDirectory() && name.startsWith(dir) && name.indexOf('/', dir.length()) < 0) {
                names.addElement(name.substring(dir.length()));
            }
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    /**
     * Adds the directories holding files, as package names (a.b.c).
     */
    public void getRelativeDirs(OrderedSet list) {
        Hashtable seen = new Hashtable();
        for (Enumeration e = myZipFile.entries(); e.hasMoreElements(); ) {
            String name = ((ZipEntry) e.nextElement()).getName();
            int index = name.lastIndexOf('/');
            if (index > 0) {
                String dir = name.substring(0, index).replace('/', '.');
                if (seen.put(dir, dir) == null) {
                    list.add(dir);
                }
            }
        }
    }
}
