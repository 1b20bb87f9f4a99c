/*
 * Runnable that runs the owner's command on one resolved file through VcsCommandQuery.executeOn,
 * then has the virtual file manager recheck the physical structure.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFileAccess;

public final class FileCheckTask implements Runnable {

  public final VcsFileResolver file;

  public FileCheckTask( VcsFileResolver file, VcsCommandQuery owner ) {
    this.file = file; this.owner = owner;
  }

  public void run() {
    VcsCommandQuery.executeOn( owner, file );
    VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
  }

public final VcsCommandQuery owner;
}
