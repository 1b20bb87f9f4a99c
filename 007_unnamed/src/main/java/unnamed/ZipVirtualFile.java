/*
 * Read-only virtual file over a zip archive that answers listings from a lazily built index.
 * buildIndex records each file and each ancestor directory, sorts both key sets, and maps each key
 * to its position in its sorted array. listEntriesWithPrefix and isFile build the index on first
 * use. A listing cuts the sorted names down to the range under a directory, and
 * ChildEntryEnumeration with DirectoryChildPredicate keeps only direct children. Attempts to make
 * the file writable throw.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.ArrayIterator;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.InputIterator;
import COM.objectspace.jgl.LessString;
import COM.objectspace.jgl.Sorting;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.impl.io.VirtualFileManagerImpl;
import com.cyrenia.together.service.io.UnsupportedChangeException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.io.VirtualFileNameFilterAdapter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A read-only virtual file backed by a zip archive.
 */
public class ZipVirtualFile extends VirtualFileImpl {

  /**
   * Set only at the end of buildIndex; lookups that build on demand check it first.
   */
  public boolean indexed = false;
  /**
   * Keys end in '/'; after indexing, each value is an iterator at that key in sortedDirectories.
   */
  public HashMap directoryIndex = new HashMap();
  /**
   * Holds directory keys as well as file names, so a range in sortedFiles can start or end at a
   * directory.
   */
  public HashMap fileIndex = new HashMap();
  public Array sortedDirectories = new Array();
  public Array sortedFiles = new Array();

  public ZipFile zipFile;

  public ZipVirtualFile(
    VirtualFileManagerImpl filemanager,
    ZipFile zipFile,
    String path,
    boolean writable,
    boolean exists,
    long lastModified) {
    super(filemanager, path, writable, exists, true, true, lastModified);
    this.zipFile = zipFile;
  }

  public Enumeration listChildren() {
    return getManager().children(this, VirtualFileNameFilterAdapter.ALL);
  }

  public Enumeration listChildrenMatching(UnaryPredicate predicate) {
    Diagnostic.trace("io.notImplemented", "children(UnaryPredicate) not implemented");
    return EmptyEnumeration.getInstance();
  }

  public Enumeration listChildrenFiltered(VirtualFileNameFilter filter) {
    return getManager().children(this, filter);
  }

  public Enumeration listEntriesWithPrefix(String path) {
    if(!indexed)  
      buildIndex();
    // walk the sorted directories past every directory below path
    InputIterator dir = path.length() == 0 ? sortedDirectories.begin()
      : (InputIterator)((InputIterator)directoryIndex.get(path)).clone();
    InputIterator first,last;
    // An empty path starts at the first name; otherwise the range starts at path's own key, which
    // buildIndex also stores in fileIndex.
    first = path.length() == 0 ? sortedFiles.start()
      : dir.atEnd() ? sortedFiles.end() : (InputIterator)((InputIterator)fileIndex.get(dir.get())).clone();
    if(path.length() != 0 && !dir.atEnd())
      dir.advance();
    // For an empty path this runs to the end; otherwise it stops at the first directory not under
    // path, and that directory's position in sortedFiles ends the range.
    while(!dir.atEnd() && (path.length() == 0 || ((String)dir.get()).startsWith(path)))
      dir.advance();
    last = dir.atEnd() ? sortedFiles.end() : (InputIterator)((InputIterator)fileIndex.get(dir.get())).clone();
    // Drops path's own directory key from the front of the range.
    if(path.length() > 0 && !first.atEnd())
      first.advance();

    final int childDepth = path.length() == 0 ? 0 : path.length() - 1;

    // Example: entries "a/x.txt", "a/b/y.txt" and "c.txt" sort as "a/", "a/b/", "a/b/y.txt",
    // "a/x.txt", "c.txt"; for "a/" the range begins at "a/b/" and runs to the end, and depth 1
    // keeps "a/b/" and "a/x.txt".
    return new ChildEntryEnumeration(this, first, last, new DirectoryChildPredicate(this, childDepth));
  }

  public VirtualFile getSibling(String name) {
    return getManager().getVirtualFile(this, name);
  }

  public ZipFile getZipFile() {
    return zipFile;
  }

  /**
   * Builds the index if needed; directory names also count here because fileIndex holds them.
   */
  public boolean isFile(final String path) {
    if(!indexed)    
      buildIndex();
    return fileIndex.get(path) != null;
  }

  public boolean isAncestorOf(VirtualFile file) {
    return getManager().isAncestor(this, file);
  }

  public boolean hasChildDirectory(String name) {
    return getManager().isChildDirectory(this, name);
  }

  public boolean isIndexed() {
    return indexed;
  }

  /**
   * Rebuilds from scratch: keys are first stored with placeholder iterators, then, after sorting,
   * each value becomes a clone of the iterator at that key, and readers clone it again before
   * moving it.
   */
  public void buildIndex() {
    directoryIndex.clear();
    fileIndex.clear();
    sortedDirectories.clear();
    sortedFiles.clear();
    // placeholder positions, replaced once the keys are sorted
    ArrayIterator it = sortedDirectories.begin();
    ArrayIterator itFile = sortedDirectories.begin();
    for(Enumeration e = getZipFile().entries();e.hasMoreElements();) {
      ZipEntry entry = (ZipEntry)e.nextElement();
      String name = entry.getName();
      int p = name.lastIndexOf("/");
      // Walks back through every slash, so "a/b/c.txt" records "a/b/" and "a/" in both maps.
      while(p >= 0) {
        String dir = name.substring(0, p+1);
        if(directoryIndex.get(dir) == null)
          directoryIndex.add(dir, it);
        if(fileIndex.get(dir) == null)
          fileIndex.add(dir, itFile);
        // At p 0 the search starts at -1, finds nothing and ends the loop.
        p = name.lastIndexOf("/", p - 1);
      }
      // Directory entries end in a slash, so the loop above has already recorded them.
      if(!entry.isDirectory())
        fileIndex.add(name, itFile);
    }
    for(Enumeration e = directoryIndex.keys();e.hasMoreElements();) {
      sortedDirectories.pushBack(e.nextElement());
    }
    // Lexical order puts every name under a directory right after that directory's key, which
    // keeps each prefix range contiguous.
    Sorting.sort(sortedDirectories, new LessString());
    for(InputIterator b = sortedDirectories.begin(); !b.atEnd(); b.advance()) {
      directoryIndex.put(b.get(), b.clone());
    }

    for(Enumeration e = fileIndex.keys();e.hasMoreElements();) {
      sortedFiles.pushBack(e.nextElement());
    }
    Sorting.sort(sortedFiles, new LessString());
    for(InputIterator b = sortedFiles.begin(); !b.atEnd(); b.advance()) {
      fileIndex.put(b.get(), b.clone());
    }

    // Set last, so a scan that throws leaves it false and the next lookup rebuilds.
    indexed = true;
  }

  public boolean isWritable() {
    return false;
  }

  public boolean isStable() {
    return true;
  }

  public boolean updateAttributes(boolean writable, boolean exists, boolean readOnly, boolean stable, long lastModified, Object requestor) {
    // readOnly is always passed as true, whatever the caller gives.
    return super.updateAttributes(writable, exists, true, stable, lastModified, requestor);
  }

  public boolean isDirectory(String path) {
    // Does not build the index, so every path gives false until buildIndex has run.
    return directoryIndex.get(path) != null;
  }

  public void setWritable(boolean writable, Object requestor) throws IOException {
    throw new UnsupportedChangeException(
      "Can not modify zip file",
      getManager().getCachedFile(getPath()),
      null);
  }


}
