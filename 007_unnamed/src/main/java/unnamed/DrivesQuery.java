/*
 * Turns the roots reported by FileSystemView into virtual-file wrappers returned as an
 * enumeration, and register() exposes two variants as named query macros.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.query.VirtualFileQuery;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

/**
 * Returns the file system roots, leaving out the floppy drive "A:\"
 * and, if asked to, also "B:\".
 */
public class DrivesQuery extends VirtualFileQuery {
    public boolean skipSecondFloppy;

    public DrivesQuery(boolean skipSecondFloppy) {
        this.skipSecondFloppy = skipSecondFloppy;
    }

    public Object execute(Context context) {
        Vector fileSystems = new Vector();
        FileSystemView fsv = FileSystemView.getFileSystemView();
        File disks[] = fsv.getRoots();
        // Counts leading roots the loop passes over; only positions 0 and 1 are checked, e.g.
        // roots A:\, B:\, C:\ with skipSecondFloppy give skip 2, so only C:\ is returned.
        int skip = 0;
        
        if (disks.length > 0) {
            if ("A:\\".equals(disks[0].getPath()))
                skip++;
        }
        
        if (skipSecondFloppy && disks.length > 1) {
            if ("B:\\".equals(disks[1].getPath()))
                skip++;
        }
        
        fileSystems = new Vector(disks.length);
        for (int i = skip; i < disks.length; i++) {
            try {
                // Roots the virtual file manager cannot map, whether by a null result or an
                // IOException, are left out silently instead of failing the whole listing.
                VirtualFile file = VirtualFileAccess.getVirtualFileManager().getVirtualFile(disks[i].getPath());
                if (file != null)
                    fileSystems.addElement(new VirtualFileWrapper(file));
            }
            catch (IOException ex) {}
        }
        
        return new ElementEnumeration(fileSystems.elements());
    }

    public static void register() {
        // "drives" skips only A:\, while "drives2Floppies" also skips B:\ at the second position.
        QueryManager.getInstance().registerMacro(new DrivesQuery(false), "drives", null);

        QueryManager.getInstance().registerMacro(new DrivesQuery(true), "drives2Floppies", null);
    }
}
