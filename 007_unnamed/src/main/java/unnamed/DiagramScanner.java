/*
 * Finds classes and packages for a language host by mapping each package name to a file whose
 * package clause names it, filling that map lazily from project roots. A lookup checks the caches
 * first; on a miss the first call queues the project roots once, then drains the ordinary scan
 * list before the import list, retrying the lookup after each. Scanning reads only the leading
 * package clause of each language file, while directories and archives found under a root are
 * appended to the list being drained. Roots added later, directories created on disk and turning
 * archive search on only queue entries, so their packages show up at the next missed lookup.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileAdapter;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Caches classes and maps package names to the files that declare them.
 */
public class DiagramScanner extends ProjectClassCache {

    /**
     * Set once the first missed lookup has queued the project roots; reset clears it so they are
     * queued again on the next miss.
     */
    public boolean scanned = false;
    
    /**
     * Entries waiting to be scanned; scanEntries empties it after each pass, and lookups always
     * drain it before importScanList.
     */
    public Vector scanList = new Vector(50);

    /**
     * Entries under roots whose access is "import"; scanned only when a lookup still misses after
     * scanList has been drained.
     */
    public Vector importScanList = new Vector(50);
    
    // package name => virtual file
    public Hashtable packageFiles = new Hashtable(500);
    
    /**
     * While false, roots whose file is stable are left out when queueing; onClear reloads it from
     * the configuration.
     */
    public boolean searchInArchives = false;
    
    /**
     * Read by onClear with a default of false.
     */
    public static final String SEARCH_IN_ARCHIVES_KEY = "diagram.searchInArchives";

    public DiagramScanner(Language host) {
        super(host);
        
        VirtualFileManager virtualFileManager = VirtualFileAccess.getVirtualFileManager();

        virtualFileManager.addAllVirtualFileListener(new VirtualFileAdapter() {
            public void virtualFileCreated(VirtualFileEvent e) {
                // Only creation events with code 13 are handled; every other event is ignored.
                if (e.getCode() != 13) {
			        return;
                }
		        VirtualFile file = e.getVirtualFile();
                String ext = file.getExtension();
                // A file whose extension is neither empty nor a builtin type is ignored, and of
                // the rest only directories go on to be queued.
                if (ext == null || ext.length() == 0 || getHost().isBuiltinType(ext)) {
                    if (!file.isDirectory()) {
                        return;
                    }
                    // Directories outside every project root, or under a root with access "skip",
                    // are not queued.
                    ProjectRoot root = ProjectAccess.getProject().findRoot(file);
                    if (root == null) {
                        return;
                    }
                    String access = root.getAccess();
                    if (access.equals("skip")) {
                        return;
                    }
                    if (AskDiag.isEnabled()) {
                        AskDiag.trace("Ask.dscan", "Add to scan: " + file.getURL());
                    }

                    // The directory only waits on a queue; nothing reads it until the next missed
                    // lookup drains that queue.
                    if (access.equals("import")) {
                        getImportList(DiagramScanner.this).addElement(file);
                    } else {
                        getScanList(DiagramScanner.this).addElement(file);
                    }
                }
            }
        });

    }

    /**
     * Used by the listener above to reach the enclosing scanner's queue; it hands back the field
     * itself, so additions go straight into the live list.
     */
    public static Vector getImportList(DiagramScanner host) {
        return host.importScanList;
    }
    
    public static Vector getScanList(DiagramScanner host) {
        return host.scanList;
    }

    /**
     * With purge false, only non-stable roots are queued unless archive search is on, in which
     * case every non-skipped root is. With purge true, only stable roots are queued, which are the
     * ones an earlier pass with archive search off left out.
     */
    private void addRootsToScan(boolean purge) {
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.dscan", "addDiagramsToScanList");
        }

