/*
 * Runnable that passes its resolved file to VcsCommandQuery.executeOn for the owner, then asks the
 * virtual file manager to recheck the physical structure, in that order.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFileAccess;

public final class FileCheckTaskAlt implements Runnable {

  public final VcsFileResolver file;

  public FileCheckTaskAlt( VcsFileResolver file, VcsCommandQuery owner ) {
    this.file = file; this.owner = owner;
  }

  public void run() {
    VcsCommandQuery.executeOn( owner, file );
    VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
  }

public final VcsCommandQuery owner;
}
