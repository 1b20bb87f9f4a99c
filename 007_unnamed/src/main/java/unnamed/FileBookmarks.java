/*
 * Keeps one bookmark holder per file path, registered as a listener on the file it wraps.
 * normalizePath looks up or creates the holder. Each holder drops out of both static registries
 * and stops listening once its last bookmark is removed or its file is deleted. A rename rekeys
 * the holder, close unregisters every holder, and most callbacks do nothing.
 */
package unnamed;

import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFileListener;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class FileBookmarks implements VirtualFileListener {
  /**
   * Path-keyed lookup of live holders, kept in step with allInstances.
   */
  public static Hashtable instances = new Hashtable();
  /**
   * The same holders in creation order; close walks this list.
   */
  public static Vector allInstances = new Vector();
  public VirtualFile file;
  public String path;
  public Vector bookmarks2 = new Vector();

  /**
   * Returns the holder cached for filePath or makes one; if the file cannot be obtained, it
   * returns null and registers nothing. A new holder starts with no bookmarks, so callers add
   * them.
   */
  public static FileBookmarks normalizePath(String filePath) {
      FileBookmarks fileBookmarks = (FileBookmarks) instances.get(filePath);
      if (fileBookmarks == null) {
          fileBookmarks = new FileBookmarks();
          try {
              fileBookmarks.file = VirtualFileAccess.getVirtualFileManager().getVirtualFile(filePath);
          } catch (IOException e) {
              return null;
          }
          fileBookmarks.path = filePath;

          // Indexed in both collections before it starts listening for file events.
          instances.put(filePath, fileBookmarks);
          allInstances.add(fileBookmarks);
          fileBookmarks.file.addVirtualFileListener(fileBookmarks);
      }
      return fileBookmarks;
  }

  public void cacheDiscardQuery(VirtualFileEvent virtualFileEvent) throws VetoException {
  }

  public void cacheDiscardVetoed(VirtualFileEvent virtualFileEvent) {
  }

  public void cacheDiscarded(VirtualFileEvent virtualFileEvent) {
  }

  public void cacheSaveQuery(VirtualFileEvent virtualFileEvent) throws VetoException {
  }

  public void cacheSaveVetoed(VirtualFileEvent virtualFileEvent) {
  }

  public void cacheSaved(VirtualFileEvent virtualFileEvent) {
  }

  public void contentsChanged(VirtualFileEvent virtualFileEvent) {
  }

  /**
   * Once the list is empty, the holder leaves both registries and stops listening, so a later
   * normalizePath builds a new one.
   */
  public void removeBookmark(BookmarkEntry entryToRemove) {
      bookmarks2.remove(entryToRemove);
      if (bookmarks2.size() == 0) {
          allInstances.remove(this);
          instances.remove(path);
          file.removeVirtualFileListener(this);
      }
  }

  /**
   * Removes holders from the end until none remain and unregisters each listener; their bookmark
   * lists are left as they are.
   */
  public static void close() {
      VirtualFile virtualFile;
      while (allInstances.size() > 0) {
          FileBookmarks fileBookmarks = (FileBookmarks) allInstances.get(allInstances.size() - 1);
          allInstances.removeElementAt(allInstances.size() - 1);
          virtualFile = fileBookmarks.file;
          virtualFile.removeVirtualFileListener(fileBookmarks);
      }
      instances.clear();
  }

  public void fileUnlocked(VirtualFileEvent virtualFileEvent) {
  }

  public void inputClosed(VirtualFileEvent virtualFileEvent) {
  }

  public void inputOpenQuery(VirtualFileEvent virtualFileEvent) throws VetoException {
  }

  public void inputOpenVetoed(VirtualFileEvent virtualFileEvent) {
  }

  public void outputClosed(VirtualFileEvent virtualFileEvent) {
  }

  public void outputOpenQuery(VirtualFileEvent virtualFileEvent) throws VetoException {
  }

  public void outputOpenVetoed(VirtualFileEvent virtualFileEvent) {
  }

  public void propertyChangeQuery(VirtualFileEvent virtualFileEvent) throws VetoException {
  }

  public void propertyChangeVetoed(VirtualFileEvent virtualFileEvent) {
  }

  /**
   * The holder is removed under its old path before the new name is read, so no stale key remains.
   */
  public void propertyChanged(VirtualFileEvent virtualFileEvent) {
      if (virtualFileEvent.getPropertyName() == "fullName") {
          instances.remove(path);
          path = file.getFullName();
          instances.put(path, this);
          BookmarkManager.tableModel.refresh();
      }
  }

  public void virtualFileCreated(VirtualFileEvent virtualFileEvent) {
  }

  public void virtualFileDeleteQuery(VirtualFileEvent virtualFileEvent) throws VetoException {
  }

  public void virtualFileDeleteVetoed(VirtualFileEvent virtualFileEvent) {
  }

  /**
   * Drops this file's entries from BookmarkManager.bookmarks, then releases the holder as
   * removeBookmark does.
   */
  public void virtualFileDeleted(VirtualFileEvent virtualFileEvent) {
      for (int i = 0; i < bookmarks2.size(); i++) {
          BookmarkManager.bookmarks.remove((BookmarkEntry) bookmarks2.get(i));
      }
      bookmarks2.removeAllElements();
      allInstances.remove(this);
      instances.remove(path);
      file.removeVirtualFileListener(this);
      BookmarkManager.tableModel.refresh();
  }
}