        Project project = ProjectAccess.getProject();
        Enumeration roots = project.roots();
        while (roots.hasMoreElements()) {
	        ProjectRoot root = (ProjectRoot) roots.nextElement();
	        VirtualFile file = root.getVirtualFile();
            if (!root.getAccess().equals("skip")) {
                if (!searchInArchives && file.isStable()) {
                    continue;
                }
                if (purge && !file.isStable()) {
                    continue;
                }
                boolean importLater = root.getAccess().equals("import");
                if (AskDiag.isEnabled()) {
                    AskDiag.trace("Ask.dscan", "add: " + file.getURL());
                }
                if (importLater) {
                    importScanList.addElement(file);
                } else {
                    scanList.addElement(file);
                }
            }
        }
    }

    /* Puts the package of a cached file symbol into our package file cache.
    */
    public void cacheContents(SourceFileSymbol file) {
        super.cacheContents(file);
        
        // Only AskFile symbols carry a package name; other symbols are cached by the superclass
        // alone.
        if (!(file instanceof AskFile)) {
            return;
        }

        AskFile askFile = (AskFile) file;
        String pkgName = askFile.getPackageName();
        // A missing package is stored under "", the same key hasPackage uses for a null argument.
        if (pkgName == null) {
            pkgName = "";
        }
        // A later file of the same package replaces the earlier entry, so the map holds one file
        // per package.
        packageFiles.put(pkgName, file.getFile2());
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.design", "cache package: " + pkgName);
        }
    }
    
    /**
     * Reads only the leading tokens of the file; read errors are swallowed, so an unreadable file
     * just registers no package.
     */
    private void cachePackageOf(VirtualFile file) {
		try {
			InputStream inputStream = file.getInputStream(this);
			try {
	            // Comments of both styles are skipped, so a header comment before the package
	            // clause does not stop the match.
	            StreamTokenizer streamTokenizer = new StreamTokenizer(inputStream);
	            streamTokenizer.eolIsSignificant(false);
	            streamTokenizer.slashStarComments(true);
	            streamTokenizer.slashSlashComments(true);
	            
	            // Check to see if the first word is 'package'
	            if (streamTokenizer.nextToken() == StreamTokenizer.TT_WORD
	            	 && "package".equals(streamTokenizer.sval)) {
	                 
	                int token = streamTokenizer.nextToken();
	                StringBuffer sb = new StringBuffer(96);
	                // Words and '.' tokens are joined until ';' is reached; any other token ends
	                // the loop without caching, so a clause with no semicolon registers nothing.
	                while (token == StreamTokenizer.TT_WORD) {
	                	sb.append(streamTokenizer.sval);
	                	
	                	token = streamTokenizer.nextToken();
	                	if (token == '.') {
	                    	sb.append('.');
	                    	token = streamTokenizer.nextToken();
	                	} else if (token == ';') {
	                    	String packageName = sb.toString().intern();
	                    	packageFiles.put(packageName, file);
	                    	if (AskDiag.isEnabled()) {
	                        	AskDiag.trace("Ask.dscan",
	                                "cache dgr: " + packageName + " from: " +
	                                file.getURL());
	                    	}
	                    	break;
	                    } else {
	                    	break;
	                    }
	                }
	            }
	        } catch (IOException ioe) {
	        }
			inputStream.close();
		} catch (IOException e) {
		}
	}
    
    /*
    * Creates the file symbol for the given file.
    */
    public SourceFileSymbol createFileSymbol(VirtualFile file) {
        // Every file gets a ClassFileElement, whatever its extension.
        return new ClassFileElement(file);
    }
    
    //
    // Looks up the file cached under the package part of the name (all but
    // the last segment), else under the first segment, parses it and returns
    // the class it cached.
    //
    private ClassSymbol resolveClass(String filename) {
		ClassSymbol result = null;
        // A name without a dot is never resolved; for "a.b.C" the file of package "a.b" is tried,
        // then that of package "a", where "b" is a class and "C" its inner class.
        int pos = filename.lastIndexOf(".");
        if (pos == -1) {
            return result;
        }
        String searchName = filename.substring(0, pos);
        VirtualFile file = (VirtualFile)packageFiles.get(searchName);
        if (file == null) {
        	int firstPos = filename.indexOf(".");
        	// For a single-dot name such as "a.B", firstPos equals pos and package "a" has already
        	// been tried, so no second lookup is made.
        	if (firstPos != pos) {
        		searchName = filename.substring(0, firstPos);
        		file = (VirtualFile)packageFiles.get(searchName);
        	}
        }
        // A mapped file that no longer exists is not parsed, and null is returned.
        if (file != null && file.exists()) {
        	if (AskDiag.isEnabled()) {
            	AskDiag.trace("Ask.design", "parse file: " +
	            	file.getURL());
        	}
        	loadFileSymbol(file);   
        	// The result is read back from classesByName, so it stays null unless loading that
        	// file cached this exact name.
        	result = getCachedClass(filename);
		} 
        return result;
    }

    public ClassSymbol getCachedClass(String className) 
	{
    		// Reads classesByName only; it never triggers parsing or scanning.
    		ClassSymbol result = (ClassSymbol)classesByName.get(className);
        AskDiag.trace("Ask.design", "cached class: " +
    		    className + " result: " + result);
    		return result;
	}
	    
    // Search a class with given qualified name, scanning the pending
    // roots if it is not cached yet
    public ClassSymbol findClassByName(String className) {
        ClassSymbol result = getCachedClass(className);
        if (result == null) {
            result = resolveClass(className);
            if (result == null) {                
    			// Roots are queued only on the first miss; later misses scan only entries that
    			// listeners, rootAdded or onClear have queued since then.
    			if (!scanned) {
    				addRootsToScan(false);
    				scanned = true;
    			}
    			// Each scan empties its list, so a repeated miss costs only a cache lookup unless
    			// new entries have been queued.
    			if (scanList.size() > 0) {
		    		scanEntries(scanList);
	    			result = resolveClass(className);
    			}
    			if (result == null && importScanList.size() > 0) {
    				scanEntries(importScanList);
	    			result = resolveClass(className);
    			}
    		}
        }
        
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.design",
                "get class: " + className + " result: " + result);
        }
		return result;		
	}
    
    public boolean hasPackage(String pack) {
        
        if (pack == null) {
            pack = "";
        }

        // The lookup runs in the same order as findClassByName, but it tests only the package map
        // and parses no file.
        boolean result = packageFiles.get(pack) != null;
        if (!result) {
 
    	    if (!scanned) {
    		    addRootsToScan(false);
	    	    scanned = true;
    	    }
            if (scanList.size() > 0) {
                scanEntries(scanList);
                result = packageFiles.get(pack) != null;
            }
            if (!result && importScanList.size() > 0) {
                scanEntries(importScanList);
                result = packageFiles.get(pack) != null;
            }
        }

        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.design", "is there package: " +
                pack + " result: " + result);
        }
    
        return result;
    }

    /**
     * scanList and importScanList are kept, so entries that are queued but not yet scanned survive
     * a reset.
     */
    public void reset() {
        super.reset();

        scanned = false;
        packageFiles.clear();
    }

    public void onInit() {
        super.onInit();
    }
    
    public void rootAdded(ProjectRoot node) {
        VirtualFile file = node.getVirtualFile();
        // A stable root is queued only while archive search is on; "import" roots go to
        // importScanList.
        if (file.isStable() && !searchInArchives) {
            return;
        }
        boolean importLater = node.getAccess().equals("import");
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.dscan", "add: " + file.getURL());
        }
        if (importLater) {
            importScanList.addElement(file);
        } else {
            scanList.addElement(file);
        }
    }

    /* Removes the file's package from the package file cache.
    */    
    public void removeFileSymbol(SourceFileSymbol file) {
        super.removeFileSymbol(file);
        if (!(file instanceof AskFile)) {
            return;
        }

        AskFile askFile = (AskFile) file;
        String pkgName = askFile.getPackageName();
        if (pkgName == null) {
            pkgName = "";
        }
        // Removes the package entry only when it maps to this file.
        Object cached = packageFiles.get(pkgName);
        if (cached != null && cached.equals(file.getFile2())) {
            packageFiles.remove(pkgName);
        }
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.design", "uncache package: " + pkgName);
        }
    }

    private void collectScanEntries(VirtualFile file, java.util.Vector scanLaterList) {
        // Language files are read for their package now; archive children and subdirectories are
        // queued on the list being scanned.
        Enumeration files = file.children(((DesignLanguage)getHost()).getFileNameFilter(file.getDefaultFilter()));
        // The language filter yields files whose package clause is read right away.
        while (files.hasMoreElements()) {
            cachePackageOf((VirtualFile)files.nextElement());
        }
        // Each archive child is appended to scanLaterList, which is the list scanEntries is
        // enumerating at that moment.
        files = file.children(ArchiveFilters.archiveFilter(file.getDefaultFilter()));
        while (files.hasMoreElements()) {
            VirtualFile vfile = (VirtualFile)files.nextElement();
            ProjectAccess.getProject().findRoot(vfile);
            if (AskDiag.isEnabled()) {
                AskDiag.trace("Ask.dscan", "add to scan later: " + vfile.getURL());
            }
            scanLaterList.addElement(vfile);
        }
        files = file.children(file.getDefaultFilter());
        while (files.hasMoreElements()) {
            VirtualFile vfile = (VirtualFile)files.nextElement();
            // The contains check keeps a directory already appended by the archive pass from being
            // queued twice.
            if (vfile.isDirectory() && !scanLaterList.contains(vfile)) {
                scanLaterList.addElement(vfile);
            }
        }
    }

    private void scanEntries(java.util.Vector entries) {
        // Vector.elements() reads the live vector, so entries appended during the loop are visited
        // in the same pass; for a root R with subdirectory D, R is expanded, D is appended, then D
        // is expanded.
        Enumeration list = entries.elements();
        while (list.hasMoreElements()) {
            VirtualFile file = (VirtualFile)list.nextElement();
            if (AskDiag.isEnabled()) {
                AskDiag.trace("Ask.dscan", "scan list entry: " + file.getURL());
            }
            // A file with a builtin extension is read for its package clause; anything else, such
            // as a directory or archive, is expanded into its children.
            if (getHost().isBuiltinType(file.getExtension())) {
                cachePackageOf(file);
            } else {
                collectScanEntries(file, entries);
            }
        }
	// Clearing after the loop leaves the list empty on return, including every entry appended
	// during the pass.
	entries.removeAllElements();
    }
    
    public void onClear() {
        boolean wasSearchInArchives = searchInArchives;
        searchInArchives = AskConfigAccess.getConfig().getBoolean(SEARCH_IN_ARCHIVES_KEY, false);
        // Entries are queued only when the setting changes from false to true; turning it off
        // queues nothing and leaves the package map as it is.
        if (wasSearchInArchives != searchInArchives && searchInArchives) {
            if (AskDiag.isEnabled()) {
                AskDiag.trace("Ask.dscan", "add archives to scan");
            }
            addRootsToScan(true);
        }
	}
	
}
