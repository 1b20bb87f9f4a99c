package com.cyrenia.together.tools;

import COM.objectspace.jgl.OrderedSet;

import java.io.File;

/**
 * A directory of a path: names are files relative to it.
 */
public class DirectoryTree extends PathEntry {
    public File myRoot;

    public DirectoryTree(String path) {
        super(path);
        myRoot = new File(path);
    }

    /**
     * The directory at the path, or null when there is no such directory.
     */
    public static DirectoryTree getInstance(String path) {
        return new File(path).isDirectory() ? new DirectoryTree(path) : null;
    }

    public File getFile(String name) {
        return new File(myRoot, FileName.convertToPlatformDependent(name));
    }

    public boolean contains(String name) {
        return getFile(name).isFile();
    }

    public Url getUrl(String name) {
        File file = getFile(name);
        return file.isFile() ? new Url(file.getPath()) : null;
    }

    public String[] list() {
        return list("");
    }

    /**
     * The names of the files right in the directory (relative to the root).
     */
    public String[] list(String relativeDir) {
        File dir = relativeDir.length() == 0 ? myRoot : getFile(relativeDir);
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        int count = 0;
        for (int i = 0; i < names.length; i++) {
            if (new File(dir, names[i]).isFile()) {
                names[count++] = names[i];
            }
        }
        String[] result = new String[count];
        System.arraycopy(names, 0, result, 0, count);
        return result;
    }

    /**
     * Adds every subdirectory, as a package name (a.b.c).
     */
    public void getRelativeDirs(OrderedSet list) {
        addDirs(myRoot, "", list);
    }

    public void addDirs(File dir, String prefix, OrderedSet list) {
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            File sub = new File(dir, names[i]);
            if (sub.isDirectory()) {
                String name = prefix + names[i];
                list.add(name);
                addDirs(sub, name + ".", list);
            }
        }
    }
}
