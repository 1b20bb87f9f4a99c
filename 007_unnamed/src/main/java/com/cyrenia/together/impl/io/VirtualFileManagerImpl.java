/*
 * Keeps a table of file handles keyed by canonical path and backs each handle with a cache object
 * that describes a plain file, a zip or jar archive, or one entry inside an archive.
 * getVirtualFile and getVirtualZipEntry create and register handles on demand, and initialize
 * chooses the kind of cache and registers the parent chain as well. Reads can be served from
 * in-memory content, writes always go to in-memory buffers, and saveCache copies buffered content
 * to disk after checking the parent, permissions, timestamp and vetoes. checkPhysicalStructure and
 * discardCache compare cached attributes and child lists with the disk and fire file and structure
 * events to the registered listeners. Property delegates, registered per key, supply name filters,
 * new-children watches and per-file settings.
 */
package com.cyrenia.together.impl.io;

import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.LessString;
import COM.objectspace.jgl.ObjectArray;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.enum_.OrderedDiffEnumeration;
import com.cyrenia.openapi.util.enum_.OrderedMergerEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.patches.Environment;
import com.cyrenia.patches.InflaterInputStreamPatch;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.UnsupportedChangeException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileErrorUI;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFileListener;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.io.VirtualFileNameFilterAdapter;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;
import com.cyrenia.together.service.io.VirtualFileStructureEvent;
import com.cyrenia.together.service.io.VirtualFileStructureListener;
import com.cyrenia.together.tools.FilePathUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.CloseNotifyingInputStream;
import unnamed.CloseNotifyingOutputStream;
import unnamed.CompositeNameFilter;
import unnamed.DelegatingVirtualFile;
import unnamed.IoTrace;
import unnamed.StructureListenerList;
import unnamed.VirtualFileImpl;
import unnamed.VirtualFileListenerSet;
import unnamed.ZipEntryVirtualFile;
import unnamed.ZipVirtualFile;

/**
 * Implementation of VirtualFileManager.
 */
public class VirtualFileManagerImpl implements VirtualFileManager {
    /**
     * An archive path and an entry name are joined by ZIP_ENTRY_SEPARATOR, so
     * "/lib/a.jar!/x/y.class" names entry "x/y.class" of archive "/lib/a.jar". Entry names always
     * use '/', whatever the platform separator is, and directory entries end with it.
     */
    public static final String EXTENSION_DELIMITER = ".";
    public static final String ZIP_FILE_SEPARATOR = "/";
    public static final char ZIP_FILE_SEPARATOR_CHAR = '/';
    public static final String ZIP_ENTRY_SEPARATOR = "!/";

    /**
     * Memo of getCanonicalURL results, keyed by the raw path passed in and shared by every
     * instance of the manager. Within this class it is cleared only by setShortName during a
     * case-only rename, because a memoized canonical form would otherwise keep the old letter
     * case.
     */
    public static HashMap hashCanonical = new HashMap();
    /**
     * The hash table with all files (cache of all DelegatingVirtualFile objects)
     */
    public Hashtable myCache = new Hashtable();
    /**
     * Enables or disables caching feature.
     *
     * @see #setCachingEnabled(boolean, Object)
     * @see #isCachingEnabled()
     */
    public boolean myCachingEnabled;
    /**
     * Property delegates.
     */
    public HashMap myPropertyDelegates = new HashMap();
    /**
     * File structure change listeners.
     */
    public StructureListenerList myStructureListeners = new StructureListenerList();
    /**
     * File property change listeners.
     */
    public VirtualFileListenerSet myAllFileListeners = new VirtualFileListenerSet();
    /**
     * Files listeners hash table
     */
    public Hashtable myListeners = new Hashtable();


    /**
     * The universal root of all other virtual files.
     */
    public final DelegatingVirtualFile myUniversalRoot;
    /**
     * Read once in the constructor from the "io.zipAsDirectory" config property, defaulting to
     * false. When true, initialize gives .zip and .jar files (extension compared
     * case-insensitively) archive caches whose entries can be listed as children, and
     * isChildDirectory reports such files as directories.
     */
    public boolean myZipAsDirectory = false;
    /**
     * Optional callback asked whether to retry, keep, reload or overwrite when reads, writes or
     * external changes conflict. When it is null, delete, createPhysical failures inside
     * saveCache, read-only saves and modified saves throw UnsupportedChangeException instead of
     * asking.
     */
    public VirtualFileErrorUI myErrorUI = null;

    /**
     * The universal root is the only handle created here; it is never put into myCache, and
     * getParent and isAncestor recognise it by comparing caches by identity.
     */
    public VirtualFileManagerImpl() {
        myUniversalRoot = new DelegatingVirtualFile(this, "/");
        // Constructor arguments follow the order used in initialize: path, readable, writable,
        // directory, exists, timestamp. The root is therefore a directory that is not readable,
        // not writable and does not exist, with timestamp 0.
        myUniversalRoot.setCache(new VirtualFileImpl(this, "/", false, false, true, false, 0));
        myZipAsDirectory = PropertyUtil.getBoolean(((IPropertiesRO) ConfigAccess.getConfig()).getProperty("io.zipAsDirectory", null), false);
    }

    public void addAllVirtualFileListener(VirtualFileListener l) {
        myAllFileListeners.add(l);
    }

    /**
     * For every key the delegate supports, a new array one element longer replaces the old one
     * instead of being changed in place, so an array already fetched by a reader stays consistent.
     * Registration order is lookup order: getDelegatedProperty returns the first non-null answer.
     * Adding the same delegate twice stores it twice under each key.
     */
    public void addPropertyDelegate(VirtualFilePropertyDelegate d) {
        synchronized (myPropertyDelegates) {
            for (Enumeration e = d.supportedKeys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                VirtualFilePropertyDelegate[] delegates = (VirtualFilePropertyDelegate[]) myPropertyDelegates.get(key);
                VirtualFilePropertyDelegate[] newArray;
                if (delegates == null) {
                    newArray = new VirtualFilePropertyDelegate[]{d};
                } else {
                    newArray = new VirtualFilePropertyDelegate[delegates.length + 1];
                    System.arraycopy(delegates, 0, newArray, 0, delegates.length);
                    newArray[delegates.length] = d;
                }
                myPropertyDelegates.put(key, newArray);
            }
        }
    }

    public void addVirtualFileStructureListener(VirtualFileStructureListener l) {
        myStructureListeners.add(l);
    }

