package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Unary predicate, which decides whether to load a package path entry
 * but checks for standard library path.
 */
final class StandardLibraryPredicate implements UnaryPredicate {
    final private String libraries;

    public StandardLibraryPredicate(String libraries) {
        this.libraries = libraries;
    }

    /**
     * A match counts only at the start of the path or right after a separator. For example,
     * "lib/foo.jar" matches "foo.jar", but "libfoo.jar" does not.
     */
    public boolean execute(Object object) {
        if (libraries != null && object instanceof String) {
            String file = (String) object;
            // The configured library names are separated by ";", not by the platform path
            // separator.
            for (StringTokenizer tokens = new StringTokenizer(libraries, ";");
                 tokens.hasMoreTokens();) {
                String library = tokens.nextToken();

                int position = file.indexOf(library);

                if (position >= 0 && (position == 0 || file.charAt(position - 1) == File.separatorChar))
                    return true;
            }
        }

        // fall back to the runtime library check
        String file = (String) object;
        int position = file.indexOf("rt.jar");
        if (position >= 0 && (position == 0 || file.charAt(position - 1) == File.separatorChar))
            return true;

        return false;
    }
}
