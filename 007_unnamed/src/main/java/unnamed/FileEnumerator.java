package unnamed;

import java.io.File;
import java.util.Enumeration;

/**
 * Contract for filtering files and listing a file's children.
 */
public interface FileEnumerator {
    public boolean accepts(File file);

    public Enumeration listChildren(File file);
}
