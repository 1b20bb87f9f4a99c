package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipFile;

/**
 * Maps paths to shared VirtualFileNode handles, attaching a VirtualFile (plain file, zip/jar
 * archive or archive entry) once the path is refreshed. Archive entries use "archive path" + "!/"
 * + "entry path".
 */
public class FileManagerImpl implements FileManager
{
    public static final String EXTENSION_SEPARATOR = ".";
    public static final String PATH_SEPARATOR = "/";
    public static final String ARCHIVE_SEPARATOR = "!/";
    public static final String FRAGMENT_SEPARATOR = "#";

    /**
     * Static, so every manager shares it; it is never cleared and grows with each distinct path
     * asked for.
     */
    public static Hashtable canonicalPathCache = new Hashtable();
    /**
     * Keyed by the path a node was registered under, canonical or raw, so one file can appear
     * under two keys.
     */
    public Hashtable fileCache = new Hashtable();

    public VirtualFileNode rootFile = null;
    public boolean archivesEnabled = true;
    
    public FileManagerImpl()
    {
        this.rootFile = new VirtualFileNode(this, PATH_SEPARATOR);
	this.rootFile.setVirtualFile(new VirtualFile(this, PATH_SEPARATOR, false, false, true, 0L));
    }

    public boolean archivesEnabled() { return this.archivesEnabled; }
    
    /**
     * Returns true only when a cached child list already existed and is replaced; a first fill or
     * a null list returns false.
     */
    public boolean setEntries(VirtualFile file, String list[], Object modReason)
    {
	if (list == null)
	    file.setEntries((String[]) null, modReason);
	else if (file.getEntries() == null) 
	    file.setEntries(list, modReason);
	else
	{
	    file.setEntries(list, modReason);
	    return true;
	}
	
	return false;
    }
    
    /**
     * Merges the live directory listing with the names the VirtualFile holds; the first name seen
     * wins and unresolved children are dropped.
     */
    public Enumeration listFiles(VirtualFile file)
    {
	File f = new File(file.getPath());
	String children[] = file.getEntries();
	VirtualFileNode node = this.findFile(file.getPath());

	// A null entry list means nothing is cached yet, so the disk is read once and stored.
	boolean invalid = children == null;
	if (invalid)
	{
	    // Child list is not cached: read the file list
	    children = f.list();
	    this.setEntries(file, children, this);
	}
	
	// File.list returns null for a non-directory or on an I/O error; treat that as empty.
	if (children == null)
	    children = new String[0];

	Hashtable result = new Hashtable();
	
	for (int i = 0; i < children.length; i++)
	{
	    VirtualFileHandle child = this.resolveChild(node, children[i]);
	    if (child != null)
		result.put(children[i], child);
	}
		
	// Adds names the VirtualFile holds that the disk listing lacked, such as files not yet
	// written.
	Enumeration entries = file.entryNames();

	while (entries.hasMoreElements())
	{
	    Object name = entries.nextElement();
	    VirtualFileHandle child = this.resolveChild(node, (String) name);
	    if (result.get(name) == null && child != null)
		result.put(name, child);
	}
				       
	return result.elements();
    }
    
    /**
     * Lists an entry's siblings in its directory, for example "a/b.txt" gives the "a/" directory
     * and its entries.
     */
    public Enumeration listChildren(VirtualFileArchiveEntry file)
    {
	VirtualFileNode node = this.findFile(file.getPath());

	VirtualArchive archive = file.getArchive();

	String path = file.getEntryPath();

	// Strip the file name from (probable) directory path if
	// necessary

	int lastSlashIndex = path.lastIndexOf(PATH_SEPARATOR);
	
	String directory =
	    lastSlashIndex >= 0 ?
	    path.substring(0, lastSlashIndex + 1) : "";

	Hashtable result = new Hashtable();

	Enumeration entries = file.entryNames();

	while (entries.hasMoreElements())
	{
	    Object name = entries.nextElement();
	    String childPath = directory + (String) name;
	    
	    VirtualFileNode child = this.getOrCreateEntryFile(archive, childPath);
	    
	    // Keyed by full entry path here, so a name equal to one listEntries returns is not added
	    // twice.
	    if (result.get(childPath) == null && child != null)
	    	result.put(childPath, child);
	}

	Enumeration children = archive.listEntries(directory);

	while (children.hasMoreElements())
	{
	    Object name = children.nextElement();
	    
	    VirtualFileNode child = this.getOrCreateEntryFile(archive, (String) name);

	    if (result.get(name) == null && child != null)
		result.put(name, child);
	}

	return result.elements();
    }

