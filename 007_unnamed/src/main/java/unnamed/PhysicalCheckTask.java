/*
 * Runnable that only asks the virtual file manager to recheck the physical file structure.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFileAccess;

public final class PhysicalCheckTask implements Runnable {

  public void run() {
    VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
  }
}
