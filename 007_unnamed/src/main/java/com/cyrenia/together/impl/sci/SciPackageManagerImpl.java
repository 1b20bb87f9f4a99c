package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.util.Key;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.impl.sci.enum_.SciPackageEnumerationAdapter;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Descriptor;
import unnamed.SingleElementEnumeration;
import unnamed.InstanceHolder;

/**
 * Implementation of {@link SciPackageManager}.
 */
public class SciPackageManagerImpl extends SciPackageManager {
	/**
	Predicate interface that is used when iterating over package files.
	*/
	static interface ProjectRootPredicate {
		/**
		Used to test if supplied project root is suitable.
		@param root is project root to test
		@param file, the dir in the root to test
		@return true, if given root and dir are suitable
		*/
		public boolean execute(ProjectRoot root, VirtualFile file);
	}

	public static final Object SCI_PACKAGE_KEY = new Key("SciPackageManager.SCI_PACKAGE_KEY");
	public static final Object DIRECTORIES_KEY = new Key("SciPackageManager.DIRECTORIES_KEY");
	public HashMap myFileToPackageMap = new HashMap();
	public HashMap myDir2RootMap = new HashMap();
	public VirtualFileNameFilter myNewFileWatcher;
	public VirtualFilePropertyDelegate myNewFileWatchDelegate;
	public VirtualFilePropertyDelegate myKeepCacheDelegate;

/**
Constructor
*/
public SciPackageManagerImpl() {
	Project project = ProjectAccess.getProject();
	// With no project at construction time, no listener is added and the directory-to-root cache
	// is never cleared.
	if (project != null)
		project.addProjectListener(new ProjectAdapter() {
			public void projectClosed(ProjectEvent event){
				myDir2RootMap.clear();
			}

			public void projectOpened(ProjectEvent event) {
				myDir2RootMap.clear();
			}

			public void projectStructureChanged(ProjectEvent event){
				myDir2RootMap.clear();
			}
		});

	myNewFileWatcher = new KnownFileTypeFilter();

	myNewFileWatchDelegate = new VirtualFilePropertyDelegate() {
		public Enumeration mySupportedKeys = new SingleEnumeration("newChildrenWatch");

		public Object getDelegatedProperty(VirtualFile file, Object key) {
			if ("newChildrenWatch".equals(key))
			{
				// The new-file watcher is only offered for files that are keys in
				// myFileToPackageMap.
				if (myFileToPackageMap.get(file) != null)
					return myNewFileWatcher;
			}
			return null;
		}

		public Enumeration supportedKeys() {
			return mySupportedKeys;
		}
	};

	myKeepCacheDelegate = new VirtualFilePropertyDelegate() {
		public Enumeration mySupportedKeys = new SingleEnumeration("keepFileCache");

		public Object getDelegatedProperty(VirtualFile file, Object key) {
			// The keep-cache property is reported only for language files in an open project's
			// root. It is TRUE for writable roots and FALSE for all other roots.
			if (!ProjectAccess.getProject().isOpen())
				return null;
			if (Util.getLanguage(file) == null)
				return null;

			ProjectRoot root = ProjectAccess.getProject().findRoot(file);
			if (root == null)
				return null;

			if ("writable".equals(root.getAccess()))
				return Boolean.TRUE;
			else
				return Boolean.FALSE;
		}

		public Enumeration supportedKeys() {
			return mySupportedKeys;
		}
	};

	// The instance is registered before the delegates, so property queries that reach
	// SciPackageManager find this manager.
	SciPackageManager.setInstance(this);
	VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(myNewFileWatchDelegate);
	VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(myKeepCacheDelegate);
}

/**
Puts package "pack" to cache using "file" as a key in cache.
For a directory that is not a MyVirtualFile, all directories of the same
package and model part are collected; if one of them is already cached,
that cached package is used instead. All those directories are mapped
to the package and stored under DIRECTORIES_KEY.

@param pack is package to add
@param file is the file used as a key of the cache entry
@return the cached package, or null if the file has no qualified package name
*/
private SciPackage cache(SciPackage pack, VirtualFile file) {
	// Plain files are mapped one-to-one; only directories get a DIRECTORIES_KEY list.
	if (file.isFile()) {
		if (file instanceof MyVirtualFile)
			file.setUserData(SCI_PACKAGE_KEY, pack);
		else
			myFileToPackageMap.put(file, pack);
	} else {
		// A MyVirtualFile keeps its package in its own user data and is never put into
		// myFileToPackageMap.
		if (file instanceof MyVirtualFile) {
			file.setUserData(SCI_PACKAGE_KEY, pack);
			Array files = new Array();
			files.add(file);
			((SciObject)pack).setUserProperty(DIRECTORIES_KEY, files);
		} else {
			String pName = getQualifiedPackageName(file);
			if (pName == null)
				return null;

			Enumeration files = files(pName, getModelPart(file));
			Array dirs = new Array();
			// If any directory of the same package and model part is already cached, its package
			// replaces the new one. That way, all directories of one package share a single
			// SciPackage.
			while (files.hasMoreElements()) {
				VirtualFile vf = (VirtualFile)files.nextElement();
				SciPackage p = (SciPackage) myFileToPackageMap.get(vf);
				if (p != null)
					pack = p;
				// Files are skipped and duplicates dropped, so DIRECTORIES_KEY holds each
				// directory only once.
				if (vf.isDirectory() && !dirs.contains(vf))
					dirs.add(vf);
			}
			// Every collected directory is mapped to the chosen package, so a later lookup through
			// any of them returns the same object.
			for (int i = 0; i < dirs.size(); i++) {
				myFileToPackageMap.put(dirs.at(i), pack);
			}
			((SciObject)pack).setUserProperty(DIRECTORIES_KEY, dirs);
		}
	}
	return pack;
}

/**
Can be used to test if provided file is deletable or not.
@param file is VF which must be tested
@return false if this file (or one or descedants) is not deletable for some reason,
 otherwise this method return true;
*/
public boolean canDelete(VirtualFile file) {
	// A MyVirtualFile can always be deleted; its children are not checked.
	if (file instanceof MyVirtualFile)
		return true;

	if (!file.isWritable()) {
		IdeAccess.setErrorMessageInfo("Could not delete read only file " + file.getCanonicalURL());
		return false;
	}

	ProjectRoot root = ProjectAccess.getProject().findRoot(file);
	if (root == null)
		return false;
	if (!"writable".equals(root.getAccess())) {
		IdeAccess.setErrorMessageInfo("Could not delete files from not writable root " + root.getVirtualFile().getCanonicalURL());
		return false;
	}

	// A directory is deletable only if all of its descendants are, checked recursively. The first
	// failure stops the check, and its error message is the one left set.
	for (Enumeration e = file.children(); e.hasMoreElements(); ) {
		VirtualFile child = (VirtualFile) e.nextElement();
		if (!canDelete(child)) {
			return false;
		}
	}
	return true;
}

/**
Checks whether the given files (and the contents of given directories)
can be pasted into the package, i.e. whether a suitable writable file exists for each of them.
@param pack is Sci package which filesToCheck will be tested
@param filesToCheck is enumeration VirtualFile objects
@return true if each file in filesToCheck can be added to the package
*/
public boolean canPasteFiles(SciPackage pack, Enumeration filesToCheck) {
	while (filesToCheck.hasMoreElements()) {
		VirtualFile file = (VirtualFile) filesToCheck.nextElement();
		// Files are checked against the root for their extension's file type. Directories need any
		// writable location, and their filtered children are then checked recursively.
		if (file.isFile()) {
			if (!hasWritableFile(pack, InstanceHolder.getInstance().findFileEntry(file.getExtension())))
				return false;
		} else {
			if (!hasWritableFile(pack, null))
				return false;
			if (!canPasteFiles(pack, file.filteredChildren()))
				return false;
		}

	}
	return true;
}

/**
Clears the file-to-package cache.
*/
public void clearAll() {
	myFileToPackageMap.clear();
}

/**
Returns an enumeration of files that represent pack.
@param pack is package to examine
@return an enumeration of VirtualFile objects.
*/
public Enumeration files(SciPackage pack) {
    if (pack instanceof SciPackageFileBase) {
		return new SingleEnumeration(((SciPackageFileBase)pack).getVirtualFile());
	} else {
		// A directory package that was never cached through cache() has no list and yields an
		// empty enumeration.
		Array dirs = (Array) ((SciObject)pack).getUserProperty(DIRECTORIES_KEY);
		return (dirs == null) ? EmptyEnumeration.getInstance() : dirs.elements();
	}
}

/**
Returns an enumeration of files corresponding to the package given by parameters,
taken from the project roots.

@param qualifiedName is fully-qualified name of package
@param modelPart is the model part to restrict the result
@return enumeration of VirtualFile objects that represent package.
*/
private Enumeration files(String qualifiedName, String modelPart) {
	return new FilterEnumeration(ProjectAccess.getProject().roots(), new PackageFolderFinder(modelPart, qualifiedName, this));
}

/**
Returns the cached package for the given file, if any.
@param file is a file to lookup
@return SciPackage or null
*/
public SciPackage findCachedPackage(VirtualFile file) {
	// A plain file only has a cached package if it is a design-language file or an old design
	// package file. For any other file, null is returned without looking at the cache.
	if (file.isFile() && !Util.isLanguageFile(file, "design") && !Util.isOldDesingPackage(file.getShortName()))
		return null;
	return (file instanceof MyVirtualFile)
		? (SciPackage) file.getUserData(SCI_PACKAGE_KEY)
		: (SciPackage) myFileToPackageMap.get(file);
}

/**
Returns the first cached package found for a file of the package given by parameters.
@param qualifiedName is package's qualified name
@param modelPart is one of "model" or "component", or "import"
@return cached package or null.
*/
public SciPackage findCachedPackage(String qualifiedName, String modelPart) {
	for (Enumeration e = files(qualifiedName, modelPart); e.hasMoreElements();) {
		VirtualFile file = (VirtualFile) e.nextElement();
		SciPackage pack = findCachedPackage(file);
		if (pack != null)
			return pack;
	}
	return null;
}

/**
Find file inside the given SciPackage.
@param pack is SciPackage to search
@param pred is predicate check that is applyed to all roots that intersect the pack
@return VirtualFile or null
*/
private VirtualFile findFile(SciPackage pack, ProjectRootPredicate pred) {
	for (Enumeration e = files(pack); e.hasMoreElements();) {
		VirtualFile file = (VirtualFile) e.nextElement();
		if (file instanceof MyVirtualFile) {
			return file;
		} else {
			ProjectRoot root = ProjectAccess.getProject().findRoot(file);
			if ((root != null) && pred.execute(root, file))
				return file;
		}
	}
	return null;
}

/**
Returns the cached package for the given file.
Otherwise, this method creates (without adding files) new package for given file
and caches it.
@param file is a file to lookup
@return SciPackage.
*/
public SciPackage findPackage(VirtualFile file) {
	// A cached package is returned as it is, so repeated lookups give the same object.
	SciPackage pack = findCachedPackage(file);
	if (pack != null) // no need to cache again
		return pack;

	// if we am here, we have no cache found, so thus we have to create 'pack'
	SciPackageCommonImpl commonPack;
	if (file.isDirectory()) {
		commonPack = new SciPackageDirectoryImpl();
	} else {
        // A file gets a file-based package built from the design model's file; a directory gets a
        // directory package.
        commonPack = new SciPackageFileImpl(Factory.createFile(SciModelBase.getInstance().getFile("design", file)));
    }

	return cache(commonPack, file);
}

/**
Returns the package for the first file of the package given by parameters,
if and only if there is at least one such file.
@param qualifiedName is name of the package to find
@param modelPart is one of "model", "component" or "import" to restrict result
@return SciPackage for first suitable file in files() enumeration, or null.
*/
public SciPackage findPackage(String qualifiedName, String modelPart) {
	// An empty enumeration returns null rather than creating a package.
	Enumeration e = files(qualifiedName, modelPart);
	if (!e.hasMoreElements())
		return null;
	return findPackage((VirtualFile) e.nextElement());
}

/**
Returns any root of given package for which it is possible
to put files of given fileType.
@param pack is SciPackage needed to examine
@param fileType is one of file type descriptors
@return such VirtualFile, or null otherwise
*/
public VirtualFile findWritableFile(SciPackage pack, Descriptor fileType) {
	return findWritableFile(pack, fileType, new Vector());
}

private VirtualFile findWritableFile(SciPackage pack, Descriptor fileType, Vector exclude) {
	VirtualFile writableFile = findFile(pack, new ProjectRootPredicate() {
		public boolean execute(ProjectRoot pr, VirtualFile file) {
			if (!pr.getAccess().equals("writable"))
				return false;
			if (!file.isWritable())
				return false;
			if (file != null && exclude.contains(file))
				return false;

			return (fileType == null) ? true : pr.hasFileType(fileType.getPath());
		}
	});
	if (writableFile != null)
		return writableFile;

	// A file-based package is never given a new directory under its parent.
	if (pack instanceof SciPackageFileBase)
		return null;

	SciPackage parent = pack.getParentPackage();
	if (parent == null)
		return null;

	// exclude the parents of already excluded dirs as well
	int n = exclude.size();
	for (int i = 0; i < n; i++) {
		VirtualFile file = (VirtualFile) exclude.elementAt(i);
		VirtualFile parentFile = file.getParent();

		if (!exclude.contains(parentFile))
			exclude.addElement(parentFile);
	}

	VirtualFile parentDir = findWritableFile(parent, fileType, exclude);

	if (parentDir == null)
		return null;
	// if parentDir already contains a non-writable child with the
	// package's name, we have to find another parent dir.

	VirtualFile packDir = parentDir.getChild(pack.getName());

	// A directory with the package's name that exists but is read-only cannot hold new files, so
	// its parent is excluded and another writable parent is searched for until a usable directory
	// is found or none remains.
	while (packDir.exists() && !packDir.isWritable()) {
		if (!exclude.contains(parentDir))
			exclude.addElement(parentDir);

		parentDir = findWritableFile(parent, fileType, exclude);
		if (parentDir == null)
			return null;

		packDir = parentDir.getChild(pack.getName());
	}
	// The package directory is created before it is registered, so DIRECTORIES_KEY only ever lists
	// directories that exist.
	packDir.create(true, SciModelBase.getInstance());
	// update cache: this dir must be added to the existing dirs
	Array dirs = (Array) ((SciObject)pack).getUserProperty(DIRECTORIES_KEY);
	// The new directory is appended to the package's directory list, so later calls to files(pack)
	// also see it. This assumes the property was set by cache().
	dirs.add(packDir);
	return packDir;
}

/**
For given package returns 'model', 'component' or 'import'.
@param pack is Sci package in question
@return 'model', or 'component', or 'import', or null
*/
public String getModelPart(SciPackage pack) {
	Enumeration e = files(pack);
	if (e.hasMoreElements()) {
		return getModelPart((VirtualFile) e.nextElement());
	} else {
		return null;
	}
}

/**
For given file returns 'model', 'component' or 'import',
@param file is VirtualFile in question from project root
@return 'model', 'component', 'import', or null
*/
public String getModelPart(VirtualFile file) {
	if (file instanceof MyVirtualFile)
		return null;
	ProjectRoot root = ProjectAccess.getProject().findRoot(file);
	if (root == null)
		return null;
	else
		return getModelPart(root);
}

/**
For given root returns its model part property, or 'model', 'component' or 'import',
@param root is ProjectRoot in question
@return model part, or null for skipped roots
*/
public String getModelPart(ProjectRoot root) {
	// Skipped roots have no model part. An explicit "modelPart" property takes priority; otherwise
	// writable and readonly roots count as "model".
	if (root.getAccess().equals("skip"))
		return null;
	if (root.getProperty("modelPart") != null) {
		return root.getProperty("modelPart");
	} else {
		if (root.getAccess().equals("writable") || root.getAccess().equals("readonly"))
			return "model";
        if (root.getProperty("component") != null)
            return "component";
        else
            return "import";
	}
}

/**
Returns parent package of given one, or null.
@param pack is package to examine
@return SciPackage or null
*/
public SciPackage getParentPackage(SciPackage pack) {
    for (Enumeration e = files(pack); e.hasMoreElements();) {
		VirtualFile file = (VirtualFile) e.nextElement();
		VirtualFile parentFile = file.getParent();
		if (parentFile != null) {
			SciPackage parent =  findPackage(parentFile);
			if (parent != null) {
				// For a MyVirtualFile, the package of the parent file is returned without checking
				// roots.
				if (file instanceof MyVirtualFile) {
					// for MyVirtualFile the package of the parent file is returned as is
				} else {
					ProjectRoot parentRoot = ProjectAccess.getProject().findRoot(parentFile);
					ProjectRoot thisRoot = ProjectAccess.getProject().findRoot(file);
					// Both packages share a root, so the directory parent is also the package
					// parent. Across roots, the parent is looked up by qualified name within the
					// same model part.
					if (thisRoot.equals(parentRoot)) {
						// we are in same root
						return parent;
					} else {
						// we are in non-equal roots, so look the parent up by qualified name.
						String qName = getQualifiedPackageName(file);
						// A name without a dot is a top-level package, so it has no parent.
						int idx = qName.lastIndexOf('.');
						if (idx < 0)
                            return null; // the file is top-level
                        return findPackage(qName.substring(0, idx), getModelPart(file));
					}
				}
				return parent;
			}
		}
	}
	return null;
}

/**
Helper method to get full qualified package name from given VirtualFile dir
@param file is VirtualFile directory for which full qualified name must be found
@return qualified name of package, or null if the file is not in a usable root
*/
public String getQualifiedPackageName(VirtualFile file) {
	ProjectRoot root = null;
	String prefix = null;
	VirtualFile rootDir = null;
	if (!(file instanceof MyVirtualFile))
	{
		root = ProjectAccess.getProject().findRoot(file);
		if ((root == null) || ("skip".equals(root.getAccess())))
			return null;
		prefix = root.getPackagePrefix();
		rootDir = root.getVirtualFile();
	}
	StringBuffer buffer = new StringBuffer();
	// Path segments are prepended while walking up to the root directory. For a file under
	// root/a/b, the result is "a.b". A dot inside a directory name becomes '*' so that it cannot
	// be read as a package separator.
	while (((file != null)) && (!file.equals(rootDir)))
	{
		String segment = file.getShortName().replace('.', '*');
		if (buffer.length() > 0)
			buffer.insert(0, '.');
		buffer.insert(0, segment);
		VirtualFile parent = file.getParent();
		// the topmost file may carry its own prefix
		if (parent == null)
			prefix = (String) file.getUserData(QUALIFIED_NAME_PREFIX_KEY);
		file = parent;
	}
	// The root's package prefix is prepended with a dot. For example, prefix "com.x" and path
	// "a.b" give "com.x.a.b". An empty path gives just the prefix.
	if ((prefix != null) && (prefix.length() > 0))
	{
		if ((buffer.length() > 0) && (buffer.charAt(0) != '.'))
			buffer.insert(0, '.');
		buffer.insert(0, prefix);
	}
	return buffer.toString();
}

/**
Returns the project root of the given directory, cached by its URL.
*/
public ProjectRoot getRootForDir(VirtualFile dir) {
	if (Diagnostic.DEBUG)
		Diagnostic.assertWithMessage("Wrong parameter! Directory expected.", dir.isDirectory());
	// Roots are cached by directory URL. The cache is cleared whenever the project opens, closes
	// or changes structure, so entries never outlive a project layout.
	ProjectRoot root = (ProjectRoot)myDir2RootMap.get(dir.getURL());
	if (root == null)
	{
		root = ProjectAccess.getProject().findRoot(dir);
		// A miss (null root) is not cached, so it is looked up again next time.
		if (root != null)
			myDir2RootMap.put(dir.getURL(), root);
	}
	return root;
}

/**
Checks whether the given SciPackage or one of its parents has a file accepted by the predicate.
@param pack is SciPackage to search
@param pred is predicate check that is applyed to all roots that intersect the pack
@return true, if such a file exists
*/
private boolean hasFile(SciPackage pack, ProjectRootPredicate pred) {
	if (findFile(pack, pred) != null)
		return true;
	// no relevant files here, so look at the parent package

	if (pack instanceof SciPackageFileBase) {
		return false;
	}
	SciPackage parentPackage = pack.getParentPackage();
	if (parentPackage == null)
		return false;
	// In the parent package, a file counts only if the predicate accepts it and it is not an
	// ancestor of any of this package's own files. Directories that already hold this package's
	// files are thereby ignored. If the package has no files, nothing is accepted.
	return hasFile(parentPackage, new ProjectRootPredicate() {
		public boolean execute(ProjectRoot root, VirtualFile file) {
			for (Enumeration en = files(pack); en.hasMoreElements();) {
				VirtualFile f = (VirtualFile) en.nextElement();
				if (pred.execute(root, file) && !file.isAncestorOf(f))
					return true;
			}
			return false;
		}
	});
}

/**
Returns true iff this factory has such writable root (for parents too)
from where you can put files to the pack container.

@param pack is package in question
@param fileType is descriptor for one of File Types
@return true if and only if package has writable project root
*/
public boolean hasWritableFile (SciPackage pack, Descriptor fileType)
{
	boolean result = hasFile(pack, new ProjectRootPredicate() {
		public boolean execute(ProjectRoot root, VirtualFile file) {
			if (!root.getAccess().equals("writable"))
				return false;
			if (!file.isWritable())
				return false;

			return (fileType == null) ? true : root.hasFileType(fileType.getPath());
		}
	});
	// When no writable root is found, an error message is set for the IDE, and the default package
	// is shown as "<default>".
	if (!result) {
		String name = pack.getQualifiedName();
		if (name.length() == 0) {
			name = "<default>";
		}
		IdeAccess.setErrorMessageInfo("Package " + name + " has no writable root" +
				((fileType == null) ? "" : (" for " + fileType.getKind())) + ". Check Project Properties.");
	}

	return result;
}

/**
Makes pre-physical copying of following files - create roots and dirs, copy files.
@param pack is container where files must be copied to
@param files enumeration of files to be copied to container
@return enumeration of VirtualFile objects targeted in container
*/
public Enumeration pasteFiles(SciPackage pack, Enumeration files) {
	Array result = new Array();
	while (files.hasMoreElements()) {
		VirtualFile file = (VirtualFile) files.nextElement();
		// Each file is copied into a writable location that accepts its file type. A directory is
		// created in a writable location and filled recursively through its own package. Items
		// with no writable target are skipped after a diagnostic assertion.
		if (file.isFile()) {
			VirtualFile writableFile = findWritableFile(pack, InstanceHolder.getInstance().findFileEntry(file.getExtension()));
			if (writableFile == null) {
				Diagnostic.assertWithMessage("SciPackageManager.pasteFiles() - can not find writable root", false);
				continue;
			}
			VirtualFile copyFile = writableFile.getChild(file.getShortName());

            SciModelBase.getInstance().copyFile(file, copyFile);
			result.add(copyFile);
		} else {
			VirtualFile writableDir = findWritableFile(pack, null);
			if (writableDir == null) {
				Diagnostic.assertWithMessage("SciPackageManager.pasteFiles() - can not find writable root", false);
				continue;
			}
			VirtualFile copyDirectory = writableDir.getChild(file.getShortName());
			copyDirectory.create(true, SciModelBase.getInstance());

			SciPackage p = findPackage(copyDirectory);
			pasteFiles(p, file.filteredChildren());
			result.add(copyDirectory);
		}
	}
	return result.elements();
}

/**
Performs removing the file from cache. Do not physically delete it!

@param file is a file to remove from the cache
*/
public void removeFile(VirtualFile file) {
	SciPackage pack = findCachedPackage(file);
	if (pack == null)
		return;

	if (Diagnostic.isTraceEnabled()) {
		Diagnostic.trace("removing file:" + file.getURL());
	}
	if (pack instanceof SciPackageFileBase) {
		SciModelBase.getInstance().addDeletedPackage(pack);
	} else {
		Array dirs = (Array) ((SciObject)pack).getUserProperty(DIRECTORIES_KEY);
		// The package is reported as deleted when its last directory is being removed, and that is
		// checked before the removal.
		if (dirs.size() == 1)
			SciModelBase.getInstance().addDeletedPackage(pack);
		// Removing the same file twice is harmless, because the list no longer holds it.
		dirs.remove(file); // can be called twice for removed package, but who mind?
	}
	if (file instanceof MyVirtualFile)
		file.setUserData(SCI_PACKAGE_KEY, null);
	else
		myFileToPackageMap.remove(file);
}

/**
Returns an enumeration of SciPackages corresponding to all existing directory project roots.
If modelPart is not null, the root's model part must equal to modelPart string.
@param modelPart is a model part string, or null for all roots
@return enumeration of SciPackage objects.
*/
public SciPackageEnumeration rootPackages(String modelPart) {
	Array result = new Array();
	for (Enumeration en = ProjectAccess.getProject().roots(); en.hasMoreElements();) {
		ProjectRoot root = (ProjectRoot) en.nextElement();
		// Roots that do not exist or are not directories are skipped.
		if (!root.getVirtualFile().exists() || !root.getVirtualFile().isDirectory()) {
			continue;
		}
		if ((modelPart != null) && !modelPart.equals(getModelPart(root)))
			continue;

		SciPackage pack = findPackage (root.getVirtualFile());
		// Several roots may map to one package, so each package is added only once.
		if (pack != null && !result.contains(pack)) {
			result.add(pack);
		}
	}
	return SciPackageEnumerationAdapter.getEnumerationAdapter(result.elements());
}

/**
Enumeration contains paths of descriptors for File Types that has
files that can be added to given package.
@param pack is package in question
@return enumeration of String objects.
*/
public Enumeration writableFileTypes(SciPackage pack) {
	// Each file type of the registry is its descriptor. Descriptors whose package has no writable
	// file are filtered out, and only the paths of the rest are returned. This enumeration is
	// lazy, so hasWritableFile runs, and may set error messages, while it is being iterated.
	FilterEnumeration compositeEnum = new FilterEnumeration(new CompositeEnumeration(new FilterEnumeration(InstanceHolder.getInstance().getEntries(), new UnaryOperation() { // the registry's entries are the file types' descriptors themselves
					public Object execute(Object o)
					{
						return new SingleElementEnumeration(o);
					}
				}))
			, new UnaryOperation() { // keeps paths of descriptors the package can hold
				public Object execute(Object o) {
					Descriptor descr = (Descriptor) o;
					return hasWritableFile(pack, descr) ? descr.getPath() : null;
				}
	});
	return compositeEnum;
}

