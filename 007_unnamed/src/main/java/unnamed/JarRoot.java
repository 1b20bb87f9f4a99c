package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Represents loosely defined files system located in .jar or .zip virtual file
 *  Contents of given files system could be accessed in terms of "/"
 *  separated paths without any file existence checking
 *  It is assumed that given file system knows all the paths it contains
 */

public class JarRoot extends FileEntry {

	/**
	 * The archive itself; entries are read from it on demand.
	 */
	public ZipFile zipFile;
	public Hashtable directories,entries;
	public boolean loaded=false;

	/**
	 * The tables stay empty until loadEntries runs.
	 */
	public JarRoot(FileManagerImpl q,ZipFile anEntry,String name,boolean isDir,boolean mwbRO,long size) {
		super(q,name,isDir,mwbRO,true,size);
		directories=new Hashtable();
		entries=new Hashtable();
		zipFile=anEntry;
	}

	/** Lists all the "files" inside this file system (sub-directories included)
	 */

	public Enumeration listChildren() {
		return getProvider().listArchiveEntries((VirtualArchive) getVirtualFile());
	}

	/** Sublists all the "files" inside specified path within this file system (sub-directories included)
	 */

	public Enumeration listChildren(String path) {
		// Entries are parsed on first use only; later calls reuse the tables.
		if (!loaded) loadEntries();
		final Enumeration enumeration=entries.elements();
		final String prefix=(path==null || path.length()==0) ? "" : (path.endsWith("/") ? path : path+"/");
		// Yields entries under the given path whose only "/" after the first character of the part
		// following the path is the last character, or that have none, e.g. for the top level "a/"
		// and "b.txt" but not "a/b.txt" or "a/b/". The values are the same strings as the keys.
		return new Enumeration() {
				public Enumeration keys=enumeration;
				public Object nextValue;
				{ findNext(); }
				public boolean hasMoreElements() { return nextValue!=null; }
				private void findNext() {
					nextValue=null; //potencjalne elementy
					while (keys.hasMoreElements()) {
						String path=(String) keys.nextElement();
						if (!path.startsWith(prefix) || path.length()==prefix.length()) continue;
						String rest=path.substring(prefix.length());
						int ix=rest.indexOf("/",1);
						if ((ix < 0) || (ix==rest.length()-1)) { nextValue=path; break; }
					}
				}
				public Object nextElement() {
					if (hasMoreElements()) { Object rv=nextValue;findNext(); return rv; }
					return null;
				}
		};
	}

	/** Gives a File of a file named <code>name</code> directly residing in this file system */

	public VirtualFileHandle getChild(String name)							{ return getProvider().resolveIn((VirtualArchive) getVirtualFile(),name); }


	public boolean containsEntry(String name) {
		if (!loaded) loadEntries();
		return entries.get(name)!=null;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public boolean isDirectory(String path) {
		return directories.get(path)!=null;
	}
	public boolean isReadOnly3() { return false; }

	public void loadEntries() {
		//parse zip file to find all the directories and files
		directories.clear();
		entries.clear();
		Enumeration all=zipFile.entries();
		while (all.hasMoreElements()) {
			ZipEntry entry=(ZipEntry) all.nextElement();
			String fullName=entry.getName();
			//add all the directories to directories map and entries map
			for (int ix=fullName.lastIndexOf("/"),l;ix>=0;ix=Math.max(l=fullName.lastIndexOf("/",ix-1),-1)) {
				String dir=fullName.substring(0,ix+1);
				if (directories.get(dir)==null) directories.put(dir,dir);
				if (entries.get(dir)==null) entries.put(dir,dir);
			}
			// Directory entries end with "/", so the loop above has already added them.
			if (!entry.isDirectory()) entries.put(fullName,fullName); //entry
		}
		// Set only after a complete pass over the archive.
		loaded=true;
	}

}
