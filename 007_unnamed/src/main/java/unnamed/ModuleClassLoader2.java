/*
 * Class loader that redefines classes under com.cyrenia.modules from their class files when those
 * files change, and sends other names to the parent loader and then the system loader. Three
 * static tables are shared by every instance: defined classes and their modification times, both
 * keyed by absolute file path, and for each root file the table of paths loaded while it was
 * current. Each instance remembers the files it has read. The first module class it loads from a
 * file becomes its root, and the recorded companions of that root decide whether cached classes
 * may be reused.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ModuleClassLoader2
        extends
            ClassLoader {
    /**
     * Class defined for each class file path; it is reused while the file is not newer than its
     * stored timestamp.
     */
    public static Hashtable classCache;

    /**
     * Modification time of each class file path at the moment it was last defined.
     */
    public static Hashtable timestamps;

    /**
     * For each root class file path, the table of the paths of module classes returned while that
     * root was current; it is used to check a cached root's companions for changes.
     */
    public static Hashtable directoryCache;

    /**
     * The directoryCache entry for this loader's root, set on the first module class loaded from a
     * file; every module class returned afterwards is added to it.
     */
    public Hashtable currentCache;

    /**
     * Absolute paths this loader has read through readClassBytes; isInnerClassLoaded consults it.
     */
    public Hashtable loadedFiles;

    /**
     * True until this loader has loaded its first module class from a file.
     */
    public boolean firstLoad;
    public String currentPath;

    public ScriptModule finder;
    public ClassLoader parentLoader;
    static {
        classCache = new Hashtable();
        timestamps = new Hashtable();
        directoryCache = new Hashtable();
    }

    public ModuleClassLoader2(ScriptModule finder) {
        this(finder, null);
    }

    public ModuleClassLoader2(ScriptModule finder, ClassLoader parentLoader) {
        this.loadedFiles = new Hashtable();
        this.firstLoad = true;
        this.currentPath = "<noname>";
        this.finder = finder;
        this.parentLoader = parentLoader;
        currentCache = null;
    }

    // For an inner class file such as 'A$1.class', checks whether the file of
    // its enclosing class ('A.class') has already been read by this loader.
    private boolean isInnerClassLoaded(String path) {
        if (path == null)
            return false;
        if (path.lastIndexOf('$') < 0)
            return false;
        // The cut is at the last '$', so A$B$1.class maps to A$B.class rather than A.class.
        path = path.substring(0, path.lastIndexOf('$'));
        path = path + ".class";
        if (loadedFiles.containsKey(path))
            return true;
        else
            return false;
    }

    /**
     * Module classes already known to ModuleUrlRegistry come from that loader. Others are defined
     * from their class file and redefined when the file, or any file recorded with the first one
     * loaded, is newer than its stored timestamp. Other names go to the parent loader, then the
     * system loader.
     */
    synchronized public Class loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        if (name.startsWith("com.cyrenia.modules.")) {
            // Classes already registered with ModuleUrlRegistry are delegated to that registry's
            // loader instead of being defined here.
            if (ModuleUrlRegistry.isLoaded(name)) {
                return ModuleUrlRegistry.getLoader().loadClass(name);
            } else {
                Class c = null;
                File filePath = ScriptLoader.findClassFile(name);
                // With no class file found, the parent loader and then the system loader are
                // tried, as for names outside the module package.
                if (filePath == null) {
                    if (parentLoader != null) {
                        try {
                            return parentLoader.loadClass(name);
                        } catch (ClassNotFoundException e) {
                        }
                    }
                    c = findSystemClass(name);
                    return c;
                }

                // A reload is needed unless the stored timestamp is at least the file's current
                // lastModified; e.g. a stored 1000 and a file time of 1000 keep the cached class,
                // while a file time of 1200 forces a reload.
                boolean needReload = true;
                Long timestamp = ((Long) timestamps.get(filePath.getAbsolutePath()));
                if (timestamp != null
                        && timestamp.longValue() >= filePath.lastModified()) {
                    needReload = false;
                }
                // Only the first module class of this loader chooses the root. If that root
                // already has a companion table, any companion without a timestamp, or with a
                // newer file, marks the class for reload.
                if (firstLoad) {
                    currentPath = filePath.getAbsolutePath();
                    Hashtable cachePath = (Hashtable) directoryCache.get(currentPath);
                    if (cachePath != null) {

                        currentCache = cachePath;
                        if (!needReload) {
                            for (Enumeration iter = cachePath.keys(); iter
                                    .hasMoreElements();) {
                                String path = (String) iter.nextElement();
                                timestamp = ((Long) timestamps.get(path));
                                if (timestamp == null) {
                                    needReload = true;
                                    break;
                                }
                                File file = new File(path);
                                // Companion files that no longer exist are skipped rather than
                                // forcing a reload.
                                if (file.exists()) {
                                    if (timestamp.longValue() < file
                                            .lastModified()) {
                                        needReload = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        currentCache = new Hashtable();
                        directoryCache.put(filePath.getAbsolutePath(),
                                currentCache);
                    }
                }
                // Even an unchanged file is read and defined again when this loader has already
                // read the file of its enclosing class.
                if (!needReload && !isInnerClassLoaded(filePath.getAbsolutePath())) {
                    c = (Class) classCache.get(filePath.getAbsolutePath());

                    // An up-to-date timestamp with no cached class is reported as not found.
                    if (c == null) {
                        throw new ClassNotFoundException(name);
                    }
                } else {
                    try {
                        byte[] fileData = readClassBytes(filePath
                                .getAbsolutePath());
                        if (fileData == null) {
                            throw new ClassNotFoundException(name);
                        }
                        // The timestamp and the class cache are updated only after a successful
                        // define, so a failed read leaves the earlier entries in place.
                        c = defineClass(name, fileData, 0, fileData.length);
                        if (c == null) {
                            throw new ClassNotFoundException(name);
                        }

                        timestamps.put(filePath.getAbsolutePath(), new Long(
                                filePath.lastModified()));
                        classCache.put(filePath.getAbsolutePath(), c);
                    } catch (ClassNotFoundException e) {
                        if (c == null) {
                            c = findSystemClass(name);
                        }
                    }

                }
                firstLoad = false;
                if (resolve) {
                    resolveClass(c);
                }
                // Every module class returned here, cached or newly defined, is recorded in the
                // root's companion table for later staleness checks.
                currentCache.put(filePath.getAbsolutePath(), c);
                return c;
            }
        } else {
            if (parentLoader != null) {
                try {
                    return parentLoader.loadClass(name);
                } catch (ClassNotFoundException e) {
                }
            }
            return findSystemClass(name);
        }
    }

    /**
     * Reads the file in a single read into a buffer sized by available(). If opening fails the
     * result is null, and if reading fails it is the buffer as it stands; the path is recorded in
     * loadedFiles in every case.
     */
    private byte[] readClassBytes(String path) {
        byte[] fileData = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            fileData = new byte[fis.available()];
            fis.read(fileData);
        } catch (IOException e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                }
            }
        }

        loadedFiles.put(path, new Boolean(true));

        return fileData;
    }

}
