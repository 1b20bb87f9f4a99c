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
 * The network scanner of the file navigator: install registers the macro "networkDrives", which
 * scans the file system roots for those on other machines (network shares, "\\host\share" or
 * "//host/share", and what the platform's file system view marks as network computers) and
 * yields them as virtual files, beside the local "drives".
 */
public class NetworkScannerFactory extends VirtualFileQuery {

    /**
     * Each network root becomes a virtual file; roots that fail or return null are left out.
     */
    public Object execute(Context context) {
        FileSystemView fsv = FileSystemView.getFileSystemView();
        File[] local = File.listRoots();
        File[] shell = fsv.getRoots();
        Vector found = new Vector();
        for (int i = 0; i < local.length + shell.length; i++) {
            File root = i < local.length ? local[i] : shell[i - local.length];
            if (root == null || !isNetworkRoot(fsv, root))
                continue;
            try {
                VirtualFile file = VirtualFileAccess.getVirtualFileManager().getVirtualFile(root.getPath());
                if (file != null)
                    found.addElement(new VirtualFileWrapper(file));
            }
            catch (IOException ex) {}
        }
        return new ElementEnumeration(found.elements());
    }

    /** Whether the root lies on another machine. */
    public static boolean isNetworkRoot(FileSystemView fsv, File root) {
        String path = root.getPath();
        return path.startsWith("\\\\") || path.startsWith("//") || fsv.isComputerNode(root);
    }

    public static void install() {
        QueryManager.getInstance().registerMacro(new NetworkScannerFactory(), "networkDrives", null);
    }
}
