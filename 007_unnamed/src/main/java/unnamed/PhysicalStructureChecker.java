package unnamed;

import com.cyrenia.together.service.io.VirtualFileAccess;

/**
 * Queued after a version-control operation on a folder: has the file manager compare its files
 * with the disk, so files the operation added or removed show up in the IDE.
 */
public class PhysicalStructureChecker implements Runnable {
    public void run() {
        VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
    }
}