    /**
     * Finds names that appeared on disk in a directory whose child list is already loaded and
     * registers those that the watch filter accepts. fileNames keeps the old array captured before
     * setPhysicalChildCache replaces it, so the sorted difference of the disk list minus the old
     * list yields the new names. Example: cached {a, b}, disk {a, b, c} gives "c". A directory
     * whose child list was never loaded returns at once without touching the disk.
     */
    public void checkDirectoryPhysicalStructure(DelegatingVirtualFile dir, final VirtualFileNameFilter watch) {
        final VirtualFileImpl dirCache = dir.getCache();
        if (IoTrace.ioFatalEnabled)
            Diagnostic.assert_("IO.fatal", "Whadda hell is going on?", dir != null && dirCache != null);
        String path = dirCache.getPath();
        String[] fileNames = dirCache.getChildNames();
        if (fileNames == null) {
            return;
        }
        // File.list returns null when the path is not a readable directory; setPhysicalChildCache
        // then clears the cached names and returns false, so no scan happens.
        String[] realList = (new File(path)).list();
        boolean hasUpdate = false;
        // setPhysicalChildCache returns true only when an old list existed and the sorted contents
        // differ, so an unchanged directory skips the diff and all events.
        if (dirCache.getChildNames() != null && setPhysicalChildCache(dirCache, realList, this)) {
            hasUpdate = true;
            ObjectArray arr1 = new ObjectArray(fileNames);
            COM.objectspace.jgl.Sorting.sort(arr1, new LessString());
            ObjectArray arr2 = new ObjectArray(realList);
            COM.objectspace.jgl.Sorting.sort(arr2, new LessString());
            // Names present on disk but not in the cached child list
            Enumeration allFiles = new OrderedDiffEnumeration(arr2.elements(), arr1.elements(),
                    new com.cyrenia.openapi.util.function.ComparatorAdapter() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return o1.toString().compareTo(o2.toString());
                        }
                    });
            while (allFiles.hasMoreElements()) {
                String shortName = (String) allFiles.nextElement();
                // A name is registered only when the cache does not report it as a child name and
                // the watch accepts it; everything else from the diff is skipped silently.
                if (!dirCache.hasChildName(shortName) && watch.accept(dir, shortName)) {
                    if (IoTrace.ioInfoEnabled)
                        Diagnostic.trace("IO.info", "New chidren watch accepted: " + shortName);
                    VirtualFile f = dir.getChild(shortName);
                    // isChildDirectory decides the directory flag from the disk, counting .zip and
                    // .jar files as directories when archives are shown as directories.
                    initialize((DelegatingVirtualFile) f, isChildDirectory(dirCache, shortName));
                    notifyFileCreated(((DelegatingVirtualFile) f).getCache(), this);
                    // A new directory is scanned with its own watch, so nested new folders are
                    // registered depth-first before the parent's structure event fires.
                    if (f.isDirectory()) {
                        VirtualFileNameFilter subWatch = getNewChildrenWatch(f);
                        if (subWatch != null)
                            checkDirectoryPhysicalStructure((DelegatingVirtualFile) f, subWatch);
                    }
                }
            }
            // One structure event with id 1 is fired per changed directory, after all of its new
            // children have been registered and announced.
            fireStructureEvent(dirCache, this, 1);
        }
        if (hasUpdate)
            dirCache.fireFileEvent(this, 7);
    }

    /**
     * Returns false when the caller should stop processing this file: the file vanished from disk,
     * or the error UI declined to reload a phantom cache. A vanished file whose cache is dirty is
     * kept if the error UI says so; otherwise its handle is deleted and any IOException from that
     * is ignored. Otherwise attributes are refreshed, and when they changed and the file exists
     * the content is dropped so the next read comes from disk.
     */
    public boolean checkPhysicalFile(VirtualFileImpl cache) {
        DelegatingVirtualFile file = getCachedFile(cache.getPath());
        File physical = new File(cache.getPath());
        if (!physical.exists()) {
            if (file.isCacheDirty() && getErrorUI() != null && getErrorUI().isKeepModified(file)) {
                return false;
            } else {
                try {
                    file.delete(this);
                } catch (IOException e) {
                }
                return false;
            }
        }

        boolean readable = physical.canRead();
        boolean writable = physical.canWrite();
        boolean isDirectory = physical.isDirectory();
        boolean exists = physical.exists();
        File parentDir = physical.getParentFile();
        String url = parentDir != null ? parentDir.getPath() : null;
        // A path with no parent, or whose parent canonicalizes to the same string as the path
        // itself, is a file system root and is always treated as existing.
        if (url == null || cache.getPath().equals(getCanonicalURL(url))) {
            exists = true;
        }
        long timestamp = physical.exists() ? physical.lastModified() : 0;

        if (cache.updateAttributes(readable, writable, isDirectory, exists, timestamp, this)) {
            if (cache.isPhantom() && getErrorUI() != null && !getErrorUI().isReloadModified(file)) {
                return false;
            }
            if (physical.exists()) {
                cache.setContent((byte[]) null, this); // Drops the cached content
            }
        }
        return true;
    }

    /**
     * Synchronized on the manager, so only one synchronization pass runs at a time. The cache keys
     * are copied into a set first because checks on one file can delete handles or register new
     * ones in myCache while the walk is running. Cancelling through the progress indicator stops
     * the walk, leaving later files unchecked.
     */
    public synchronized void checkPhysicalStructure() {
        long total = 0;
        long start = 0;
        if (IoTrace.ioInfoEnabled) {
            Diagnostic.trace("IO.info", "--- checkPhysicalStructure () start");
            total = Runtime.getRuntime().totalMemory();
            start = System.currentTimeMillis();
        }
        COM.objectspace.jgl.HashSet nodeNames = new COM.objectspace.jgl.HashSet();
        for (Enumeration e = getCache().keys(); e.hasMoreElements();) {
            nodeNames.add(e.nextElement());
        }
        int fileCount = nodeNames.size();

        // The progress indicator has 20 steps; start may return null, in which case no progress or
        // cancel checks are made.
        IdeProgress p = IdeProgressIndicatorAccess.getProgressIndicator().start(this, true, 20, null, 500);
        if (p != null)
            p.setStep("Synchronizing with external changes");
        String url;
        DelegatingVirtualFile file;
        VirtualFileImpl cache;
        for (Enumeration iter = nodeNames.elements(); iter.hasMoreElements();) {
            if (p != null) {
                if (p.isCancelRequested()) {
                    break;
                }
                fileCount--;
                // Progress is scaled to 20 steps by the share of files left. Example: 40 files,
                // after 10 of them fileCount is 30, so the count is 20 - 600 / 40 = 5.
                p.setCount(20 - (20 * fileCount / nodeNames.size()));
            }
            url = (String) iter.nextElement();


            // A handle may already have been removed from the table by an earlier iteration, for
            // example when a parent was deleted, so a missing handle or cache is skipped.
            file = getCachedFile(url);
            if (file == null)
                continue;
            cache = file.getCache();
            if (cache == null) {
                continue;
            }
            // Only caches that support physical checks and are present on disk are examined. A
            // file gets the full disk comparison only when its delegated "synchronizeExternal"
            // property is Boolean.TRUE; otherwise its cache is only invalidated.
            if (cache.supportsPhysicalCheck() && cache.isPhysicalPresent()) {
                if (Boolean.TRUE.equals(getDelegatedProperty(file, "synchronizeExternal"))) {
                    if (!checkPhysicalFile(cache)) {
                        continue;
                    }
                } else {
                    cache.invalidateCache();
                }
                // Directories are also scanned for new children through their watch filter, even
                // when only invalidated.
                if (cache.isDirectory()) {
                    VirtualFileNameFilter subWatch = getNewChildrenWatch(file);
                    if (subWatch != null) {
                        checkDirectoryPhysicalStructure(file, subWatch);
                    }
                }
            }
        }
        if (p != null) {
            p.stop();
        }
        if (IoTrace.ioInfoEnabled) {
            Diagnostic.trace("IO.info", "--- checkPhysicalStructure () end");
            Diagnostic.trace("IO.info", "--- time: " + (System.currentTimeMillis() - start));
            // Reports the change in total heap size between start and end, a positive number
            // meaning the heap shrank; it is not the memory used by the pass.
            Diagnostic.trace("IO.info", "--- memory used: " + (total - Runtime.getRuntime().totalMemory()));
        }
    }

    /**
     * Lists the children of a plain directory as handles. The child list is read from disk and
     * cached the first time it is needed; later calls use the cached names. Cached or disk names
     * are sorted and merged, in toString order, with the virtual child names from
     * enumerateChildNames, then filtered by name and mapped to handles lazily, so work happens
     * only as the caller enumerates.
     */
    public Enumeration children(VirtualFileImpl cache, final VirtualFileNameFilter filter) {
        File virtual = new File(cache.getPath());
        String[] childrenShortNames = cache.getChildNames();
        final DelegatingVirtualFile file = getCachedFile(cache.getPath());
        if (childrenShortNames == null) {
            childrenShortNames = virtual.list();
            setPhysicalChildCache(cache, childrenShortNames, this);
        }
        // An unreadable or non-directory path gives a null listing; an empty array lets the merge
        // still yield the names that exist only in the cache.
        if (childrenShortNames == null) {
            childrenShortNames = new String[0];
        }
        ObjectArray arr = new ObjectArray(childrenShortNames);
        COM.objectspace.jgl.Sorting.sort(arr, new LessString());
        Enumeration allFiles = new OrderedMergerEnumeration(arr.elements(), cache.enumerateChildNames(),
                new com.cyrenia.openapi.util.function.ComparatorAdapter() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return o1.toString().compareTo(o2.toString());
                    }
                }
        );
        // The filter runs during enumeration, so it sees the filter state and the handle at
        // iteration time, not at call time.
        allFiles = new FilterEnumeration(allFiles,
                new UnaryPredicate() {
                    public boolean execute(Object obj) {
                        return file.isFileNameAccepted(filter, (String) obj);
                    }
                });
        // Callers walk the children as virtual files, so each accepted name is handed out as one.
        return new FilterEnumeration(allFiles,
                new UnaryOperation() {
                    public Object execute(Object name) {
                        return getVirtualFile(file, (String) name);
                    }
                });
    }

    /**
     * Lists the children of a directory entry inside an archive. prefix is the entry name up to
     * and including its last "/", so directory entry "x/" gives prefix "x/" and a top-level file
     * entry "a.txt" gives "". Names from the cache and names from the archive index are merged in
     * string order, filtered by name and mapped to entry handles.
     */
    public Enumeration children(ZipEntryVirtualFile cache, final VirtualFileNameFilter filter) {
        final DelegatingVirtualFile file = getCachedFile(cache.getPath());
        final ZipVirtualFile zipFile = cache.getZipFile();
        String entryName = cache.getEntryName();
        int slash = entryName.lastIndexOf(ZIP_FILE_SEPARATOR);
        final String prefix = slash >= 0 ? entryName.substring(0, slash + 1) : "";

        Enumeration allFiles = new OrderedMergerEnumeration(
                new FilterEnumeration(cache.enumerateChildNames(),
                        new UnaryPredicate() {
                            public boolean execute(Object obj) {
                                String path = (String) obj;
                                // Only cached names directly below the prefix pass: they must
                                // start with it, be longer than it, and contain no further "/".
                                // With prefix "x/", "x/a" passes while "x/b/c" and "x/b/" are
                                // dropped, since the second clause holds whenever the slash found
                                // is the last character.
                                if (!path.startsWith(prefix))
                                    return false;
                                if (prefix.length() == path.length())
                                    return false;
                                int end = path.indexOf(ZIP_FILE_SEPARATOR, prefix.length());
                                if (end >= 0 && (end != path.length() - 1 || path.endsWith(ZIP_FILE_SEPARATOR)))
                                    return false;
                                return true;
                            }
                        }),
                zipFile.listEntriesWithPrefix(prefix),
                new com.cyrenia.openapi.util.function.ComparatorAdapter() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return o1.toString().compareTo(o2.toString());
                    }
                });
        allFiles = new FilterEnumeration(allFiles,
                new UnaryPredicate() {
                    public boolean execute(Object obj) {
                        String shortName = null;
                        String name = (String) obj;

                        // The filter is given the part after the prefix up to and including the
                        // next "/". With prefix "x/", "x/b/c" becomes "b/" and "x/a" becomes "a",
                        // so directory names reach the filter with their trailing slash.
                        if (name.length() > prefix.length()) {
                            int p = name.indexOf(ZIP_FILE_SEPARATOR, prefix.length());
                            shortName = p < 0 ? name.substring(prefix.length()) : name.substring(prefix.length(), p + 1);
                        } else {
                            shortName = name;
                        }
                        return file.isFileNameAccepted(filter, shortName);
                    }
                });
        // entryFiles resolves each name through getVirtualZipEntry, which also turns a name like
        // "x/b" into "x/b/" when only the directory entry exists.
        return entryFiles(zipFile, allFiles);
    }

    /** As the children of a directory: each entry name of the archive handed out as its file. */
    private Enumeration entryFiles(final ZipVirtualFile zip, Enumeration names) {
        return new FilterEnumeration(names,
                new UnaryOperation() {
                    public Object execute(Object name) {
                        return getVirtualZipEntry(zip, (String) name);
                    }
                });
    }

    /**
     * Lists the top level of an archive: cached names and every archive entry are merged in string
     * order. The name filter sees each name cut after its first "/", so "x/y.class" is checked as
     * "x/" and "a.txt" as itself.
     */
    public Enumeration children(ZipVirtualFile cache, final VirtualFileNameFilter filter) {
        final DelegatingVirtualFile file = getCachedFile(cache.getPath());
        Enumeration allFiles = new OrderedMergerEnumeration(cache.enumerateChildNames(), cache.listEntriesWithPrefix(""),
                new com.cyrenia.openapi.util.function.ComparatorAdapter() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return o1.toString().compareTo(o2.toString());
                    }
                });

        allFiles = new FilterEnumeration(allFiles,
                new UnaryPredicate() {
                    public boolean execute(Object obj) {
                        String shortName = null;
                        String name = (String) obj;
                        int p = name.indexOf(ZIP_FILE_SEPARATOR);
                        shortName = p < 0 ? name : name.substring(0, p + 1);
                        return file.isFileNameAccepted(filter, shortName);
                    }
                });
        return entryFiles(cache, allFiles);
    }

    /**
     * Registers the handle under its canonical URL if that URL has no handle yet; a handle that
     * already has a cache is left alone and fires no events. Otherwise the cache is initialized
     * and announced. A new non-directory with no file on disk gets empty content, so it can be
     * read as an empty file before it is ever saved.
     */
    public void create(DelegatingVirtualFile file, boolean isDirectory, Object requestor) {
        String url = file.getCanonicalURL();
        if (getCachedFile(url) == null)
            myCache.put(url, file);
        if (file.getCache() != null) {
            return;
        }
        initialize(file, isDirectory);
        notifyFileCreated(file.getCache(), requestor);
        if (!isDirectory) {
            if (!file.existsPhysical()) {
                file.getCache().setContent(new byte[0], requestor);
            }
        }
    }

    public void createNewChildrenWatch(VirtualFile f, VirtualFileNameFilter nameFilter) {
    }

    /**
     * Creates the file or directory on disk, first creating the physical parent chain recursively
     * through createPhysical(true, requestor). mkdir's result is not relied on; existence is
     * checked afterwards instead. On success the cache becomes readable, writable and existing
     * with the disk timestamp, and the parent's child list is refreshed from disk. A path already
     * on disk is a no-op when the cache knows it is present, and an error when it does not.
     */
    public void createPhysical(VirtualFileImpl cache, boolean directory, Object requestor) throws IOException {
        File physical = new File(cache.getPath());
        if (!physical.exists()) {
            VirtualFile physicalParent = cache.getPhysicalParent();
            if (physicalParent == null) {
                throw new UnsupportedChangeException(
                        new StringBuffer().append("Can not create physical ").append(cache.getPath()).
                                append(", parent does not exist").toString(),
                        getCachedFile(cache.getPath()), null);
            }
            physicalParent.createPhysical(true, requestor);
            if (directory) {
                physical.mkdir();
            } else {
                // Opening and closing an output stream creates an empty file
                getPhysicalOutputStream(cache.getPath()).close();
            }
            if (!physical.exists()) {
                throw new UnsupportedChangeException(
                        new StringBuffer().append("Can not create physical ").append(cache.getPath()).
                                append(", unexpected error").toString(),
                        getCachedFile(cache.getPath()), null);
            }
            cache.updateAttributes(true, true, directory, true, physical.lastModified(), requestor);
            VirtualFileImpl parentCache = ((DelegatingVirtualFile) physicalParent).getCache();
            if (parentCache != null && setPhysicalChildCache(parentCache, (new File(parentCache.getPath())).list(), requestor))
                fireStructureEvent(parentCache, requestor, 1);
        } else if (!cache.isPhysicalPresent()) {
            throw new UnsupportedChangeException(
                    new StringBuffer().append("Can not create physical ").append(cache.getPath()).
                            append(", file already exists").toString(),
                    getCachedFile(cache.getPath()), null);
        }
    }

    /**
     * Answers from every delegate registered for the key, in registration order: one delegate
     * gives a single-element enumeration, several give a lazy mapping that calls each delegate
     * only when enumerated, none gives an empty enumeration. Null answers are passed through, not
     * skipped.
     */
    public Enumeration delegatedProperties(final VirtualFile file, final String propertyName) {
        VirtualFilePropertyDelegate[] delegates = (VirtualFilePropertyDelegate[]) myPropertyDelegates.get(propertyName);
        if (delegates != null && delegates.length > 0) {
            if (delegates.length == 1) {
                return new SingleEnumeration(delegates[0].getDelegatedProperty(file, propertyName));
            }

            Enumeration res = new FilterEnumeration(new ObjectArray(delegates).elements(), new UnaryOperation() {
                public Object execute(Object obj) {
                    return ((VirtualFilePropertyDelegate) obj).getDelegatedProperty(file, propertyName);
                }
            });
            return res;
        } else {
            return EmptyEnumeration.getInstance();
        }
    }

    /**
     * Deletes a file and its children. When the file exists on disk, the children are deleted
     * first, then the file itself, then the cache is detached and the parent's child list
     * refreshed from disk. When it exists only in the cache, the cached children and the cache are
     * removed and the parent is told. In both cases, and when there is nothing to delete, the
     * handle is removed from the table at the end.
     */
    public void delete(VirtualFileImpl impl, Object requestor) throws IOException {
        String url = impl.getPath();
        VirtualFile virtual = getCachedFile(url);
        String shortName = virtual.getShortName();
        VirtualFile parent = getCachedParent(url);
        DelegatingVirtualFile dirParent = parent != null ? (DelegatingVirtualFile) parent : null;
        VirtualFileImpl dirCache = parent != null ? dirParent.getCache() : null;
        File physical = new File(url);
        if (physical.exists()) {
            // Deletes physical file
            if (IoTrace.ioFatalEnabled)
                Diagnostic.assert_("IO.fatal", "File exists when processing external update", requestor != this);
            if (!physical.canWrite()) {
                if (getErrorUI() != null) {
                    // Keeps asking the error UI while the file is still read-only; if it stays
                    // read-only, InterruptedIOException is thrown, which a parent's delete loop
                    // below catches to mark that child as failed.
                    while (getErrorUI().isRetryFailedWrite(virtual) && !physical.canWrite()) {
                    }
                    if (!physical.canWrite()) {
                        throw new InterruptedIOException("Can not delete file " + virtual.getURL());
                    }
                }
                if (!physical.canWrite()) {
                    throw new UnsupportedChangeException("Can not delete file " + virtual.getURL(), virtual, null);
                }
            }
            boolean ok = true;
            // Visible children and cached children are deleted in two passes before the directory
            // itself, because File.delete removes only empty directories. A child failing with
            // InterruptedIOException does not stop the other children; the whole delete fails
            // afterwards. Other IOExceptions propagate at once.
            for (Enumeration e = virtual.filteredChildren(); e.hasMoreElements();) {
                try {
                    ((VirtualFile) e.nextElement()).delete(requestor);
                } catch (InterruptedIOException err) {
                    ok = false;
                    continue;
                }
            }
            if (!ok) {
                throw new UnsupportedChangeException("Can not delete file " + virtual.getURL(), virtual, null);
            }
            for (Enumeration e = impl.listChildren(); e.hasMoreElements();) {
                try {
                    ((VirtualFile) e.nextElement()).delete(requestor);
                } catch (InterruptedIOException err) {
                    ok = false;
                    continue;
                }
            }
            if (!ok) {
                throw new UnsupportedChangeException("Can not delete file " + virtual.getURL(), virtual, null);
            }

            // notifyFileDeleted detaches the cache from its handle, so everything that needs the
            // handle's path must run before it; impl is used afterwards only for its own events.
            physical.delete();
            // After this the file has no cache any more
            notifyFileDeleted(impl, requestor);
            dirCache.removeChildName(shortName, requestor);
            if (setPhysicalChildCache(dirCache, (new File(dirCache.getPath())).list(), requestor)) {
                fireStructureEvent(dirCache, requestor, 1);
            }
        } else if (dirCache != null) {
            // Deletes file cache only
            for (Enumeration e = impl.listChildren(); e.hasMoreElements();) {
                ((VirtualFile) e.nextElement()).delete(requestor);
            }
            notifyFileDeleted(impl, requestor);
            // A structure event with id 3 carrying the short name fires only when the parent
            // actually had the name. If the disk listing shows no change, a file event 7 and a
            // structure event 1 are fired anyway so listeners still learn about the removal.
            if (dirCache.removeChildName(shortName, requestor))
                fireStructureEvent(dirCache, requestor, 3, shortName);
            if (setPhysicalChildCache(dirCache, (new File(dirCache.getPath())).list(), requestor))
                fireStructureEvent(dirCache, requestor, 1);
            else {
                dirCache.fireFileEvent(requestor, 7);
                fireStructureEvent(dirCache, requestor, 1);
            }
        } // Nothing to delete
        myCache.remove(url);
    }

    /**
     * A registered handle without a cache is simply dropped from the table; otherwise removal is
     * left to the cache's deleteCache. An unregistered URL does nothing.
     */
    public void delete(VirtualFile f, Object requestor) throws IOException {
        String url = f.getCanonicalURL();
        DelegatingVirtualFile file = getCachedFile(url);
        if (file != null) {
            if (file.getCache() == null) {
                getCache().remove(url);
            } else {
                file.getCache().deleteCache(requestor);
            }
        }
    }

    /**
     * Discards each registered handle non-recursively; recursion is not needed because every
     * descendant that has a handle is in the table too.
     */
    public void discardAllCaches(Object requestor) throws IOException {
        for (Enumeration elements = getCache().elements(); elements.hasMoreElements();) {
            discardCache((VirtualFile) elements.nextElement(), false, requestor);
        }
    }

    /**
     * Refreshes a cache from disk and drops in-memory content. The archive and archive-entry
     * checks come first because those classes are assigned to a VirtualFileImpl variable, so the
     * last branch would match them as well. An archive is always treated as a read-only directory;
     * an entry only loses its content. A plain file drops its content only when updateAttributes
     * reports a change.
     */
    public void discardCache(VirtualFile file, boolean recursive, Object requestor) throws IOException {
        VirtualFileImpl impl = ((DelegatingVirtualFile) file).getCache();
        if (impl != null) {
            if (impl instanceof ZipVirtualFile) {
                File virtual = new File(impl.getPath());
                boolean exists = virtual.exists();
                impl.updateAttributes(virtual.canRead(), false, true, exists, virtual.exists() ? virtual.lastModified() : 0, requestor);
                impl.setContent((byte[]) null, requestor);
            } else if (impl instanceof ZipEntryVirtualFile) {
                impl.setContent((byte[]) null, requestor);
            } else if (impl instanceof VirtualFileImpl) {
                File virtual = new File(impl.getPath());
                boolean readable = virtual.canRead();
                boolean writable = virtual.canWrite();
                boolean isDirectory = virtual.isDirectory();
                boolean exists = virtual.exists();
                // A file with no physical parent is a root and is always treated as existing.
                if (impl.getPhysicalParent()==null)
                    exists = true;
                long timestamp = virtual.exists() ? virtual.lastModified() : 0;
                // When the error UI declines to reload a phantom cache, the method returns before
                // any refresh, including the recursive pass over children.
                if (impl.isPhantom()) {
                    if (getErrorUI() != null && !getErrorUI().isReloadModified(file)) {
                        return;
                    }
                }
                if (impl.updateAttributes(readable, writable, isDirectory, exists, timestamp, requestor)) {
                    impl.setContent((byte[]) null, requestor);
                }
                // The child list is refreshed only when it had been loaded; a structure event with
                // id 1 fires only when the disk listing differs from it.
                if (
                        impl.getChildNames() != null && setPhysicalChildCache(impl, virtual.list(), this)) {
                    fireStructureEvent(impl, requestor, 1);
                }
            }
            if (recursive) {
                for (Enumeration iter = impl.listChildren(); iter.hasMoreElements();) {
                    discardCache((VirtualFile) iter.nextElement(), true, requestor);
                }
            }
        }
    }

    public String findEncoding(VirtualFileImpl cache) {
        return findEncoding(cache.getPath());
    }

    /**
     * Always answers with the JVM's "file.encoding" system property, whatever the path is.
     */
    public String findEncoding(String url) {
        Diagnostic.trace("io.notImplemented", "Encoding control facility of VFS not implemented yet");
        return getDefaultEncoding();
    }

    /**
     * Always answers false, whatever the path is.
     */
    public boolean findStable(String url) {
        Diagnostic.trace("io.notImplemented", "Stable control facility of VFS not implemented yet");
        return false;
    }

    /**
     * Listeners receive the handle registered for the cache's path, looked up at fire time.
     */
    private void fireBroadFileEvent(VirtualFileImpl cache, Object requestor, int eventID) {
        VirtualFile file = getCachedFile(cache.getPath());
        myAllFileListeners.fireEvent(new VirtualFileEvent(file, requestor, eventID));
    }

    private void fireBroadPropertyChangedEvent(VirtualFileImpl cache, Object requestor, String property) {
        VirtualFile file = getCachedFile(cache.getPath());
        myAllFileListeners.fireEvent(new VirtualFileEvent(file, requestor, property));
    }

    /**
     * Structure events go to the structure listeners only, not to the all-file listeners.
     */
    private void fireStructureEvent(VirtualFileImpl cache, Object requestor, int eventID) {
        VirtualFile file = getCachedFile(cache.getPath());
        myStructureListeners.fireEvent(new VirtualFileStructureEvent(file, requestor, eventID));
    }

    private void fireStructureEvent(VirtualFileImpl cache, Object requestor, int eventID, String info) {
        VirtualFile file = getCachedFile(cache.getPath());
        myStructureListeners.fireEvent(new VirtualFileStructureEvent(file, requestor, eventID, info));
    }

    public VirtualFileListenerSet getAllFilesListeners() {
        return myAllFileListeners;
    }

    private Hashtable getCache() {
        return myCache;
    }

    /**
     * Looks up the table by the exact string given, without canonicalizing it, so callers must
     * pass canonical URLs or they miss the entry.
     */
    public DelegatingVirtualFile getCachedFile(String url) {
        return (DelegatingVirtualFile) getCache().get(url);
    }

    /**
     * Returns the parent's handle only when it is already registered; it never creates one. When
     * the parent ends with the drive separator and the path equals that parent plus the platform
     * separator, the path is a drive root and has no parent.
     */
    public VirtualFile getCachedParent(String path) {
        File file = new File(path);
        String parentPath = file.getParent();
        if (parentPath != null) {
            if (parentPath.endsWith(FilePathUtil.driveSeparator)) {
                if (new StringBuffer().append(parentPath).append(File.separator).toString().equals(path)) {
                    return null;
                }
            }
        }
        return parentPath == null ? null : getCachedFile(getCanonicalURL(parentPath));
    }

    /**
     * Builds the URL of an archive entry, adding a trailing "/" when only the directory form
     * exists in the archive. Example: with entry "x/" but no "x", path "x" gives "/lib/a.jar!/x/".
     */
    public String getCanonicalURL(ZipVirtualFile zip, String path) {
        if (!path.endsWith(ZIP_FILE_SEPARATOR)) {
            if (!zip.isFile(path) && zip.isFile(path + ZIP_FILE_SEPARATOR))
                path += ZIP_FILE_SEPARATOR;
        }
        return zip.getPath() + ZIP_ENTRY_SEPARATOR + path;
    }

    /**
     * Memoized through hashCanonical. For a path containing "!/", only the archive part before the
     * last "!/" is canonicalized and the entry part is kept verbatim, so "dir/../a.jar!/x/y"
     * becomes the canonical form of "dir/../a.jar" followed by "!/x/y".
     */
    public String getCanonicalURL(String path) {
        String canonic = (String) hashCanonical.get(path);
        if (canonic != null)
            return canonic;
        int atPos = path.lastIndexOf(ZIP_ENTRY_SEPARATOR);
        if (atPos >= 0) {
            canonic = FilePathUtil.getCanonicalPath(path.substring(0, atPos)) + path.substring(atPos);
        } else {
            canonic = FilePathUtil.getCanonicalPath(path);
        }
        hashCanonical.put(path, canonic);
        return canonic;
    }

    private String getDefaultEncoding() {
        return System.getProperties().getProperty("file.encoding");
    }

    /**
     * Counts delegates without calling them; a key whose last delegate was removed counts 0.
     */
    public int getDelegatedPropertiesNumber(VirtualFile file, final String propertyName) {
        VirtualFilePropertyDelegate[] delegates = (VirtualFilePropertyDelegate[]) myPropertyDelegates.get(propertyName);
        return delegates != null ? delegates.length : 0;
    }

    public Object getDelegatedProperty(VirtualFile file, String propertyName) {
        return getDelegatedProperty(file, propertyName, null);
    }

    /**
     * Returns the first non-null answer in registration order, else defaultValue. Example:
     * delegates [A, B], A answers null and B answers X, so X is returned and later delegates are
     * not asked.
     */
    public Object getDelegatedProperty(VirtualFile file, String propertyName, Object defaultValue) {
        VirtualFilePropertyDelegate[] delegates = (VirtualFilePropertyDelegate[]) myPropertyDelegates.get(propertyName);
        if (delegates != null) {
            for (int i = 0; i < delegates.length; i++) {
                Object value = delegates[i].getDelegatedProperty(file, propertyName);
                if (value != null)
                    return value;
            }
            return defaultValue;
        } else {
            return defaultValue;
        }
    }

    public VirtualFileErrorUI getErrorUI() {
        return myErrorUI;
    }

    /**
     * Takes the text after the last "." of the canonical URL, or "" when there is no dot or a
     * separator follows it. Examples: "a.tar.gz" gives "gz", "dir.d/file" gives "", and "a." gives
     * "".
     */
    public String getExtension(VirtualFile f) {
        String url = f.getCanonicalURL();
        int dotPos = url.lastIndexOf(EXTENSION_DELIMITER);
        if (dotPos < 0 ||
                url.indexOf(File.separator, dotPos) >= 0 ||
                url.indexOf(ZIP_FILE_SEPARATOR, dotPos) >= 0) {
            return "";
        }
        return url.substring(dotPos + EXTENSION_DELIMITER.length());
    }

    /**
     * Combines the "acceptNameFilter" and "ignoreNameFilter" delegates. With no delegates for
     * either key, everything is accepted. A single delegate is asked directly, and a null answer
     * falls back to ALL when only one key is present. Several delegates are merged through
     * CompositeNameFilter with lazily evaluated answers.
     */
    public VirtualFileNameFilter getFilter(VirtualFile file) {
        VirtualFilePropertyDelegate[] efilter = (VirtualFilePropertyDelegate[]) myPropertyDelegates.get("acceptNameFilter");
        VirtualFilePropertyDelegate[] ifilter = (VirtualFilePropertyDelegate[]) myPropertyDelegates.get("ignoreNameFilter");
        if (efilter == null && ifilter == null) {
            return VirtualFileNameFilterAdapter.ALL;
        } else if (efilter == null && ifilter != null && ifilter.length > 0) {
            if (ifilter.length == 1) {
                VirtualFileNameFilter result = (VirtualFileNameFilter) ifilter[0].getDelegatedProperty(file, "ignoreNameFilter");
                return result != null ? result : VirtualFileNameFilterAdapter.ALL;
            } else {
                return new CompositeNameFilter(EmptyEnumeration.getInstance(), delegatedProperties(file, "ignoreNameFilter"));
            }
        } else if (ifilter == null && efilter != null && efilter.length > 0) {
            if (efilter.length == 1) {
                VirtualFileNameFilter result = (VirtualFileNameFilter) efilter[0].getDelegatedProperty(file, "acceptNameFilter");
                return result != null ? result : VirtualFileNameFilterAdapter.ALL;
            } else {
                return new CompositeNameFilter(delegatedProperties(file, "acceptNameFilter"), EmptyEnumeration.getInstance());
            }
        } else if (ifilter != null && efilter != null && ifilter.length > 0 && efilter.length > 0) {
            if (efilter.length == 1 && ifilter.length == 1) {
                VirtualFileNameFilter eresult = (VirtualFileNameFilter) efilter[0].getDelegatedProperty(file, "acceptNameFilter");
                VirtualFileNameFilter iresult = (VirtualFileNameFilter) ifilter[0].getDelegatedProperty(file, "ignoreNameFilter");
                return new CompositeNameFilter(eresult, iresult);
            } else {
                VirtualFileNameFilter result = new CompositeNameFilter(
                        delegatedProperties(file, "acceptNameFilter"),
                        delegatedProperties(file, "ignoreNameFilter"));
                return result;
            }

        } else {
            return VirtualFileNameFilterAdapter.ALL;
        }
    }

    public String getFullName(VirtualFile file) {
        return file.getURL();
    }

    /**
     * Serves cached content when present. Otherwise it reads from disk; with an error UI, an
     * unreadable file is retried while the UI asks to, and a file that stays unreadable yields an
     * empty stream instead of an exception. Without an error UI, opening an unreadable file
     * throws. With memoryCache the whole stream is read into the cache and served from memory.
     * Every stream is wrapped so that closing it notifies the cache with the requestor.
     */
    public InputStream getInputStream(VirtualFileImpl cache, Object requestor, boolean memoryCache)
            throws IOException {
        InputStream result = null;
        if (cache.getContent() != null) {
            result = new ByteArrayInputStream(cache.getContent());
        } else {
            File physical = new File(cache.getPath());
            if (getErrorUI() != null) {
                while (!physical.canRead() && getErrorUI().isRetryFailedRead(getCachedFile(cache.getPath()))) {
                }
                if (!physical.canRead()) {
                    result = new ByteArrayInputStream(new byte[0]);
                }

            }
            if (result == null) {
                result = getPhysicalInputStream(cache.getPath());
            }
            if (memoryCache) {
                // Cache whole file
                byte[] outData = readToArrayOfBytes(result);
                cache.setContent(outData, this);
                result = new ByteArrayInputStream(outData);
            }
        }
        result = new CloseNotifyingInputStream(result, cache, requestor);
        return result;
    }

    /**
     * Looks up the entry in the archive before checking cached content, so the archive must be
     * openable even when the content is in memory. A missing entry with no cached content throws
     * UnsupportedChangeException. The entry stream is wrapped in InflaterInputStreamPatch and,
     * with memoryCache, read fully into the cache.
     */
    public InputStream getInputStream(ZipEntryVirtualFile cache, Object requestor, boolean memoryCache)
            throws IOException {
        ZipFile zip = null;
        InputStream result = null;
        zip = cache.getZipFile().getZipFile();
        ZipEntry entry = zip.getEntry(cache.getEntryName());
        if (cache.getContent() != null) {
            result = new ByteArrayInputStream(cache.getContent());
        } else {
            if (entry == null) {
                VirtualFile file = getCachedFile(cache.getPath());
                if (IoTrace.ioErrorEnabled)
                    Diagnostic.trace("IO.error", "Zip file " + zip.getName() + " does not contain entry " +
                            file.getURL());
                throw new UnsupportedChangeException("Can not create input stream", file, null);
            }
            result = zip.getInputStream(entry);
            result = new InflaterInputStreamPatch(result, entry);

            if (memoryCache) {
                // Cache whole file
                byte[] outData = readToArrayOfBytes(result);
                cache.setContent(outData, this);
                result = new ByteArrayInputStream(outData);
            }
        }
        result = new CloseNotifyingInputStream(result, cache, requestor);
        return result;
    }

    /**
     * With no delegates for "newChildrenWatch" the NONE filter is returned. A single delegate's
     * answer is returned as is and may be null, which callers check before scanning. Several
     * delegates are combined, and null is returned when the combination includes no filter.
     */
    public VirtualFileNameFilter getNewChildrenWatch(VirtualFile file) {
        VirtualFilePropertyDelegate[] children = (VirtualFilePropertyDelegate[]) myPropertyDelegates.get("newChildrenWatch");

        if (children == null) {
            return VirtualFileNameFilterAdapter.NONE;
        } else if (children.length == 1) {
            return (VirtualFileNameFilter) children[0].getDelegatedProperty(file, "newChildrenWatch");
        } else {
            CompositeNameFilter result = new CompositeNameFilter(delegatedProperties(file, "newChildrenWatch"), EmptyEnumeration.getInstance());
            return result.getIncludeCount() > 0 ? result : null;
        }
    }

    /**
     * Writes go only to a memory buffer; outputClosed turns a closed buffer into cache content,
     * and the disk changes only when saveCache runs.
     */
    public OutputStream getOutputStream(VirtualFileImpl cache, Object requestor) throws IOException {
        OutputStream result = new ByteArrayOutputStream();
        result = new CloseNotifyingOutputStream(result, cache, requestor);
        return result;
    }

    public OutputStream getOutputStream(ZipEntryVirtualFile cache, Object requestor) throws IOException {
        OutputStream result = new ByteArrayOutputStream();
        result = new CloseNotifyingOutputStream(result, cache, requestor);
        return result;
    }

    /**
     * The universal root is its own parent; every other cache is resolved through its path.
     */
    public VirtualFile getParent(VirtualFileImpl cache) {
        if (cache == myUniversalRoot.getCache()) {
            return myUniversalRoot;
        }
        return getParent(cache.getPath());
    }

    /**
     * Skips the trailing "/" of a directory entry before looking for the parent. Examples: "x/y/"
     * gives entry "x/", "x/y.class" gives "x/", and "x/" or "a.class" give the archive handle.
     */
    public VirtualFile getParent(ZipEntryVirtualFile cache) {
        String entry = cache.getEntryName();
        int slash = entry.lastIndexOf(ZIP_FILE_SEPARATOR);
        if (slash == entry.length() - 1) {
            slash = entry.lastIndexOf(ZIP_FILE_SEPARATOR, slash - 1);
        }
        String name = null;
        if (slash >= 0) {
            name = entry.substring(0, slash + 1);
            return getVirtualZipEntry(cache.getZipFile(), name);
        }
        return getCachedFile(cache.getZipFile().getPath());
    }

    public VirtualFile getParent(VirtualFile f) {
        if (f == myUniversalRoot) {
            return myUniversalRoot;
        }
        return getParent(f.getCanonicalURL());
    }

    /**
     * For archive URLs, the entry part is cut after the parent's "/". Example:
     * "/lib/a.jar!/x/y.class" gives entry "x/", while "/lib/a.jar!/y.class" and "/lib/a.jar!/x/"
     * give the archive handle, because the last slash found is the one in "!/". For plain paths
     * the parent handle is created and registered when needed, unlike getCachedParent, and a path
     * whose parent canonicalizes to itself has no parent.
     */
    public VirtualFile getParent(String fileName) {
        int atPos = fileName.lastIndexOf(ZIP_ENTRY_SEPARATOR);
        if (atPos >= 0) {
            DelegatingVirtualFile zNode = getCachedFile(fileName.substring(0, atPos));
            if (IoTrace.ioErrorEnabled)
                Diagnostic.assert_("IO.error", "Zip file doesn't exists: " + fileName.substring(0, atPos), zNode != null);
            int slash = fileName.lastIndexOf(ZIP_FILE_SEPARATOR);
            if (slash == fileName.length() - 1) {
                slash = fileName.lastIndexOf(ZIP_FILE_SEPARATOR, slash - 1);
                if (slash >= 0) {
                    fileName = fileName.substring(atPos + ZIP_ENTRY_SEPARATOR.length(), slash + 1);
                } else {
                    fileName = "";
                }

            } else {
                if (slash >= 0) {
                    fileName = fileName.substring(atPos + ZIP_ENTRY_SEPARATOR.length(), slash + 1);
                } else {
                    fileName = "";
                }
            }
            if (fileName.length() > 0) {
                return getVirtualZipEntry((ZipVirtualFile) zNode.getCache(), fileName);
            }
            return zNode;
        } else {
            File file = new File(fileName);
            String s = file.getParent();
            if (s != null) {
                if (getCanonicalURL(s).equals(fileName)) {
                    return null;
                }
                return getVirtualFile(s);
            } else {
                return null;
            }
        }
    }

    /**
     * All disk reads and writes of file content in this class go through these two methods;
     * archive entries are read through ZipFile instead.
     */
    public InputStream getPhysicalInputStream(String url) throws IOException {
        return new FileInputStream(url);
    }

    public OutputStream getPhysicalOutputStream(String url) throws IOException {
        return new FileOutputStream(url);
    }

    public Object getProperty(VirtualFile file, String property, Object defaultValue) {
        Diagnostic.trace("io.notImplemented", "getProperty () not implemented yet");
        return null;
    }

    public String getRelativeName(String fileName, String rootName) {
        return FilePathUtil.convertAbsoluteToRelative(fileName, rootName);
    }

    public String getShortName(VirtualFileImpl cache) {
        return getShortName(getCachedFile(cache.getPath()));
    }

    /**
     * Directory entries end with "/", so the search for the previous slash starts before it.
     * Examples: "x/y/" gives "y", "y/" gives "y", and file entry "x/a.txt" gives "a.txt".
     */
    public String getShortName(ZipEntryVirtualFile cache) {
        String entryName = cache.getEntryName();
        if (cache.isDirectory()) {
            int slash = entryName.lastIndexOf(ZIP_FILE_SEPARATOR, entryName.length() - 2);
            return entryName.substring(slash + 1, entryName.length() - (ZIP_FILE_SEPARATOR.length()));
        }
        int slash = entryName.lastIndexOf(ZIP_FILE_SEPARATOR);
        return slash >= 0 ? entryName.substring(slash + 1) : entryName;
    }

    /**
     * For archive URLs only the entry part is used. Example: "/lib/a.jar!/x/y.class" gives
     * "y.class". A path with no parent, such as a root, is returned whole.
     */
    public String getShortName(VirtualFile file) {
        String path = file.getCanonicalURL();
        int atPos = path.indexOf(ZIP_ENTRY_SEPARATOR);
        if (atPos >= 0) {
            path = path.substring(atPos + ZIP_ENTRY_SEPARATOR.length());
        }
        File ioFile = new File(path);
        return ioFile.getParent() == null ? ioFile.getPath() : ioFile.getName();
    }

    public Enumeration getSupportedEncodings() {
        Diagnostic.trace("io.notImplemented", "Encoding control facility of VFS not implemented yet");
        return new SingleEnumeration(getDefaultEncoding());
    }

    /**
     * Lazy over the live table: whether a handle is dirty is checked when the caller reaches it,
     * not when this method returns.
     */
    public Enumeration getUnsavedFiles() {
        Enumeration files = new FilterEnumeration(getCache().elements(), new UnaryPredicate() {
            public boolean execute(Object obj) {
                return ((DelegatingVirtualFile) obj).isCacheDirty();
            }
        });
        return files;
    }

    /**
     * Builds the archive index on first use, then joins entry and child with exactly one "/": "x/"
     * with "y" and "x" with "y" both give "x/y".
     */
    public VirtualFile getVirtualFile(ZipEntryVirtualFile zip, String fileName) {
        ZipVirtualFile zipFile = zip.getZipFile();
        if (!zipFile.isIndexed()) {
            zipFile.buildIndex();
        }
        return getVirtualZipEntry(zipFile, zip.getEntryName() +
                (zip.getEntryName().endsWith(ZIP_FILE_SEPARATOR) ? "" : ZIP_FILE_SEPARATOR) + fileName);
    }

    public VirtualFile getVirtualFile(ZipVirtualFile zip, String fileName) {
        ZipVirtualFile zipFile = zip;
        if (!zipFile.isIndexed()) {
            zipFile.buildIndex();
        }
        return getVirtualZipEntry(zipFile, fileName);
    }

    /**
     * A directory with a cache resolves the child through the cache's getSibling; without one, the
     * child is resolved by joining paths.
     */
    public VirtualFile getVirtualFile(VirtualFile virtualDir, String fileName) {
        if (((DelegatingVirtualFile) virtualDir).getCache() != null) {
            return ((DelegatingVirtualFile) virtualDir).getCache().getSibling(fileName);
        } else {
            return getVirtualFile(virtualDir.getURL(), fileName);
        }
    }

    /**
     * Looks up the raw name first, then its canonical form. A new handle keeps the raw name as its
     * URL but is stored under the canonical path, so later lookups by either string find it.
     * Archive entries require their archive to resolve, else null is returned and nothing is
     * registered. A plain path gets a cache only when it exists on disk; a missing file is
     * registered without a cache.
     */
    public VirtualFile getVirtualFile(String fileName) {
        if (fileName == null) {
            return null;
        }
        DelegatingVirtualFile result = getCachedFile(fileName);
        if (result != null) {
            return result;
        } else {
            String path = getCanonicalURL(fileName);
            result = (DelegatingVirtualFile) getCache().get(path);
            if (result == null) {
                result = new DelegatingVirtualFile(this, fileName);
                boolean isDirectory = false;
                // On systems with drive letters, a path without ':' at index 1, and an empty path,
                // get a placeholder cache with no parent registration and no disk access.
                if (Environment.isFileSystemHasDrives() && path.length() > 1 && path.charAt(1) != ':') {
                    initializeStub(result, false);
                } else if (path.length() == 0) {
                    initializeStub(result, false);
                } else {
                    int atPos = path.indexOf(ZIP_ENTRY_SEPARATOR);
                    if (atPos > 0) {
                        // Resolving the archive path first registers the archive's handle, which
                        // initialize then finds through getCachedFile.
                        if (getVirtualFile(path.substring(0, path.indexOf(ZIP_ENTRY_SEPARATOR))) == null) {
                            return null;
                        }
                        initialize(result, isDirectory);
                    } else {
                        File file = new File(path);
                        if (file.exists()) {
                            initialize(result, file.isDirectory());
                        }
                    }
                }
                myCache.put(path, result);
            }
            return result;
        }
    }

    /**
     * Joins directory and name with java.io.File before resolving, so a name that is already
     * absolute is resolved as File joins it.
     */
    public VirtualFile getVirtualFile(String dir, String fileName) {
        fileName = new File(dir, fileName).getPath();
        return getVirtualFile(fileName);
    }

    public DelegatingVirtualFile getVirtualZipEntry(ZipVirtualFile zip, String entry) {
        return getVirtualZipEntry(zip, entry, false);
    }

    /**
     * Turns "x" into "x/" when only the directory entry exists. The handle is created and
     * registered even when the entry is absent; a cache is attached only when the entry exists or
     * forceCreation is set, so lookups of absent entries leave cacheless handles in the table.
     */
    public DelegatingVirtualFile getVirtualZipEntry(ZipVirtualFile zip, String entry, boolean forceCreation) {
        if (!entry.endsWith(ZIP_FILE_SEPARATOR) && !zip.isFile(entry)) {
            if (zip.isFile(entry + ZIP_FILE_SEPARATOR)) {
                entry += ZIP_FILE_SEPARATOR;
            }
        }
        String url = getCanonicalURL(zip, entry);
        DelegatingVirtualFile result = getCachedFile(url);
        if (result == null) {
            result = new DelegatingVirtualFile(this, url);
            myCache.put(url, result);
        }
        if (result.getCache() == null && (zip.isFile(entry) || forceCreation)) {
            result.setCache(new ZipEntryVirtualFile(this, zip, entry, url));
        }
        return result;
    }

    /**
     * Does nothing when the handle already has a cache. Archive entries need archives shown as
     * directories; their name gets a trailing "/" for directories and the entry cache is forced
     * into existence. Plain paths read their attributes from disk; a missing file is marked
     * readable and writable so it can be created later. Afterwards the parent is registered or
     * initialized as a directory, which recurses up the chain until getParent returns null.
     */
    public void initialize(DelegatingVirtualFile node, boolean isDirectory) {
        if (node.getCache() == null) {
            VirtualFileImpl impl = null;
            String url = getCanonicalURL(node.getURL());
            int atPos = url.indexOf(ZIP_ENTRY_SEPARATOR);
            if (isZipFileAsDirectory() && atPos >= 0) {
                DelegatingVirtualFile zNode = getCachedFile(url.substring(0, atPos));
                if (IoTrace.ioErrorEnabled)
                    Diagnostic.assert_("IO.error", "Zip file doesn't exists: " + url.substring(0, atPos), zNode != null);
                String entryName = url.substring(atPos + ZIP_ENTRY_SEPARATOR.length()) + (isDirectory ? ZIP_FILE_SEPARATOR : "");

                impl = getVirtualZipEntry((ZipVirtualFile) zNode.getCache(), entryName, true).getCache();
                if (IoTrace.ioErrorEnabled)
                    Diagnostic.assert_("IO.error", "Zip entry not created: " + url, impl != null);

            } else {
                File file = new File(url);
                boolean exists = file.exists();
                File parentDir = file.getParentFile();
                String parentURL = parentDir != null ? parentDir.getPath() : null;
                if (parentURL == null || url.equals(getCanonicalURL(parentURL))) {
                    exists = true;
                }
                long timestamp = file.exists() ? file.lastModified() : 0;
                boolean readable = exists ? file.canRead() : true;
                boolean writable = exists ? file.canWrite() : true;
                String name = file.getName();
                int posDot = name.lastIndexOf(".");
                // A .zip or .jar name gets an archive cache when archives are shown as
                // directories; if ZipFile cannot open it, the file falls back to an ordinary cache
                // below.
                if (isZipFileAsDirectory() && posDot >= 0 && (name.substring(posDot + 1).equalsIgnoreCase("zip") ||
                        name.substring(posDot + 1).equalsIgnoreCase("jar"))) {
                    try {
                        ZipFile zipFile = new ZipFile(url);
                        impl = new ZipVirtualFile(this, zipFile, url, readable, writable, timestamp);
                    } catch (IOException e) {
                        // Not a readable zip file
                    }
                }
                if (impl == null) {
                    impl = new VirtualFileImpl(this, url, readable, writable, isDirectory, exists, timestamp);
                }
            }
            if (IoTrace.ioErrorEnabled)
                Diagnostic.assert_("IO.error", "Virtual file not created " + url, impl != null);
            // When the node is the handle registered for this URL, getVirtualZipEntry with
            // forceCreation has already attached the cache, so setting it again is skipped.
            if (node.getCache() != impl) {
                node.setCache(impl);
            }
            DelegatingVirtualFile parentNode = (DelegatingVirtualFile) getParent(url);
            if (parentNode != null) {
                // An unregistered parent goes through create, which also fires its created events;
                // a registered parent without a cache is initialized as a directory and announced
                // here.
                if (getCachedFile(parentNode.getCanonicalURL()) == null) {
                    create(parentNode, true, this);
                } else if (parentNode.getCache() == null) {
                    initialize(parentNode, true);
                    notifyFileCreated(parentNode.getCache(), this);
                }

            }
        }
    }

    /**
     * Attaches a placeholder cache that is not readable, not writable and does not exist, with
     * timestamp 0. Unlike initialize, it reads nothing from disk, registers no parent and fires no
     * events.
     */
    public void initializeStub(DelegatingVirtualFile node, boolean isDirectory) {
        if (node.getCache() == null) {
            VirtualFileImpl impl = null;
            String url = getCanonicalURL(node.getURL());
            impl = new VirtualFileImpl(this, url, false, false, isDirectory, false, 0);
            node.setCache(impl);
        }
    }

    /**
     * Examples: "/a" and "\a" are absolute everywhere; on systems with drive letters "C:foo" also
     * counts, because only the colon at index 1 is checked.
     */
    public boolean isAbsolutePath(String fileName) {
        if (
                (Environment.isFileSystemHasDrives() && fileName.length() > 1 && fileName.charAt(1) == ':') ||
                        (fileName.length() > 0 && (fileName.charAt(0) == '/' || fileName.charAt(0) == '\\'))) {
            return true;
        }
        return false;
    }

    /**
     * The universal root is an ancestor of every file, and a file is its own ancestor; otherwise
     * FilePathUtil compares the two paths.
     */
    public boolean isAncestor(VirtualFileImpl ancestorCache, VirtualFile node) {
        if (ancestorCache == myUniversalRoot.getCache()) {
            return true;
        }
        DelegatingVirtualFile file = getCachedFile(ancestorCache.getPath());
        if (file.isSameFile(node))
            return true;
        return FilePathUtil.isAncestor(ancestorCache.getPath(), node.getCanonicalURL());
    }

    /**
     * The node must lie in the same archive, and its entry part must start with the ancestor's
     * entry name: "x/" is an ancestor of "x/y.class".
     */
    public boolean isAncestor(ZipEntryVirtualFile ancestor, VirtualFile node) {
        String url = node.getCanonicalURL();
        int atPos = url.indexOf(ZIP_ENTRY_SEPARATOR);
        if (atPos >= 0 && isAncestor(ancestor.getZipFile(), node)) {
            return url.substring(atPos + ZIP_ENTRY_SEPARATOR.length()).startsWith(ancestor.getEntryName());
        } else {
            return false;
        }
    }

    /**
     * An archive is an ancestor of itself and of every entry URL whose archive part equals its
     * path.
     */
    public boolean isAncestor(ZipVirtualFile ancestor, VirtualFile node) {
        String url = node.getCanonicalURL();
        int atPos = url.indexOf(ZIP_ENTRY_SEPARATOR);
        return atPos >= 0 ? ancestor.getPath().equals(url.substring(0, atPos)) : url.equals(ancestor.getPath());
    }

    /**
     * Without a cache only equality is recognised; every other pair answers false.
     */
    public boolean isAncestor(VirtualFile ancestor, VirtualFile node) {
        if (ancestor.equals(node)) return true;
        Diagnostic.trace("io.notImplemented", "isAncestor not implemented for non-existing files");
        return false;
    }

    public boolean isBackupEnabled() {
        Diagnostic.trace("io.notImplemented", "Backup facility of VFS not implemented yet");
        return false;
    }

    public boolean isCachingEnabled() {
        return myCachingEnabled;
    }

    /**
     * A registered child handle answers first; otherwise the disk decides, with .zip and .jar
     * files counting as directories when archives are shown as directories. A name missing both
     * from the cache and the disk is not a directory. The path join avoids doubling a trailing
     * separator.
     */
    public boolean isChildDirectory(VirtualFileImpl parent, String shortName) {
        String path = parent.getPath();
        if (parent.hasChildName(shortName)) {
            DelegatingVirtualFile zip = getCachedFile((new StringBuffer()).append(path).append(path.endsWith(File.separator) ? shortName : File.separator + shortName).toString());
            if (zip != null) {
                return zip.isDirectory();
            }
        }
        if (parent.isPhysicalPresent()) {
            File virtual = new File(parent.getPath(), shortName);
            if (virtual.exists()) {
                int posDot = shortName.lastIndexOf(".");
                if (isZipFileAsDirectory() && posDot >= 0 && (shortName.substring(posDot + 1).equalsIgnoreCase("zip") ||
                        shortName.substring(posDot + 1).equalsIgnoreCase("jar")))
                    return true;
                return virtual.isDirectory();
            }
        }
        return false;
    }

    /**
     * A registered handle answers first. Otherwise "x" is a directory only when "x" is not an
     * entry but "x/" is, and a name ending in "/" is a directory when that entry exists.
     */
    public boolean isChildDirectory(ZipVirtualFile parent, String childShortName) {
        VirtualFile zip = getCachedFile(getCanonicalURL(parent, childShortName));
        if (zip != null)
            return zip.isDirectory();
        else if (!childShortName.endsWith(ZIP_FILE_SEPARATOR))
            return !parent.isFile(childShortName) && parent.isFile(childShortName + ZIP_FILE_SEPARATOR);
        else
            return parent.isFile(childShortName);
    }

    public boolean isPropertyProxyAvailable(String propertyName) {
        return myPropertyDelegates.get(propertyName) != null;
    }

    public boolean isStable(VirtualFileImpl cache) {
        return findStable(cache.getPath());
    }

    public boolean isZipFileAsDirectory() {
        return myZipAsDirectory;
    }

    /**
     * Moves a file into the destination directory under its own short name, refusing when the
     * target is on disk or already registered. A file present on disk is renamed after the
     * destination is created physically; a file present only in the cache is added to the
     * destination's virtual child names, creating the destination first if needed. setURL then
     * moves the handle, and both parents fire structure events.
     */
    public void move(VirtualFileImpl sourceCache, VirtualFile destination, Object requestor) throws IOException {
        File source = new File(sourceCache.getPath());
        DelegatingVirtualFile sourceFile = getCachedFile(sourceCache.getPath());
        String parent = source.getParent();
        VirtualFile dirParent = null;
        VirtualFileImpl dirCache = null;
        if (parent != null) {
            dirParent = getCachedFile(getCanonicalURL(parent));
            dirCache = dirParent != null ? ((DelegatingVirtualFile) dirParent).getCache() : null;
        }
        File dest = new File(destination.getCanonicalURL(), sourceFile.getShortName());
        String url = getCanonicalURL(dest.getPath());

        if (dest.exists() || (getCache().get(url) != null)) {
            throw new UnsupportedChangeException(
                    new StringBuffer().append("Can not move file to ").append(destination.getURL()).
                            append(", file already exists").toString(),
                    sourceFile, null);
        }

        if (destination.isDirectory()) {
            boolean physicalPresent = sourceCache.isPhysicalPresent();
            if (dirCache != null) {
                // The name leaves the old parent's child list before the move, so listeners
                // notified below already see the new state.
                dirCache.removeChildName(sourceFile.getShortName(), requestor);
            }
            if (physicalPresent) {
                destination.createPhysical(true, requestor);
                source.renameTo(dest);
            } else {
                if (!destination.exists()) {
                    destination.create(true, requestor);
                }
                ((DelegatingVirtualFile) destination).getCache().addChildName(sourceFile.getShortName(), requestor);
            }
            String oldURL = sourceCache.getPath();
            sourceFile.setURL(dest.getPath(), requestor);
            if (dirCache != null) {
                fireStructureEvent(dirCache, requestor, 3, sourceFile.getShortName());
                if (physicalPresent && setPhysicalChildCache(dirCache, (new File(dirCache.getPath())).list(), requestor))
                    fireStructureEvent(dirCache, requestor, 1);
            }
            if (physicalPresent) {
                if (setPhysicalChildCache(((DelegatingVirtualFile) destination).getCache(), (new File(destination.getCanonicalURL())).list(), requestor))
                    fireStructureEvent(((DelegatingVirtualFile) destination).getCache(), requestor, 1);
            } else {
                // A move that did not touch the disk cannot show up in a fresh listing, so the
                // destination fires a structure event with id 2 carrying the name directly.
                fireStructureEvent(((DelegatingVirtualFile) destination).getCache(), requestor,
                        2, sourceFile.getShortName());
            }
        } else {
            throw new UnsupportedChangeException(
                    new StringBuffer().append("Can not move file to ").append(destination.getURL()).
                            append(", new parent is not a directory").toString(),
                    sourceFile, null);
        }
    }

    /**
     * A file with a cache takes the full move path with checks and events. Without a cache, the
     * disk file is renamed and the handle's URL updated, with no existence checks and no events.
     */
    public void move(VirtualFile source, VirtualFile destination, Object requestor) throws IOException {
        VirtualFileImpl cache = ((DelegatingVirtualFile) source).getCache();
        if (cache != null) {
            move(cache, destination, requestor);
        } else {
            // Without a cache only the physical file is moved
            File s = new File(getCanonicalURL(source.getURL()));
            File d = new File(destination.getCanonicalURL(), source.getShortName());
            boolean result = s.renameTo(d);
            ((DelegatingVirtualFile) source).setURL(d.getPath(), requestor);
        }
    }

    /**
     * Only a file that is not on disk is added to its parent's virtual child names, with a
     * structure event with id 2 carrying the name; files on disk are found through the listing
     * instead. File event 13 fires on the cache in both cases. getParent may create the parent's
     * handle.
     */
    public void notifyFileCreated(VirtualFileImpl cache, Object requestor) {
        DelegatingVirtualFile parent = (DelegatingVirtualFile) getParent(cache.getPath());
        if (parent != null && !cache.isPhysicalPresent()) {
            parent.getCache().addChildName(cache.getStoredShortName(), requestor);
            fireStructureEvent(parent.getCache(), this, 2, cache.getStoredShortName());
        }
        cache.fireFileEvent(requestor, 13);
    }

    /**
     * The cache is detached before the event fires, so listeners see a handle without a cache.
     */
    public void notifyFileDeleted(VirtualFileImpl cache, Object requestor) {
        DelegatingVirtualFile file = getCachedFile(cache.getPath());
        if (file != null) {
            file.setCache((VirtualFileImpl) null);
        }
        // WARNING: After calling this method, cache object will be invalid
        cache.fireEvent(file, requestor, 2);
    }

    /**
     * Only ByteArrayOutputStream buffers, which both getOutputStream methods create, become cache
     * content; other stream types are ignored.
     */
    public void outputClosed(VirtualFileImpl cache, OutputStream os, Object requestor) {
        if (os instanceof ByteArrayOutputStream) {
            byte[] outData = ((ByteArrayOutputStream) os).toByteArray();
            cache.setContent(outData, requestor);
        }
    }

    /**
     * Sizes the array from available() when called, reads byte by byte until end of stream, then
     * closes the stream it was given.
     */
    public byte[] readToArrayOfBytes(InputStream is) throws IOException {
        byte[] outData = new byte[is.available()];
        BufferedInputStream bis = new BufferedInputStream(is);
        int pos = 0;
        for (int c = bis.read(); c >= 0; c = bis.read()) {
            outData[pos++] = (byte) c;
        }
        is.close();
        return outData;
    }

    public void removeAllVirtualFileListener(VirtualFileListener l) {
        myAllFileListeners.remove(l);
    }

    public void removeNewChildrenWatch(VirtualFile f) {
    }

    /**
     * Builds a copy without d for each key d supports. When the array holds at most one element,
     * the key maps to null, which readers treat as having no delegates. In larger arrays d must be
     * present, because the search stops only when it finds d. Example: [A, d, B] gives i = 1 and
     * the new array [A, B].
     */
    public void removePropertyDelegate(VirtualFilePropertyDelegate d) {
        synchronized (myPropertyDelegates) {
            for (Enumeration e = d.supportedKeys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                VirtualFilePropertyDelegate[] delegates = (VirtualFilePropertyDelegate[]) myPropertyDelegates.get(key);
                VirtualFilePropertyDelegate[] newArray = null;
                if (delegates != null && delegates.length <= 1) {
                    newArray = null;
                } else if (delegates != null) {
                    newArray = new VirtualFilePropertyDelegate[delegates.length - 1];
                    int i = 0;
                    for (i = 0; delegates[i] != d; i++) {
                    }
                    System.arraycopy(delegates, 0, newArray, 0, i);
                    System.arraycopy(delegates, i + 1, newArray, i, delegates.length - i - 1);
                }
                myPropertyDelegates.put(key, newArray);
            }
        }
    }

    public void removeVirtualFileStructureListener(VirtualFileStructureListener l) {
        myStructureListeners.remove(l);
    }

    /**
     * Saves each registered handle non-recursively. An IOException is reported as a level 3
     * message and the loop continues, so one failing file does not stop the others.
     */
    public void saveAllCaches(Object requestor) {
        for (Enumeration elements = getCache().elements(); elements.hasMoreElements();) {
            VirtualFile file = (VirtualFile) elements.nextElement();
            try {
                saveCache(file, false, requestor);
            } catch (IOException e) {
                IdeMessageManagerAccess.printMessage(3,
                        "Can not save cache for file: " + file.getURL(), file.getURL(), null);
                if (IoTrace.ioErrorEnabled)
                    Diagnostic.trace("IO.error", e);
            }
        }
    }

    /**
     * Writes a phantom cache to disk. The physical parent must exist and is saved first when it is
     * not yet on disk. The file is created, checked for being writable and for outside changes,
     * and offered to veto listeners; then the content is copied and the cache refreshed.
     * Directories are only refreshed. Caches that are not phantom are not written, but recursive
     * saving still descends into their children.
     */
    public void saveCache(VirtualFileImpl cache, boolean recursive, Object requestor)
            throws IOException {
        VirtualFile file = getCachedFile(cache.getPath());
        if (cache != null && cache.isPhantom()) {
            if (IoTrace.ioInfoEnabled)
                Diagnostic.trace("IO.info", "Saving cache for file: " + cache.getPath());
            if (cache.getPhysicalParent() == null)
                throw new UnsupportedChangeException(
                        new StringBuffer().append("Cannot save cache ").append(file.getURL()).
                                append(", parent does not exists").toString(),
                        getCachedFile(cache.getPath()), null);
            // A parent that does not exist physically is saved first
            if (!cache.getPhysicalParent().existsPhysical())
                cache.getPhysicalParent().saveCache(requestor);

            // Try create physical
            if (!(new File(cache.getPath())).exists()) {
                try {
                    createPhysical(cache, cache.isDirectory(), requestor);
                } catch (IOException e) {
                    if (getErrorUI() == null)
                        throw new UnsupportedChangeException(
                                new StringBuffer().append("Cannot save cache ").append(file.getURL()).
                                        append(", cannot create file").toString(),
                                getCachedFile(cache.getPath()), null);
                    // Retries creation while the error UI asks to; if the file still does not
                    // exist afterwards, the save ends silently without writing.
                    while (getErrorUI().isRetryFailedWrite(file)) {
                        try {
                            createPhysical(cache, cache.isDirectory(), requestor);
                            break;
                        } catch (IOException ee) {
                        }
                    }
                    if (!(new File(cache.getPath())).exists()) {
                        return;
                    }
                }
            }
            if (IoTrace.ioFatalEnabled)
                Diagnostic.assert_("IO.fatal", "File doesn't exist after createPhysical: " + cache.getPath(),
                        (new File(cache.getPath())).exists());

            // Check read only
            File virtual = new File(cache.getPath());
            // A read-only file throws without an error UI; with one, it is retried while the UI
            // asks, and the save ends silently if the file stays read-only.
            if (!virtual.canWrite()) {
                if (getErrorUI() == null) {
                    throw new UnsupportedChangeException(
                            new StringBuffer().append("Can not save cache ").append(file.getURL()).
                                    append(", file is read only").toString(),
                            getCachedFile(cache.getPath()), null);
                } else {
                    while (getErrorUI().isRetryFailedWrite(file) && !virtual.canWrite()) {
                    }
                    if (!virtual.canWrite()) {
                        return;
                    }
                }
            }
            if (!cache.isDirectory()) {
                // Check timestamp
                if (cache.getTimestamp() != virtual.lastModified()) {
                    // A cached timestamp that differs from the disk means the file changed outside
                    // since it was loaded. The error UI may allow overwriting; declining ends the
                    // save silently, and with no error UI the save throws.
                    if (getErrorUI() != null && !getErrorUI().isOverwriteModified(file)) {
                        return;
                    } else if (getErrorUI() == null) {
                        throw new UnsupportedChangeException(
                                new StringBuffer().append("Can not save cache ").append(file.getURL()).
                                        append(", file modified").toString(),
                                getCachedFile(cache.getPath()), null);
                    }
                }
                try {
                    // Listeners can veto with event 8; a veto fires event 17 and aborts before the
                    // file is opened for writing.
                    cache.fireVetoable(requestor, 8);
                } catch (VetoException e) {
                    cache.fireFileEvent(requestor, 17);
                    throw new UnsupportedChangeException("Saving cache has been vetoed", file, null);
                }
                OutputStream out = null;
                InputStream in = null;
                try {
                    // Content is read through the cache's own stream and copied byte by byte into
                    // a buffered file stream.
                    out = new BufferedOutputStream(getPhysicalOutputStream(cache.getPath()));
                    try {
                        in = cache.openInputStream(this, false);
                        for (int c = in.read(); c >= 0; c = in.read()) {
                            out.write(c);
                        }
                        in.close();
                        in = null;
                        // Streams are closed and cleared explicitly so the finally blocks do not
                        // close them again, and so the file's modification time is final before
                        // discardCache reads it.
                        out.close();
                        out = null;
                        cache.setCacheAge(0, requestor);
                        // Refreshing stores the new timestamp, so the next save's timestamp check
                        // passes; when updateAttributes reports a change, the buffered content is
                        // dropped and later reads come from disk.
                        discardCache((VirtualFile) getCache().get(cache.getPath()), false, requestor);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } finally {
                        // Event 9 fires even when copying failed, after the output stream has been
                        // closed.
                        cache.fireFileEvent(requestor, 9);
                    }
                }
            } else {
                discardCache((VirtualFile) getCache().get(cache.getPath()), false, requestor);
            }

        }
        if (cache != null && recursive) {
            for (Enumeration iter = cache.listChildren(); iter.hasMoreElements();) {
                saveCache((VirtualFile) iter.nextElement(), true, requestor);
            }
        }
    }

    /**
     * Saving goes through the cache's saveToCache; a handle without a cache is skipped.
     */
    public void saveCache(VirtualFile file, boolean recursive, Object requestor) throws IOException {
        VirtualFileImpl cache = ((DelegatingVirtualFile) file).getCache();
        if (cache != null) {
            cache.saveToCache(recursive, requestor);
        }
    }

    public void setBackupEnabled(boolean val) {
        Diagnostic.trace("io.notImplemented", "Backup facility of VFS not implemented yet");
    }

    /**
     * Turning caching off saves all caches first. The flag changes even when some saves failed,
     * because saveAllCaches reports failures instead of throwing.
     */
    public void setCachingEnabled(boolean on, Object requestor) throws IOException {
        if (myCachingEnabled != on) {
            if (!on) {
                saveAllCaches(requestor);
            }
            myCachingEnabled = on;
        }
    }

    public void setEncoding(UnaryPredicate acceptFunction, VirtualFile file, String encoding) {
        Diagnostic.trace("io.notImplemented", "Encoding control facility of VFS not implemented yet");
    }

    public void setEncoding(VirtualFileImpl cache, String encoding) {
        Diagnostic.trace("io.notImplemented", "Encoding control facility of VFS not implemented yet");
    }

    public void setErrorUI(VirtualFileErrorUI errorUI) {
        myErrorUI = errorUI;
    }

    /**
     * Returns true only when a previous list existed and the sorted lists differ; the first load
     * and a null listing return false, and a null listing clears the cached names. The list is
     * stored in the order given. Example: cached {b, a} against disk {a, b} returns false; against
     * {a, c} it returns true.
     */
    public boolean setPhysicalChildCache(VirtualFileImpl cache, String[] list, Object requestor) {
        boolean updated = false;
        if (list == null) {
            updated = false;
            cache.setChildNames((String[]) null, requestor);
        } else {
            ObjectArray virtualStr = new ObjectArray(list);
            COM.objectspace.jgl.Sorting.sort(virtualStr, new LessString());
            if (cache.getChildNames() == null) {
                cache.setChildNames(list, requestor);
            } else {
                ObjectArray cacheStr = new ObjectArray(cache.getChildNames());
                COM.objectspace.jgl.Sorting.sort(cacheStr, new LessString());
                if (!virtualStr.equals(cacheStr)) {
                    updated = true;
                    cache.setChildNames(list, requestor);
                }
            }
        }
        return updated;
    }

    /**
     * The readable flag cannot be changed through the manager: passing the current value does
     * nothing, any other value throws.
     */
    public void setReadable(VirtualFileImpl cache, boolean readable) throws IOException {
        if (readable != cache.isReadable()) {
            throw new UnsupportedChangeException(getCachedFile(cache.getPath()), "readable");
        }
    }

    /**
     * Renames a file that is not a zip entry.
     *
     * @return false if the file already has the requested name, true otherwise
     */
    public boolean setShortName(VirtualFileImpl cache, String newName, Object requestor)
            throws IOException {
        String src = cache.getPath();
        String shortName = cache.getStoredShortName();
        boolean physicalPresent = cache.isPhysicalPresent();
        // Case-only rename on a case-insensitive file system
        boolean equalIgnoreCase = (!Environment.isFileSystemCaseSensitive() && (shortName.equalsIgnoreCase(newName)));

        File virtual = new File(src);
        DelegatingVirtualFile file = getCachedFile(src);
        DelegatingVirtualFile dirParent = (DelegatingVirtualFile) getCachedParent(cache.getPath());
        VirtualFileImpl dirCache = dirParent != null ? dirParent.getCache() : null;
        // The new name is resolved inside the cached parent's directory.
        File dest = new File(dirCache.getPath(), newName);
        String url = getCanonicalURL(dest.getPath());

        // Simple situation: already renamed, return without any processing
        if (url.equals(src) && !equalIgnoreCase) {
            // Returns false when the name already matches, except for a case-only rename on a
            // case-insensitive system, which must still rename on disk.
            return false;
        }
        // When the manager itself is the requestor, no veto query, existence check or disk rename
        // happens; only the parent's child names are updated below.
        if (requestor != this) {

            try {
                // Listeners are asked about the "fullName" change first; a veto fires event 20 and
                // throws before anything is renamed.
                cache.fireNameQuery(file, requestor, "fullName");
            } catch (VetoException err) {
                cache.fireEventFull(file, requestor, 20,
                        "fullName", null);
                throw new UnsupportedChangeException("Set short name has been vetoed", file, null);
            }
            if (!equalIgnoreCase) {
                DelegatingVirtualFile destFile = getCachedFile(url);
                // A name that exists on disk or belongs to a registered handle with a cache is
                // refused. A registered handle without a cache is dropped from the table so this
                // file's handle can take its URL.
                if (dest.exists() || ((destFile != null) && (destFile.getCache() != null))) {
                    throw new UnsupportedChangeException(
                            new StringBuffer().append("Can not rename file to ").append(url).
                                    append(", file already exists").toString(),
                            file, null);
                }
                // Delete key-Value pair from hashtable
                if ((destFile != null))
                    myCache.remove(url);
            }
            String oldURL = cache.getPath();
            if (physicalPresent) {
                // For a directory, only the new directory is created here; its contents are not
                // moved by this method.
                if (virtual.isDirectory()) {
                    dest.mkdir();
                } else {
                    if (!equalIgnoreCase) {
                        virtual.renameTo(dest);
                    } else {
                        // Memoized canonical forms may still carry the old letter case, so the
                        // whole memo is cleared.
                        hashCanonical.clear();
                        if (dirParent != null) {
                            // Rename through a temporary name so that only the case changes
                            File tmp = new File(dirCache.getPath(), dirParent.getUniqueName("java"));
                            virtual.renameTo(tmp);
                            tmp.renameTo(dest);
                        } else
                            virtual.renameTo(dest);
                    }
                }
            }
            // The handle takes the new path in both cases, whether or not the file exists on disk.
            file.setURL(dest.getPath(), requestor);
        }
        // A file that exists only in the cache is added under its new name; the old name is
        // removed in both cases.
        if (dirCache != null) {
            if (!physicalPresent)
                dirCache.addChildName(newName, requestor);
            dirCache.removeChildName(shortName, requestor);
        }
        // A disk listing that changed fires a structure event with id 1 on the parent.
        if (physicalPresent && requestor != this && (dirCache != null) && setPhysicalChildCache(dirCache, (new File(dirCache.getPath())).list(), requestor))
            fireStructureEvent(dirCache, requestor, 1);
        return true;
    }

    /**
     * A handle with a cache takes the full rename path. Without one, the disk file is renamed
     * unless the manager itself is the requestor, then the handle's URL is updated and its table
     * entry moved from the old URL to the new one.
     */
    public void setShortName(VirtualFile f, String name, Object requestor) throws IOException {
        VirtualFileImpl cache = ((DelegatingVirtualFile) f).getCache();
        if (cache != null) {
            setShortName(cache, name, requestor);
        } else {
            VirtualFileImpl dirCache = ((DelegatingVirtualFile) f.getParent()).getCache();
            File dest = new File(dirCache.getPath(), name);
            if (requestor != this) {
                File s = new File(getCanonicalURL(f.getURL()));
                boolean result = s.renameTo(dest);
            }
            String oldURL = f.getURL();
            ((DelegatingVirtualFile) f).setURL(dest.getPath(), requestor);
            updateURL(oldURL, f.getURL());
        }
    }

    public void setStable(VirtualFileImpl cache, boolean stable) {
        Diagnostic.trace("io.notImplemented", "Stable control facility of VFS not implemented yet");
    }

    /**
     * The writable flag cannot be changed either: passing the current value does nothing, any
     * other value throws.
     */
    public void setWritable(VirtualFileImpl cache, boolean writable) throws IOException {
        if (writable != cache.isWritable()) {
            throw new UnsupportedChangeException(getCachedFile(cache.getPath()), "writable");
        }
    }

    public void unsetEncoding(UnaryPredicate acceptFunction, VirtualFile file, String encoding) {
        Diagnostic.trace("io.notImplemented", "Encoding control facility of VFS not implemented yet");
    }

    /**
     * Moves each visible child to the new directory path. A primitive file present on disk is
     * renamed, and for a directory the target directory is created. The source directory is
     * deleted after setURL, once it may have been emptied, since File.delete removes only empty
     * directories. The cached children are then deleted, ignoring IOExceptions.
     */
    public void updateChildrenURL(VirtualFileImpl cache, String path, Object requestor) {
        VirtualFile root = getCachedFile(cache.getPath());
        for (Enumeration e = root.filteredChildren(); e.hasMoreElements();) {
            DelegatingVirtualFile child = (DelegatingVirtualFile) e.nextElement();
            File source = new File(child.getCanonicalURL());
            File dest = new File(path, child.getShortName());
            if (child.existsPhysical() && child.isPrimitiveFile()) {
                if (source.exists()) {
                    if (source.isDirectory()) {
                        dest.mkdir();
                    } else {
                        boolean res = source.renameTo(dest);
                    }
                }
            }
            String oldURL = child.getCanonicalURL();
            child.setURL(dest.getPath(), requestor);
            if (child.existsPhysical() && child.isPrimitiveFile()) {
                if (source.isDirectory()) {
                    if (source.exists()) {
                        boolean res = source.delete();
                    }
                }
            }
        }
        for (Enumeration e = cache.listChildren(); e.hasMoreElements();) {
            DelegatingVirtualFile child = (DelegatingVirtualFile) e.nextElement();
            try {
                child.delete(requestor);
            } catch (IOException ee) {
            }
        }
    }

    /**
     * Moves the handle registered under oldURL to newURL in the table; an unregistered oldURL does
     * nothing.
     */
    public void updateURL(String oldURL, String newURL) {
        DelegatingVirtualFile node = (DelegatingVirtualFile) myCache.get(oldURL);
        if (node != null) {
            if (Environment.isFileSystemCaseSensitive() || !oldURL.equalsIgnoreCase(newURL)) {
                if (node.existsPhysical() && node.isPrimitiveFile()) {
                    File virtual = new File(node.getCanonicalURL());
                    if (virtual.exists()) {
                        virtual.delete();
                    }
                }
            }
            myCache.remove(oldURL);
            myCache.put(newURL, node);
        }
    }
}
