package unnamed;

import java.io.File;

/**
 * Path helpers of the debugging session.
 */
public class DebugSessionInfo {
    /** The path of a file of that name in the directory of the current document; an absolute name is that file. */
    public static String siblingPath(String current, String name) {
        if (current == null || new File(name).isAbsolute())
            return name;
        File dir = new File(current).getParentFile();
        return dir == null ? name : new File(dir, name).getPath();
    }
}