    /**
     * Same merge as listChildren, at the archive root ("").
     */
    public Enumeration listArchiveEntries(VirtualArchive file)
    {
	VirtualFileNode node = this.findFile(file.getPath());
	VirtualArchive archive = file;

	Hashtable result = new Hashtable();
	
	Enumeration children = file.entryNames();

	while (children.hasMoreElements())
	{
	    Object name = children.nextElement();
	    
	    VirtualFileNode child = this.getOrCreateEntryFile(archive, (String) name);

	    if (result.get(name) == null && child != null)
		result.put(name, child);
	}

	children = file.listEntries("");

	while (children.hasMoreElements())
	{
	    Object name = children.nextElement();
	    
	    VirtualFileNode child = this.getOrCreateEntryFile(archive, (String) name);

	    if (result.get(name) == null && child != null)
		result.put(name, child);
	}
	
	return result.elements();
    }
    
    /**
     * Adds the node to the cache if its path is new, then attaches a VirtualFile when none is
     * attached.
     */
    public void registerFile(VirtualFileNode node, boolean modifiedFlag, Object modReason)
    {
	String path = node.getPath();

	if (this.findFile(path) == null)
	    this.getFileCache().put(path, node);

	if (node.getVirtualFile() == null)
	{
	    this.refreshFile(node, modifiedFlag);

	    // For a new non-directory that is not missing, seeds empty content.
	    if (!modifiedFlag && !node.isMissing())
		node.getVirtualFile().writeContent(new byte[0], modReason);
	}
    }
    
    private Hashtable getFileCache() { return this.fileCache; }
    public VirtualFileNode findFile(String path) { return (VirtualFileNode) this.getFileCache().get(path); }

    /**
     * When only "name/" exists in the archive, the slash is added so the directory entry resolves.
     */
    public String buildEntryPath(VirtualArchive archive, String localPath)
    {
	if (!localPath.endsWith("/") && !archive.containsEntry(localPath) && archive.containsEntry(localPath + "/"))
	{
	    localPath = localPath + "/";
	}
	
	return archive.getPath() + ARCHIVE_SEPARATOR + localPath;
    }

    /**
     * Only the part before the last "!/" is canonicalized; the entry path is kept as given.
     */
    public String canonicalPath(String path)
    {
	String result = (String) canonicalPathCache.get(path);

	if (result != null)
	    return result;
	
	int archiveOffset = path.lastIndexOf(ARCHIVE_SEPARATOR);

	if (archiveOffset >= 0)
	    result = PathUtils.canonicalize(path.substring(0, archiveOffset)) + path.substring(archiveOffset);
	else
	    result = PathUtils.canonicalize(path);

	canonicalPathCache.put(path, result);

	return result;
    }

    /**
     * Returns the text after the last dot of the display name, or "" when there is none.
     */
    public String extensionOf(VirtualFileHandle file)
    {
	String displayName = file.getDisplayName();
	
	int extOffset = displayName.lastIndexOf(EXTENSION_SEPARATOR);

	if (extOffset >= 0)
	    return displayName.substring(extOffset + EXTENSION_SEPARATOR.length());
	
	return "";
    }

    public String keyOf(VirtualFileHandle file)
    {
	return file.getRawPath();
    }

    /**
     * Cached in-memory content comes first; otherwise the file is read from disk by path.
     */
    public InputStream openInputStream(VirtualFile file, Object modReason) throws IOException
    {
	InputStream istr = null;
	
	if (file.getContent() != null)
	    istr = new ByteArrayInputStream(file.getContent());
	else
	{
	    File f = new File(file.getPath());
	    
	    if (istr == null)
		istr = this.openFileStream(file.getPath());
	}
	
	return istr;
    }
    
    /**
     * Returns an empty buffer that goes nowhere by itself; the caller stores the written bytes.
     */
    public OutputStream openOutputStream(VirtualFile file, Object modReason) throws IOException
    {
	return new ByteArrayOutputStream();
    }
    
    public VirtualFileHandle fileFor(VirtualFile rvf) { return rvf == this.rootFile.getVirtualFile() ? this.rootFile : this.parentOfPath(rvf.getPath()); }

    /**
     * A trailing slash marks a directory entry, so the search skips it: "a/b/" gives parent "a/".
     */
    public VirtualFileHandle resolveParent(VirtualFileArchiveEntry entry)
    {
	String path = entry.getEntryPath();
	
	int parentOffset = path.lastIndexOf(PATH_SEPARATOR);

	if (parentOffset == path.length() - 1)
	    parentOffset = path.lastIndexOf(PATH_SEPARATOR, parentOffset - 1);
	    
	VirtualFileHandle parentFile = null;
	
	if (parentOffset >= 0)
	{
	    String parentPath = path.substring(0, parentOffset + 1);
	    parentFile = this.getOrCreateEntryFile(entry.getArchive(), parentPath);
	}
	else
	{
	    // A top-level entry's parent is the archive file node itself.
	    parentFile = this.findFile(entry.getArchive().getPath());
	}

	return parentFile;
    }

