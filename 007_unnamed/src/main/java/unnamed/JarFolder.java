/*
 * Represents a path inside a JarRoot archive as a FileEntry, taking the container, read-only and
 * size values from the root and the directory flag from root.isDirectory(aPath). Listing children
 * and the full path are delegated to the provider with this entry's virtual file.
 */
package unnamed;

import java.util.Enumeration;

/** Represents a folder in opened JAR file
 */

public class JarFolder extends FileEntry {

	public JarRoot root;
	public String path;

	public JarFolder(FileManagerImpl aQuery,JarRoot jarRoot,String aPath,String fileName) {
		// isDirectory only consults the table filled by the root's loadEntries, so before the root
		// has loaded it is false for every path.
		super(aQuery,fileName,jarRoot.isContainer(),jarRoot.isReadOnly3(),jarRoot.isDirectory(aPath),jarRoot.getSize());
		root=jarRoot;
		path=aPath;
	}



	public Enumeration listChildren()				{ return getProvider().listChildren((VirtualFileArchiveEntry) getVirtualFile()); }
	public String getPath()							{ return path; }
	public String getFullPath()						{ return getProvider().pathOf(getVirtualFile()); }
	public JarRoot getRoot() 						{ return root; }
}