	// Resolves a qualified package name to an existing folder under the given project root.

	public static final class PackageFolderFinder
		implements UnaryOperation
	{

		/**
		 * Captured once per lookup; the operation is then applied to each project root in turn.
		 */
		public PackageFolderFinder(String modelPart, String qualifiedName, SciPackageManagerImpl packageManager)
		{
			this.modelPart = modelPart;
			this.qualifiedName = qualifiedName;
			this.packageManager = packageManager;
		}

		public Object execute(Object argument)
		{
			ProjectRoot projectRoot = (ProjectRoot)argument;
			String access = projectRoot.getAccess();
			// Roots marked "skip" never contribute a package folder.
			if("skip".equals(access))
				return null;
			// A null modelPart matches roots of any model part.
			if(modelPart != null && !modelPart.equals(packageManager.getModelPart(projectRoot)))
				return null;
			String packagePrefix = projectRoot.getPackagePrefix();
			// The root must cover the name: with prefix "com.acme", the name "com.acme.util" passes
			// and "org.x" is rejected.
			if(packagePrefix != null && !qualifiedName.startsWith(packagePrefix))
				return null;
			if(packagePrefix != null && packagePrefix.length() > 0 && !packagePrefix.endsWith(".")
				&& qualifiedName.length() > packagePrefix.length() && qualifiedName.charAt(packagePrefix.length()) != '.')
				return null;
			VirtualFile virtualFile = projectRoot.getVirtualFile();
			String s = packagePrefix != null ? qualifiedName.substring(packagePrefix.length()) : qualifiedName;
			// Stripping the prefix leaves a leading dot, e.g. "com.acme.util" minus "com.acme" gives
			// ".util", so it is dropped before splitting.
			if(s.startsWith("."))
				s = s.substring(1);
			StringTokenizer stringTokenizer = new StringTokenizer(s, ".");
			do
			{
				// All segments resolved: the folder is re-checked against the root that actually owns
				// it, which may be a nested root with other access or model part.
				if(!stringTokenizer.hasMoreTokens())
				{
					if(Diagnostic.assertWithMessage("findRoot() returns under root!", (projectRoot = ProjectAccess.getProject().findRoot(virtualFile)) != null))
					{
						if("skip".equals(projectRoot.getAccess()))
							return null;
						if(modelPart != null && !modelPart.equals(packageManager.getModelPart(projectRoot)))
							return null;
						return virtualFile;
					} else
					{
						return null;
					}
				}
				// Each segment must name an existing child folder; '*' in a segment stands for a dot
				// inside one folder name.
				if((virtualFile = virtualFile.getChild(stringTokenizer.nextToken().replace('*', '.'))) == null || !virtualFile.exists())
					return null;
			} while(true);
		}

		public final String qualifiedName;
		public final SciPackageManagerImpl packageManager;
		public final String modelPart;
	}

	// Accepts folders and files whose extension belongs to a known file type.

	public static final class KnownFileTypeFilter
		implements VirtualFileNameFilter
	{

		public KnownFileTypeFilter()
		{
		}

		/**
		 * A non-null default filter can only narrow the result; it never admits a name on its own.
		 */
		public boolean accept(VirtualFile virtualFile, String fileName)
		{
			VirtualFileNameFilter defaultFilter = virtualFile.getDefaultFilter();
			if(defaultFilter != null && !defaultFilter.accept(virtualFile, fileName))
				return false;
			int extensionIndex = fileName.lastIndexOf('.');

			// A known extension decides by its descriptor

			if(extensionIndex >= 0)
			{
				// The extension is the text after the last dot, so "a.b.java" yields "java"; a name
				// ending in a dot yields an empty extension.
				Descriptor descriptor = InstanceHolder.getInstance().findFileEntry(fileName.substring(extensionIndex + 1));
				if(descriptor != null)
					return descriptor.getTitle() != null;
			}

			// Otherwise the name is accepted only if it is a folder

			return virtualFile.isChildDirectory(fileName);
		}

	}
}
