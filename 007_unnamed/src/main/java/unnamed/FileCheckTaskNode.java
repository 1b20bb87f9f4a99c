/*
 * Runnable that runs the owner's command on a FileListModel node through
 * VcsCommandQuery.executeOn, then asks the virtual file manager to recheck the physical structure
 * afterwards.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFileAccess;

public final class FileCheckTaskNode implements Runnable {

  public final FileListModel node;

  public FileCheckTaskNode( FileListModel node, VcsCommandQuery owner ) {
    this.node = node; this.owner = owner;
  }

  public void run() {
    VcsCommandQuery.executeOn( owner, node );
    VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
  }

public final VcsCommandQuery owner;
}
