/*
 * Keeps the cached state of one virtual file or directory (path, access flags, timestamp, cached
 * bytes, child names, output lock, reader count, properties) and hands physical work to a
 * VirtualFileManagerImpl. Opening, reading and deleting first fire a vetoable event to the
 * manager's all-files listeners and then to this file's own listeners; a veto fires a follow-up
 * event and becomes an UnsupportedChangeException. Setters compare old and new values and fire an
 * attribute event only on a change. Events are addressed to the manager's cached
 * DelegatingVirtualFile for the current path, and calls whose who is the manager skip the physical
 * check and some notifications.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.LessString;
import COM.objectspace.jgl.Sorting;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.impl.io.VirtualFileManagerImpl;
import com.cyrenia.together.service.io.UnsupportedChangeException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFileListener;
import com.cyrenia.together.service.io.VirtualFileLockedException;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.io.VirtualFileNameFilterAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class VirtualFileImpl
{
	/**
	 * Initial capacity of the properties Hashtable, created on the first putProperty.
	 */
	public static final int INITIAL_TABLE_SIZE = 20;
	public static final String DEFAULT_NAME = "untitled";
	public String path;
	public boolean readable;
	public boolean writable;
	public boolean directory;
	public boolean existsPhysical;
	public long timestamp;
	/**
	 * Raised by touch and by setContent from non-manager callers, reset to 0 when the manager sets
	 * content or content becomes null; for plain files isPhantom reports any value above 0.
	 */
	public long cacheAge;
	public boolean stable;
	/**
	 * While false and the file is physically present, non-manager delete, reader, writer and
	 * access-flag calls first ask the manager to check the physical file; updateAttributes sets it
	 * back to true.
	 */
	public boolean cacheValid;
	public String label;
	/**
	 * Incremented by each openInputStream and decremented only by onInputClosed and onInputFailed;
	 * any value above 0 makes isInUse true and so blocks openOutputStream.
	 */
	public int readerCount;
	/**
	 * The who that opened the output stream; while set, both input and output opens are refused
	 * until onOutputClosed or onOutputFailed clears it.
	 */
	public Object lockHolder;
	public byte content[];
	public String childNames[];
	/**
	 * Sorted Array of interned names, kept separately from childNames and set back to null once
	 * the last name is removed.
	 */
	public Array childNameSet = null;
	public VirtualFileManagerImpl manager;
	public VirtualFileListenerSet listeners;
	public Dictionary properties;
	public Object tag;

	public VirtualFileImpl(VirtualFileManagerImpl manager,
			String path,
			boolean readable,
			boolean writable,
			boolean isDir,
			boolean existsPhysical,
			long timestamp)
	{
		this.tag = null;
		this.properties = null;
		this.listeners = new VirtualFileListenerSet();
		this.manager = manager;
		this.path = path;
		this.readable = readable;
		this.writable = writable;
		this.directory = isDir;
		this.existsPhysical = existsPhysical;
		this.timestamp = timestamp;
		cacheAge = 0L;
		readerCount = 0;
		lockHolder = null;
		content = null;
		childNames = null;
		// Starts valid, so no physical check runs until invalidateCache is called.
		cacheValid = true;
	}

	public void addChildName(String name, Object who)
	{
		if(childNameSet == null)
			childNameSet = new Array();
		// Interning lets hasChildName and removeChildName find the entry by the same interned
		// string; the whole list is re-sorted in LessString order after each add.
		childNameSet.add(name.intern());
		Sorting.sort(childNameSet, new LessString());
		if(who != getManager())
			fireFileEvent(who, 7);
	}

	public void addListener(VirtualFileListener listener)
	{
		listeners.addListener(listener);
	}

	public Enumeration listChildren()
	{
		return getManager().children(this, VirtualFileNameFilterAdapter.ALL);
	}

	public Enumeration listChildrenMatching(UnaryPredicate predicate)
	{
		// Ignores the predicate and always yields an empty enumeration.
		Diagnostic.trace("io.notImplemented", "children(UnaryPredicate) not implemented");
		return EmptyEnumeration.getInstance();
	}

	public Enumeration listChildrenFiltered(VirtualFileNameFilter filter)
	{
		return getManager().children(this, filter);
	}

	public void createPhysicalFile(boolean isDir, Object who)
		throws IOException
	{
		getManager().createPhysical(this, isDir, who);
	}

	public void delete2(Object who)
		throws IOException
	{
		// Refreshes from the physical file before a non-manager delete when the cache has been
		// invalidated.
		if(who != getManager())
			if(supportsPhysicalCheck()
					&& isPhysicalPresent()
					&& !isCacheValid())
				getManager().checkPhysicalFile(this);
		DelegatingVirtualFile f = getManager().getCachedFile(path);
		// A non-manager delete is first offered to vetoable listeners as event 12; a veto fires
		// event 14 and aborts before the manager deletes anything.
		if(who != getManager())
		{
			try
			{
				fireVetoableEvent(f, who, 12);
			}
			catch(VetoException e)
			{
				fireEvent(f, who, 14);
				throw new UnsupportedChangeException("Delete file query has been vetoed", f, null);
			}
		}
		getManager().delete(this, who);
		// The timestamp is reset to 0 only after the manager's delete returns without throwing.
		timestamp = 0L;
	}

	public boolean isPhysicalPresent()
	{
		return existsPhysical;
	}

	public void fireEvent(VirtualFile file, Object who, int id)
	{
		fireEventFull(file, who, id, null, null);
	}

	public void fireEventFull(VirtualFile file, Object who, int id, String propName, Object oldValue)
	{
		// A missing cached handle drops the event silently.
		if(file == null)
			return;
		VirtualFileEvent e = null;
		// The event object is built once when the all-files listeners exist and reused for this
		// file's listeners; the all-files set is always notified first.
		VirtualFileListenerSet lst = getManager().getAllFilesListeners();
		if(lst.hasListeners())
		{
			e = new VirtualFileEvent(file, who, id, propName, oldValue);
			lst.fire(e);
		}
		if(listeners.hasListeners())
			listeners.fire(e != null ? e : new VirtualFileEvent(file, who, id, propName, oldValue));
	}

	public void fireFileEvent(Object who, int id)
	{
		// Looks up the handle under the current path; when it is missing, the assertion reports it
		// only if IO error tracing is enabled, and fireEvent then sends nothing.
		DelegatingVirtualFile cacheFile = getManager().getCachedFile(path);
		if(cacheFile == null && IoTrace.ioErrorEnabled)
			Diagnostic.assert_("IO.error", "Cached file not found", cacheFile != null);
		fireEvent(cacheFile, who, id);
	}

	public void fireAttributeEvent(VirtualFile file, Object who, String propertyName, Object oldValue)
	{
		if(file == null)
			return;
		VirtualFileEvent e = null;
		VirtualFileListenerSet lst = getManager().getAllFilesListeners();
		if(lst.hasListeners())
		{
			e = new VirtualFileEvent(file, who, propertyName, oldValue);
			lst.fire(e);
		}
		if(listeners.hasListeners())
			listeners.fire(e != null ? e : new VirtualFileEvent(file, who, propertyName, oldValue));
	}

	public void fireAttributeChange(Object who, String propertyName, Object oldValue)
	{
		DelegatingVirtualFile file = getManager().getCachedFile(path);
		if(IoTrace.ioErrorEnabled)
			Diagnostic.assert_("IO.error", "Cached file not found", file != null);
		fireAttributeEvent(file, who, propertyName, oldValue);
	}

	public void fireNameQuery(VirtualFile file, Object who, String name)
		throws VetoException
	{
		if(file == null)
			return;
		VirtualFileEvent e = null;
		VirtualFileListenerSet lst = getManager().getAllFilesListeners();
		if(lst.hasListeners())
		{
			// The proposed name travels in the property-name slot of the event, with id 19.
			e = new VirtualFileEvent(file, who, 19, name, null);
			// A VetoException thrown by the all-files listeners leaves this file's own listeners
			// unasked.
			lst.fireVetoable(e);
		}
		if(listeners.hasListeners())
			listeners.fireVetoable(e != null ? e : new VirtualFileEvent(file, who, 19, name, null));
	}

	public void fireVetoableEvent(VirtualFile file, Object who, int id)
		throws VetoException
	{
		if(file == null)
			return;
		VirtualFileEvent e = null;
		VirtualFileListenerSet lst = getManager().getAllFilesListeners();
		if(lst.hasListeners())
		{
			e = new VirtualFileEvent(file, who, id);
			lst.fireVetoable(e);
		}
		if(listeners.hasListeners())
			listeners.fireVetoable(e != null ? e : new VirtualFileEvent(file, who, id));
	}

	public void fireVetoable(Object who, int id)
		throws VetoException
	{
		DelegatingVirtualFile aVirtualFile = getManager().getCachedFile(path);
		if(aVirtualFile == null && IoTrace.ioErrorEnabled)
			Diagnostic.assert_("IO.error", "Cached file not found", aVirtualFile != null);
		fireVetoableEvent(aVirtualFile, who, id);
	}

	public byte[] getContent()
	{
		return content;
	}

	public long getCacheAge()
	{
		return cacheAge;
	}

	public byte[] readContent(Object who)
		throws IOException
	{
		// Unreadable files fail before the lock check; the UnsupportedChangeException names the
		// readable attribute.
		if(!isReadable())
			throw new UnsupportedChangeException("Cannot read from file", getManager().getCachedFile(path), "readable");
		if(!isLockedForInput())
		{
			// Null content returns null without firing any event; otherwise the cached array
			// itself is returned after the veto check, and readerCount is not changed.
			if(getContent() != null)
			{
				try
				{
					fireVetoable(who, 3);
				}
				catch(VetoException e)
				{
					fireFileEvent(who, 15);
					throw new UnsupportedChangeException("Input open query has been vetoed", getManager().getCachedFile(path), null);
				}
				return getContent();
			} else
			{
				return null;
			}
		} else
		{
			throw new VirtualFileLockedException((new StringBuffer()).append("File is locked for input by: ").append(lockHolder).toString(), getManager().getCachedFile(path));
		}
	}

	public final String getPath()
	{
		return path;
	}

	public VirtualFile getSibling(String aPath)
	{
		return getManager().getVirtualFile(path, aPath);
	}

	public String getEncoding()
	{
		return getManager().findEncoding(this);
	}

	public InputStream openInputStream(Object who, boolean createContent)
		throws IOException
	{
		if(!isReadable())
			throw new UnsupportedChangeException("Cannot read from file", getManager().getCachedFile(path), "readable");
		// Only an output lock blocks input; other open readers do not.
		if(!isLockedForInput())
		{
			try
			{
				fireVetoable(who, 3);
			}
			catch(VetoException e)
			{
				fireFileEvent(who, 15);
				throw new UnsupportedChangeException("Input open query has been vetoed", getManager().getCachedFile(path), null);
			}
			InputStream s = getManager().getInputStream(this, who, createContent);
			// The count is raised only after the manager has returned a stream, so a veto or a
			// failure in getInputStream leaves it unchanged.
			readerCount++;
			return s;
		} else
		{
			throw new VirtualFileLockedException((new StringBuffer()).append("File is locked for input by: ").append(lockHolder).toString(), getManager().getCachedFile(path));
		}
	}

	public VirtualFileManagerImpl getManager()
	{
		return manager;
	}

	public OutputStream openOutputStream(Object who)
		throws IOException
	{
		// The writable flag is checked only for physically present files, so a file not yet
		// created can be opened for output even when writable is false.
		if(isPhysicalPresent())
			if(!isWritable())
				throw new UnsupportedChangeException("Cannot write to file", getManager().getCachedFile(path), "writable");
		// Output needs exclusive use: any open reader or existing output lock refuses it.
		if(!isInUse())
		{
			try
			{
				fireVetoable(who, 5);
			}
			catch(VetoException e)
			{
				fireFileEvent(who, 16);
				throw new UnsupportedChangeException("Output open query has been vetoed", getManager().getCachedFile(path), null);
			}
			OutputStream s = getManager().getOutputStream(this, who);
			// Taking the lock here makes isLockedForInput and isInUse true until the output stream
			// is reported closed or failed.
			lockHolder = who;
			return s;
		}
		// Without a lock holder the refusal came from open readers, so the message names no
		// holder.
		if(lockHolder != null)
			throw new VirtualFileLockedException((new StringBuffer()).append("File is locked for output by: ").append(lockHolder).toString(), getManager().getCachedFile(path));
		else
			throw new VirtualFileLockedException("File is locked for output", getManager().getCachedFile(path));
	}

	public VirtualFile getParent4()
	{
		return getManager().getParent(this);
	}

	public Object getTag()
	{
		return tag;
	}

	public String[] getChildNames()
	{
		return childNames;
	}

	public Reader openReader(Object who, boolean createContent)
		throws IOException
	{
		// Same physical refresh as in delete2, skipped when the manager itself is the caller.
		if(who != getManager())
			if(supportsPhysicalCheck()
					&& isPhysicalPresent()
					&& !isCacheValid())
				getManager().checkPhysicalFile(this);
		// Uses the manager's encoding for this file; an unknown encoding fails before the stream
		// is opened.
		String encoding = getEncoding();
		new InputStreamReader(new ByteArrayInputStream(new byte[0]), encoding);
		return new BufferedReader(new InputStreamReader(openInputStream(who, createContent), encoding));
	}

	public String getShortName3()
	{
		return getManager().getShortName(this);
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public Object getProperty(Object key)
	{
		if(properties == null)
			return null;
		else
			return properties.get(key);
	}

	public VirtualFileManager getFileManager()
	{
		return (VirtualFileManager) getManager();
	}

	public Writer openWriter(Object who)
		throws IOException
	{
		if(who != getManager())
			if(supportsPhysicalCheck()
					&& isPhysicalPresent()
					&& !isCacheValid())
				getManager().checkPhysicalFile(this);
		String encoding = getEncoding();
		// Building a throwaway writer over a byte buffer makes an unsupported encoding throw
		// before openOutputStream fires its vetoable event and takes the lock.
		new OutputStreamWriter(new ByteArrayOutputStream(), encoding);
		return new BufferedWriter(new OutputStreamWriter(openOutputStream(who), encoding));
	}

	public boolean hasChildName(String name)
	{
		// The query is interned to match the stored entries; with no set the answer is false.
		return childNameSet != null ? childNameSet.contains(name.intern()) : false;
	}

	public void onInputFailed(InputStream s, IOException e, Object who)
	{
		onInputClosed(s, who);
	}

	public void onInputClosed(InputStream s, Object who)
	{
		readerCount--;
		fireFileEvent(who, 4);
	}

	public boolean isAncestorOf(VirtualFile child)
	{
		return getManager().isAncestor(this, child);
	}

	public boolean isPhantom()
	{
		// A directory counts as a phantom when it is not physically present; a plain file does
		// when cacheAge is above 0, for example after one touch.
		return isDirectory() ? !isPhysicalPresent() : cacheAge > 0L;
	}

	public boolean hasChildDirectory(String path)
	{
		return getManager().isChildDirectory(this, path);
	}

	public boolean isDirectory()
	{
		return directory;
	}

	public boolean isFile()
	{
		return !directory;
	}

	public boolean isLockedForInput()
	{
		return lockHolder != null;
	}

	public boolean isInUse()
	{
		return readerCount > 0 || lockHolder != null;
	}

	public boolean supportsPhysicalCheck()
	{
		return true;
	}

	public boolean isReadable()
	{
		return readable;
	}

	public boolean isCacheValid()
	{
		return cacheValid;
	}

	public boolean isStable2()
	{
		return getManager().isStable(this);
	}

	public boolean isWritable()
	{
		return writable;
	}

	public void moveTo(VirtualFile dest, Object who)
		throws IOException
	{
		getManager().move(this, dest, who);
	}

	public void onOutputFailed(OutputStream s, IOException e, Object who)
	{
		// Notifies the manager and clears the lock as onOutputClosed does, so a failed write does
		// not leave the file locked.
		getManager().outputClosed(this, s, who);
		lockHolder = null;
		fireFileEvent(who, 6);
	}

	public void onOutputClosed(OutputStream s, Object who)
	{
		lockHolder = null;
		getManager().outputClosed(this, s, who);
		fireFileEvent(who, 6);
	}

	public boolean removeChildName(String name, Object who)
	{
		// Returns false with no event when the set is missing or lacks the name; removing the last
		// name turns the set back to null.
		if(childNameSet != null && childNameSet.contains(name.intern()))
		{
			childNameSet.remove(name);
			if(childNameSet.size() == 0)
				childNameSet = null;
			fireFileEvent(who, 7);
			return true;
		} else
		{
			return false;
		}
	}

	public void removeListener(VirtualFileListener listener)
	{
		listeners.removeListener(listener);
	}

	public boolean updateAttributes(boolean aReadability, boolean aWritability, boolean isDir, boolean physical, long lastModified, Object who)
	{
		// Each of the five values is compared separately and fires its own attribute event with
		// the old value; example: only writable differs, so one "writable" event is fired and true
		// is returned.
		boolean result = false;
		if(isReadable() != aReadability)
		{
			result = true;
			Boolean old = new Boolean(readable);
			readable = aReadability;
			fireAttributeChange(who, "readable", old);
		}
		if(writable != aWritability)
		{
			result = true;
			Boolean old = new Boolean(writable);
			writable = aWritability;
			fireAttributeChange(who, "writable", old);
		}
		if(isDirectory() != isDir)
		{
			result = true;
			Boolean old = new Boolean(directory);
			directory = isDir;
			fireAttributeChange(who, "directory", old);
		}
		if(isPhysicalPresent() != physical)
		{
			result = true;
			Boolean old = new Boolean(existsPhysical);
			existsPhysical = physical;
			fireAttributeChange(who, "existsPhysical", old);
		}
		// The timestamp goes through setTimestamp, which can also fire event 7 when no content is
		// cached.
		if(timestamp != lastModified)
		{
			result = true;
			setTimestamp(lastModified, who);
		}
		// The cache is marked valid even when nothing changed.
		cacheValid = true;
		return result;
	}

	public void saveToCache(boolean createContent, Object who)
		throws IOException
	{
		getManager().saveCache(this, createContent, who);
	}

	public void setContent(byte aContent[], Object who)
	{
		boolean propText = false;
		// Event 7 is due only when the old content was non-empty and a different array replaces
		// it, and only if the cache was already aged, the new content is non-null or the manager
		// is the caller.
		if(getCacheAge() > 0L || aContent != null || who == getManager())
			propText = content != null && content.length > 0 && content != aContent;
		content = aContent;
		// Example: cacheAge 2 and a non-manager sets new bytes, giving 3; a manager caller or null
		// content resets it to 0. The cacheage event fires before event 7.
		setCacheAge(content != null && who != getManager() ? cacheAge + 1L : 0L, who);
		if(propText)
			fireFileEvent(who, 7);
	}

	public void setCacheAge(long aCacheAge, Object who)
	{
		// The boxed old value is sent with the "cacheage" event, which fires only when the value
		// really changes.
		boolean propText = cacheAge != aCacheAge;
		Long old = new Long(cacheAge);
		cacheAge = aCacheAge;
		if(propText)
			fireAttributeChange(who, "cacheage", old);
	}

	public final void rename(String name, Object who)
	{
		// The handle must be fetched before the path changes, since the lookup is keyed by the old
		// path.
		DelegatingVirtualFile cacheFile = getManager().getCachedFile(path);
		String newPath = getManager().getCanonicalURL(name);
		getManager().updateChildrenURL(this, name, who);
		getManager().updateURL(path, newPath);
		// The tag is cleared on every rename.
		tag = null;
		String old = path;
		path = newPath;
		cacheFile.setURL(name, this);
		fireAttributeEvent(cacheFile, who, "fullName", old);
	}

	public void setEncoding2(String aValue, Object who)
		throws IOException
	{
		String old = getEncoding();
		// Unchanged means both values are null, or both are non-null and equal; example: old
		// "UTF-8" and new null count as a change.
		boolean areEqual = (aValue == null && old == null) || (aValue != null && old != null) && old.equals(aValue);
		if(!areEqual)
		{
			getManager().setEncoding(this, aValue);
			fireAttributeChange(who, "encoding", old);
		}
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}

	public void setChildNames(String names[], Object who)
	{
		// Event 7 fires only when both the old and new arrays are non-null; changes to or from
		// null are silent.
		boolean propText = names != null && childNames != null;
		childNames = names;
		if(propText)
			fireFileEvent(who, 7);
	}

	public void setReadable2(boolean aValue, Object who)
		throws IOException
	{
		if(who != getManager())
			if(supportsPhysicalCheck()
					&& isPhysicalPresent()
					&& !isCacheValid())
				getManager().checkPhysicalFile(this);
		if(aValue != isReadable())
		{
			// The manager is updated first, so if it throws, the field keeps its old value and no
			// event fires.
			getManager().setReadable(this, aValue);
			Boolean old = new Boolean(readable);
			readable = aValue;
			fireAttributeChange(who, "readable", old);
		}
	}

	public void setShortName2(String name, Object who)
		throws IOException
	{
		// The old name is read before the change, and the event fires only when the manager
		// reports that it applied the new name.
		String old = getShortName3();
		if(getManager().setShortName(this, name, who))
			fireAttributeChange(who, "shortName", old);
	}

	public void setStable2(boolean aValue, Object who)
		throws IOException
	{
		// Compares against the manager's answer, not the stable field; the field supplies the old
		// value for the event.
		if(aValue != isStable2())
		{
			Boolean old = new Boolean(stable);
			getManager().setStable(this, aValue);
			fireAttributeChange(who, "stable", old);
		}
	}

	public void setTimestamp(long aTimestamp, Object who)
	{
		boolean propText = timestamp != aTimestamp;
		Long old = new Long(timestamp);
		timestamp = aTimestamp;
		if(propText)
		{
			fireAttributeChange(who, "timestamp", old);
			// Without cached content a timestamp change also fires event 7.
			if(content == null)
				fireFileEvent(who, 7);
		}
	}

	public Object putProperty(Object key, Object value)
	{
		if(properties == null)
			properties = new Hashtable(INITIAL_TABLE_SIZE);
		// A null value removes the key and returns null rather than the previous value; the table
		// is still created if it was missing.
		if(value != null)
			return properties.put(key, value);
		else
			properties.remove(key);
		return null;
	}

	public void setWritable2(boolean aValue, Object who)
		throws IOException
	{
		if(who != getManager())
			if(supportsPhysicalCheck()
					&& isPhysicalPresent()
					&& !isCacheValid())
				getManager().checkPhysicalFile(this);
		if(aValue != isWritable())
		{
			getManager().setWritable(this, aValue);
			Boolean old = new Boolean(writable);
			writable = aValue;
			fireAttributeChange(who, "writable", old);
		}
	}

	public void touch(Object who)
	{
		// Gives the file empty content when it has none and ages the cache by one, which makes a
		// plain file report isPhantom.
		if(content == null)
			content = new byte[0];
		setCacheAge(cacheAge + 1L, who);
	}

	public void invalidateCache()
	{
		cacheValid = false;
	}

	public Enumeration enumerateChildNames()
	{
		// Enumerates a clone, so adding or removing names during the enumeration does not affect
		// it.
		return childNameSet != null ? ((Array) childNameSet.clone()).elements() : EmptyEnumeration.getInstance();
	}

	// ---- the names the file manager and the file handles (DelegatingVirtualFile) use

	/** The folder the file is in. */
	public VirtualFile getPhysicalParent()
	{
		return getParent4();
	}

	public VirtualFile getParentFile()
	{
		return getParent4();
	}

	/** The short name as stored. */
	public String getStoredShortName()
	{
		return getShortName3();
	}

	public String getFileShortName()
	{
		return getShortName3();
	}

	/** Deletes the file (asking the vetoable listeners first). */
	public void deleteCache(Object who) throws IOException
	{
		delete2(who);
	}

	/**
	 * Same path as deleteCache: both run delete2 with its physical check and veto.
	 */
	public void deleteFile(Object who) throws IOException
	{
		delete2(who);
	}

	public boolean isStableFile()
	{
		return isStable2();
	}

	/**
	 * The apply methods forward to the matching setters and keep their change checks and events.
	 */
	public void applyEncoding(String encoding, Object who) throws IOException
	{
		setEncoding2(encoding, who);
	}

	public void applyReadable(boolean value, Object who) throws IOException
	{
		setReadable2(value, who);
	}

	public void applyShortName(String name, Object who) throws IOException
	{
		setShortName2(name, who);
	}

	public void applyStable(boolean value, Object who) throws IOException
	{
		setStable2(value, who);
	}

	public void applyWritable(boolean value, Object who) throws IOException
	{
		setWritable2(value, who);
	}
}
