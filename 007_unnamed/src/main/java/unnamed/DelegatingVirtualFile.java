/*
 * A VirtualFile handle identified by a URL that forwards nearly every call to a VirtualFileImpl
 * cache object when one is attached, and to the VirtualFileManagerImpl otherwise. An attached
 * cache is what makes exists() true, so queries return neutral defaults without one. Reads and
 * attribute changes throw UnsupportedChangeException without one. Writes and touch first ask the
 * manager to create or initialize the file and then use whatever cache that leaves in place.
 * delete detaches the cache, and setCache attaches or replaces it.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.impl.io.VirtualFileManagerImpl;
import com.cyrenia.together.service.io.UnsupportedChangeException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileListener;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.tools.FilePathUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

public
class DelegatingVirtualFile implements VirtualFile
{
    /**
     * Base name that getUniqueName numbers, giving names such as "untitled1" and "untitled2".
     */
    public static final String DEFAULT_NAME = "untitled";
    public VirtualFileManagerImpl manager;
    public String url;
    /**
     * Null means this handle has no backing object; most methods check it on every call, because
     * it can be replaced through setCache or cleared by delete at any time.
     */
    public VirtualFileImpl cache;

    public DelegatingVirtualFile(VirtualFileManagerImpl manager, String url)
    {
        this.manager = manager;
        this.url = url;
        cache = null;
    }

    /**
     * With no cache the listener is not registered anywhere, and a cache attached later will not
     * know about it.
     */
    public void addVirtualFileListener(VirtualFileListener listener)
    {
        if (getCache() != null)
            getCache().addListener(listener);
    }

    public Enumeration children()
    {
        return (getCache() != null) ? getCache().listChildren() :
            EmptyEnumeration.getInstance();
    }

    public Enumeration children(UnaryPredicate filter)
    {
        Diagnostic.trace("io.notImplemented",
            "children(UnaryPredicate) not implemented");
        return EmptyEnumeration.getInstance();
    }

    public Enumeration children(VirtualFileNameFilter filter)
    {
        return (getCache() != null) ? getCache().listChildrenFiltered(filter) :
            EmptyEnumeration.getInstance();
    }

    public void create(boolean directory, Object source)
    {
        getManager().create(this, directory, source);
    }

    public void createNewChildrenWatch(VirtualFileNameFilter filter)
    {
        getManager().createNewChildrenWatch(this, filter);
    }

    /**
     * The cache is checked a second time because the manager's create may attach one; if it still
     * has none, no physical file is made and no error is raised.
     */
    public void createPhysical(boolean directory, Object source) throws
        IOException
    {
        if (getCache() == null)
            getManager().create(this, directory, source);
        if (getCache() != null)
            getCache().createPhysicalFile(directory, source);
    }

    public Enumeration delegatedProperties(String prefix)
    {
        return getManager().delegatedProperties(this, prefix);
    }

    public void delete(Object source) throws IOException
    {
        if (getCache() != null)
            getCache().deleteFile(source);
        else
            getManager().delete(this, source);
        // Runs after either branch, so exists() reports false from now on, even when the manager
        // performed the delete.
        cache = null;
    }

    public void discardCache(Object source) throws IOException
    {
        getManager().discardCache(this, false, source);
    }

    public boolean isSameFile(VirtualFile file)
    {
    /* Two files are the same when they share the manager and the
     * canonical URL */
        boolean result = false;
        if (file instanceof DelegatingVirtualFile)
        {
            DelegatingVirtualFile dvf = (DelegatingVirtualFile)file;
            result =
                (dvf.getManager().equals(getManager())) &&
                (dvf.getCanonicalURL().equals(getCanonicalURL()));
        }
        return result;
    }

    /**
     * Reads the field directly; the result is the same as getCache() != null.
     */
    public boolean exists()
    {
        return cache != null;
    }

    public boolean existsPhysical()
    {
        return (getCache() != null) ? getCache().isPhysicalPresent() : false;
    }

    public Enumeration filteredChildren()
    {
        if (getCache() != null)
        {
            // The manager's filter for this directory is applied; it may be null, and its handling
            // is then up to the cache.
            VirtualFileNameFilter filter = getManager().getFilter(this);
            return getCache().listChildrenFiltered(filter);
        }
        else
            return EmptyEnumeration.getInstance();
    }

    /**
     * Whether a child of that name passes the given filter (null: any) and the manager's name
     * filter for this directory.
     */
    public boolean isFileNameAccepted(VirtualFileNameFilter filter, String shortName)
    {
        if (filter != null && !filter.accept(this, shortName))
            return false;
        // Reached only when the caller's filter passed or was null; a null manager filter accepts
        // every name.
        VirtualFileNameFilter own = getManager().getFilter(this);
        return own == null || own.accept(this, shortName);
    }

    public void storeInCache(Object source, int events)
    {
        // touch makes the manager initialize the cache so that the event below has an object to
        // fire from.
        if (getCache() == null)
            touch(source);
        getCache().fireEvent(this, source, events);
    }

    public byte [] getArrayOfBytes(Object source) throws IOException
    {
        if (getCache() != null)
        {
            // Null here means the cache does not currently hold the content in memory.
            byte [] bytes = getCache().readContent(source);
            if (bytes != null)
                return bytes;
            else
            {
                // Only Boolean.TRUE enables this path; null or any other value makes the content
                // stream straight through the manager without being kept.
                if (Boolean.TRUE.equals(getDelegatedProperty("keepFileCache")))
                {
                    // Opening and closing a stream with keep-in-cache set is what loads the
                    // content into the cache, so the second readContent can return it.
                    getInputStream(source).close(); // populate cache
                    bytes = getCache().readContent(source); // get content
                    if (IoTrace.ioErrorEnabled)
                        Diagnostic.assert_("IO.error",
                            "Cache must exist", bytes != null);
                    return bytes;
                }
                else
                    return getManager().readToArrayOfBytes(
                        getInputStream(source));
            }
        }
        else
            throw new UnsupportedChangeException(
                "Can not read from unexisting file " + getURL(),
                this, null);
    }

    public long getCacheAge()
    {
        return (getCache() != null) ? getCache().getCacheAge() : 0;
    }

    /**
     * The cache's path takes precedence over the stored url, which is only normalised by the
     * manager when no cache exists.
     */
    public String getCanonicalURL()
    {
        if (getCache() != null)
            return getCache().getPath();
        else
            return getManager().getCanonicalURL(url);
    }

    public VirtualFile getChild(String fileName)
    {
        if (getCache() != null)
            return getCache().getSibling(fileName);
        else
            return getManager().getVirtualFile(getURL(), fileName);
    }

    public VirtualFileNameFilter getDefaultFilter()
    {
        return getManager().getFilter(this);
    }

    public Object getDelegatedProperty(String key)
    {
        return getManager().getDelegatedProperty(this, key);
    }

    public Object getDelegatedProperty(String key, Object defaultValue)
    {
        return getManager().getDelegatedProperty(this, key, defaultValue);
    }

    public String getEncoding()
    {
        return (getCache() != null) ? getCache().getEncoding() : null;
    }

    public String getExtension()
    {
        return getManager().getExtension(this);
    }

    public String getFullName()
    {
        return getManager().getFullName(this);
    }

    public VirtualFileImpl getCache()
    {
        return cache;
    }

    public InputStream getInputStream(Object source) throws IOException
    {
        Object keepCache = getDelegatedProperty("keepFileCache");
        // Resolves the "keepFileCache" delegated property to a boolean; only Boolean.TRUE gives
        // true, and null or non-Boolean values give false.
        return getInputStream(source, (keepCache == null) ? false :
            Boolean.TRUE.equals(keepCache));
    }

    public InputStream getInputStream(Object source, boolean keepInCache)
        throws IOException
    {
        if (getCache() != null)
            return getCache().openInputStream(source, keepInCache);
        else
            throw new UnsupportedChangeException(
                "Can not read from unexisting file " + getURL(),
                this, null);
    }

    public VirtualFileManagerImpl getManager()
    {
        return manager;
    }

    public String getNameRelativeTo(VirtualFile f)
    {
        return getManager().getRelativeName(f.getCanonicalURL(),
            getCanonicalURL());
    }

    public OutputStream getOutputStream(Object source) throws IOException
    {
        // Creates a plain file, not a directory, through the manager; if no cache results, the
        // exception below is thrown.
        if (getCache() == null) // create physical instance
            create(false, source);
        if (getCache() != null)
            return getCache().openOutputStream(source);
        else
            throw new UnsupportedChangeException(
                "Can not write to unexisting file " + getURL(),
                this, null);
    }

    public VirtualFile getParent()
    {
        return (getCache() != null) ? getCache().getParentFile() :
            getManager().getParent(this);
    }

    public Object getProperty(String name, Object defaultValue)
    {
        return getManager().getProperty(this, name, defaultValue);
    }

    public Reader getReader(Object source) throws IOException
    {
        Object keepCache = getDelegatedProperty("keepFileCache");
        return getReader(source, (keepCache == null) ? false :
            Boolean.TRUE.equals(keepCache));
    }

    public Reader getReader(Object source, boolean keepInCache) throws
        IOException
    {
        if (getCache() != null)
            return getCache().openReader(source, keepInCache);
        else
            throw new UnsupportedChangeException(
                "Can not read from unexisting file " + getURL(),
                this, null);
    }

    public String getShortName()
    {
        if (getCache() != null)
            return getCache().getFileShortName();
        else
            return getManager().getShortName(this);
    }

    public long getTimeStamp()
    {
        return (getCache() != null) ? getCache().getTimestamp() : 0;
    }

    public String getURL()
    {
        return url;
    }

    public VirtualFile getUniqueChild(String extension) throws IOException
    {
        return getManager().getVirtualFile(this, getUniqueName(extension));
    }

    /**
     * Returns DEFAULT_NAME followed by one more than the highest number found on a child with a
     * matching extension, with ext appended after a dot when it is not empty. ext must not be
     * null, because ext.length() is called on it. For example, with ext "" and children
     * "untitled1" and "untitled3", maxNumber goes from 1 to 2 and then to 4, giving "untitled4".
     * With no numbered children the result is "untitled1".
     */
    public String getUniqueName(String ext)
    {
        int maxNumber = 1;
        Enumeration files = children();
        while (files.hasMoreElements())
        {
            VirtualFile vf = (VirtualFile)files.nextElement();
            String ext_ = vf.getExtension();
            if ((FilePathUtil.isOSCaseSensitive() && ext_.equals(ext)) ||
                (ext_.equalsIgnoreCase(ext)))
            {
                String name = vf.getShortName();
                // dot is where the extension text last occurs in the name, or -1 for an empty
                // extension; start is the last occurrence of DEFAULT_NAME.
                int dot = (ext_.length() > 0) ? name.lastIndexOf(ext_) : -1;
                int start = name.lastIndexOf(DEFAULT_NAME);
                // A name counts only when it contains DEFAULT_NAME and any extension text lies
                // beyond the end of that base name.
                if (start >= 0 && (
                    dot > (start + DEFAULT_NAME.length()) || dot < 0))
                {
                    try
                    {
                        int number =
                            Integer.parseInt(name.substring(
                            start + DEFAULT_NAME.length(),
                            (dot > 0) ? dot - 1 : name.length()));
                        // The highest number seen plus one, and never below 1; numbers that are
                        // already lower than maxNumber leave it unchanged.
                        maxNumber = (number >= maxNumber) ? number + 1 :
                            maxNumber;
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
            }
        }
        return DEFAULT_NAME + String.valueOf(maxNumber) +
            ((ext.length() > 0) ? "." + ext : "");
    }

    public Object getUserData(Object key)
    {
        return (getCache() != null) ? getCache().getProperty(key) : null;
    }

    public VirtualFileManager getVirtualFileManager()
    {
        return getManager();
    }

    public Writer getWriter(Object source) throws IOException
    {
        // Same create-then-recheck sequence as getOutputStream, opening a character stream instead
        // of a byte stream.
        if (getCache() == null) // create physical instance
            create(false, source);
        if (getCache() != null)
            return getCache().openWriter(source);
        else
            throw new UnsupportedChangeException(
                "Can not write to unexisting file " + getURL(),
                this, null);
    }

    /**
     * Passing null detaches the backing object, so exists() becomes false and the queries fall
     * back to their defaults or to the manager.
     */
    public void setCache(VirtualFileImpl cache)
    {
        this.cache = cache;
    }

    public boolean isAncestorOf(VirtualFile file)
    {
        if (getCache() != null)
            return getCache().isAncestorOf(file);
        else
            return getManager().isAncestor(this, file);
    }

    public boolean isCacheDirty()
    {
        // Reported from the cache's phantom flag; without a cache the file is never considered
        // dirty.
        return (getCache() != null) ? getCache().isPhantom() : false;
    }

    public boolean isChildDirectory(String fileName)
    {
        return (getCache() != null) ? getCache().hasChildDirectory(fileName) :
            false;
    }

    public boolean isDirectory()
    {
        return (getCache() != null) ? getCache().isDirectory() : false;
    }

    public boolean isFile()
    {
        return (getCache() != null) ? getCache().isFile() : false;
    }

    public boolean isLockedForInput()
    {
        // Without a cache the file reports itself locked for input and for output, while
        // isReadable and isWritable report false.
        return (getCache() != null) ? getCache().isLockedForInput() : true;
    }

    public boolean isLockedForOutput()
    {
        return (getCache() != null) ? getCache().isInUse() : true;
    }

    public boolean isNewChildrenWatch()
    {
        return getManager().getNewChildrenWatch(this) != null;
    }

    public boolean isPrimitiveFile()
    {
        return (getCache() != null) ? getCache().supportsPhysicalCheck() :
            false;
    }

    public boolean isReadable()
    {
        return (getCache() != null) ? getCache().isReadable() : false;
    }

    public boolean isStable()
    {
        return (getCache() != null) ? getCache().isStableFile() : false;
    }

    public boolean isWritable()
    {
        return (getCache() != null) ? getCache().isWritable() : false;
    }

    public void move(VirtualFile newFile, Object source) throws IOException
    {
        if (getCache() != null)
            getCache().moveTo(newFile, source);
        else
            getManager().move(this, newFile, source);
    }

    public void removeNewChildrenWatch()
    {
        getManager().removeNewChildrenWatch(this);
    }

    public void removeVirtualFileListener(VirtualFileListener listener)
    {
        if (getCache() != null)
            getCache().removeListener(listener);
    }

    public void saveCache(Object source) throws IOException
    {
        if (getCache() != null)
            getCache().saveToCache(false, source);
    }

    public void setEncoding(String encoding, Object source) throws IOException
    {
        if (getCache() != null)
            getCache().applyEncoding(encoding, source);
        else
            throw new UnsupportedChangeException(
                "Can not modify unexisting file " + getURL(),
                this, null);
    }

    public void setReadable(boolean value, Object source) throws IOException
    {
        if (getCache() != null)
            getCache().applyReadable(value, source);
        else
            throw new UnsupportedChangeException(
                "Can not modify unexisting file " + getURL(),
                this, null);
    }

    public void setShortName(String name, Object source) throws IOException
    {
        // Unlike the other setters, renaming works without a cache by going through the manager.
        if (getCache() != null)
            getCache().applyShortName(name, source);
        else
            getManager().setShortName(this, name, source);
    }

    public void setStable(boolean value, Object source) throws IOException
    {
        if (getCache() != null)
            getCache().applyStable(value, source);
        else
            throw new UnsupportedChangeException(
                "Can not modify unexisting file " + getURL(),
                this, null);
    }

    public void setURL(String newURL, Object source)
    {
        // When the cache itself is the source, only this handle's url is updated, so a rename that
        // the cache starts is not sent back to the cache.
        if (getCache() != null && getCache() != source)
            getCache().rename(newURL, source);
        else
            url = newURL;
    }

    public Object setUserData(Object name, Object value)
    {
        return (getCache() != null) ? getCache().putProperty(name, value) :
            null;
    }

    public void setWritable(boolean value, Object source) throws IOException
    {
        if (getCache() != null)
            getCache().applyWritable(value, source);
        else
            throw new UnsupportedChangeException(
                "Can not modify unexisting file " + getURL(),
                this, null);
    }

    public String toString()
    {
        return getCanonicalURL();
    }

    public void touch(Object source)
    {
        // The manager's initialize is expected to attach a cache here, because the next line
        // dereferences it.
        if (getCache() == null)
            getManager().initialize(this, false);
        getCache().touch(source);
    }
}