    public VirtualFileHandle parentOf(VirtualFileHandle file)
    {
	return (file == this.rootFile) ? this.rootFile : this.parentOfPath(file.getPath());
    }

    /**
     * Inside an archive the parent is the enclosing entry directory, or the archive node when the
     * entry is top level.
     */
    public VirtualFileHandle parentOfPath(String filePath)
    {
	int archiveOffset = filePath.lastIndexOf(ARCHIVE_SEPARATOR);

	if (archiveOffset >= 0)
	{
	    VirtualFileNode archiveFile = this.findFile(filePath.substring(0, archiveOffset));
	    // The archive node must already be cached; otherwise the following dereference fails.
	    if (Diagnostic.isTraceEnabled("IO.error"))
		Diagnostic.assert_("IO.error", "Zip file doesn't exists: " + filePath.substring(0, archiveOffset), archiveFile != null);

	    int parentOffset = filePath.lastIndexOf(PATH_SEPARATOR);

	    if (parentOffset == filePath.length() - 1)
		parentOffset = filePath.lastIndexOf(PATH_SEPARATOR, parentOffset - 1);
	    
	    if (parentOffset >= archiveOffset + ARCHIVE_SEPARATOR.length())
	    {
		String parentPath = filePath.substring(archiveOffset + ARCHIVE_SEPARATOR.length(), parentOffset + 1);
		return this.getOrCreateEntryFile((VirtualArchive) archiveFile.getVirtualFile(), parentPath);
	    }
	    else
		return archiveFile;
	}
	else
	{
	    String parentPath = new File(filePath).getParent();
	    
	    if (parentPath != null)
		if (PathUtils.canonicalize(parentPath).equals(filePath))
		    return null;
		else
		    return this.getFile(parentPath);
	    else
		return null;
	}
    }

    public InputStream openFileStream(String path) throws IOException { return new FileInputStream(path); }
    
    public String joinPaths(String parentPath, String relPath) { return PathUtils.relativePath(parentPath, relPath); }

    public String pathOf(VirtualFile file) { return this.displayNameOf(this.findFile(file.getPath())); }

    public String nameOfEntry(VirtualFileArchiveEntry entry)
    {
	String path = entry.getEntryPath();

	// A directory entry ends in "/": "a/b/" yields "b".
	if (entry.isDirectory())
	    return path.substring(path.lastIndexOf(PATH_SEPARATOR, path.length() - 2) + 1, path.length() - 1);
	else
	{
	    int slashIndex = path.lastIndexOf(PATH_SEPARATOR);
	    
	    if (slashIndex >= 0)
		return path.substring(slashIndex + 1);
	}

	return path;
    }

    public String displayNameOf(VirtualFileHandle file)
    {
	File f = new File(file.getPath());

	return f.getParent() == null ? f.getPath() : f.getName();
    }

    /**
     * Opens the archive on demand, then joins the paths with exactly one slash.
     */
    public VirtualFileHandle childOf(VirtualFileArchiveEntry file, String localPath)
    {
	VirtualArchive archive = file.getArchive();
	if (!archive.isOpen())
	    archive.open();
	
	return getOrCreateEntryFile(archive,
				    file.getEntryPath() +
				    (file.getEntryPath().endsWith(PATH_SEPARATOR) ?
				     "" :
				     PATH_SEPARATOR) +
				    localPath);
    }

    public VirtualFileHandle resolveIn(VirtualArchive file, String localPath)
    {
	if (!file.isOpen())
	    file.open();

	return getOrCreateEntryFile(file, localPath);
    }
    
    public VirtualFileHandle resolveChild(VirtualFileHandle parent, String localPath)
    {
	if (((VirtualFileNode) parent).getVirtualFile() != null)
	    return ((VirtualFileNode) parent).getVirtualFile().getChild(localPath);
	else
	    return this.resolveFile(parent.getRawPath(), localPath);
    }

    /**
     * Looks up the raw path first, then the canonical one; a new node is cached under the
     * canonical path only.
     */
    public VirtualFileHandle getFile(String path)
    {
	VirtualFileNode f = this.findFile(path);

	if (f != null)
	    return f;

	String canonical = this.canonicalPath(path);
	
	f = (VirtualFileNode) this.getFileCache().get(canonical);

	if (f == null)
	{
	    f = new VirtualFileNode(this, path);

	    boolean modifiedFlag = false;

	    File file = new File(canonical);
	    // Files that do not exist stay unattached until refreshed or written.
	    if (file.exists())
		this.refreshFile(f, file.isDirectory());

	    this.getFileCache().put(canonical, f);
	}
    
	return f;
    }

