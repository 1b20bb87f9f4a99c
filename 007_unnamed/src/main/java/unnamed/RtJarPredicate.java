/*
 * Accepts a path string containing rt.jar at its start or right after a separator: /jdk/lib/rt.jar
 * matches, /x/art.jar does not.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import java.io.File;

public final class RtJarPredicate implements UnaryPredicate {

    public RtJarPredicate() {
    }

    public boolean execute(Object obj) {
        int i = ((String) obj).indexOf("rt.jar");
        if (i >= 0 && (i == 0 || ((String) obj).charAt(i - 1) == File.separatorChar)) {
            return true;
        }
        return false;
    }
}