    public VirtualFileHandle resolveFile(VirtualFileHandle parent, String localPath)
    {
	return this.resolveChild(parent, localPath);
    }

    public VirtualFileHandle resolveFile(String parentPath, String localPath)
    {
	return this.getFile(parentPath + (parentPath.endsWith(File.separator) ? "" : File.separator) + localPath);
    }
    
    public VirtualFileNode getOrCreateEntryFile(VirtualArchive archive, String entryPath)
    {
	return getOrCreateEntry(archive, entryPath, false);
    }

    /**
     * An entry is attached only if the archive holds it or directory is true; otherwise the node
     * stays unattached but cached.
     */
    public VirtualFileNode getOrCreateEntry(VirtualArchive archive, String entryPath, boolean directory)
    {
	String fullEntryPath = this.buildEntryPath(archive, entryPath);

	VirtualFileNode e = this.findFile(fullEntryPath);
		
	if (e == null)
	{
	    e = new VirtualFileNode(this, fullEntryPath);
	    this.getFileCache().put(fullEntryPath, e);
	}

	if (e.getVirtualFile() == null)
	{
	    if (archive.containsEntry(entryPath) || directory)
		e.setVirtualFile(new VirtualFileArchiveEntry(this, archive, entryPath, fullEntryPath));
	}

        return e;
    }

    /**
     * Does nothing for a node already attached. Otherwise it creates its VirtualFile and refreshes
     * parents up to the root.
     */
    public void refreshFile(VirtualFileNode file, boolean directory)
    {
	String filePath;
	VirtualFile rvf;
	
	if (file.getVirtualFile() == null)
	{
	    rvf = null;
	    boolean isArchive = false; 
	    
	    filePath = this.canonicalPath(file.getRawPath());

	    // Uses the first "!/" here, while canonicalPath and parentOfPath use the last.
	    int archiveOffset = filePath.indexOf(ARCHIVE_SEPARATOR);

	    if (this.archivesEnabled() && archiveOffset >= 0)
	    {
		VirtualFileNode archiveFile = this.findFile(filePath.substring(0, archiveOffset));
		if (Diagnostic.isTraceEnabled("IO.error"))
		    Diagnostic.assert_("IO.error", "Zip file doesn't exists: " + filePath.substring(0, archiveOffset), archiveFile != null);

		String entryPath = filePath.substring(archiveOffset + ARCHIVE_SEPARATOR.length());
		if (directory)
		    entryPath += PATH_SEPARATOR;
		
		VirtualFileNode rvfe = this.getOrCreateEntry((VirtualArchive) (archiveFile.getVirtualFile()), entryPath, true);

		rvf = rvfe.getVirtualFile();

		if (Diagnostic.isTraceEnabled("IO.error"))
		    Diagnostic.assert_("IO.error", "Zip entry not created: " + filePath, rvf != null);
	    }
	    else
	    {
		File f = new File(filePath);

		boolean exists = f.exists();

		long timeStamp = exists ? f.lastModified() : 0;
		// Paths that do not exist count as readable and writable so they can be created.
		boolean readable = exists ? f.canRead() : true;
		boolean writable = exists ? f.canWrite() : true;

		String fileName = f.getName();

		if (this.archivesEnabled())
		{
		    int extOffset = fileName.lastIndexOf(EXTENSION_SEPARATOR);
		
		    if (extOffset >= 0)
		    {
		    	// Only .zip and .jar names are opened as archives; a file that fails to open as a
		    	// zip falls back to a plain VirtualFile.
		    	if (fileName.substring(extOffset + 1).equalsIgnoreCase("zip") ||
		    	fileName.substring(extOffset + 1).equalsIgnoreCase("jar"))
		    	{
		    	    try
		    	    {
				ZipFile zipFile = new ZipFile(filePath);
		    		rvf = new VirtualArchive(this, zipFile, filePath, readable, writable, timeStamp);
		    	    }
		    	    catch (IOException e)
		    	    {
		    	    }
		    	}
		    }
		}

		if (rvf == null)
		    rvf = new VirtualFile(this, filePath, readable, writable, directory, timeStamp);
	    }
	    
	    if (Diagnostic.isTraceEnabled("IO.error"))
		Diagnostic.assert_("IO.error", "Virtual file not created " + filePath, rvf != null);
	    
	    if (file.getVirtualFile() != rvf)
		file.setVirtualFile(rvf);

	    // Recursion goes to ancestors not yet attached; attached ones stop it.
	    VirtualFileNode parent = (VirtualFileNode) this.parentOfPath(filePath);
	    if (parent != null && parent.getVirtualFile() == null)
	    	this.refreshFile(parent, true);
	}
    }
}
