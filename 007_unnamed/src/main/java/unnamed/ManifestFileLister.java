package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.Manifest;

/**
 * A help file lister which enumerates help file entries by reading manifest files.
 *
 */
public class ManifestFileLister extends ManifestHelpReader {
    public static final String MANIFEST_EXTENSION=".mf";

    /**
     * The match is case-sensitive, so "X.MF" is not accepted.
     */
    public boolean accepts(File file) {return file.getName().endsWith(MANIFEST_EXTENSION);}

    /**
     * Lists the entries of the given .mf file
     * @return the entries, or an empty enumeration if the file cannot be read
     */
    public Enumeration listEntries(File file) {
        Manifest man = null;
        String source = null;
        FileInputStream in = null;
        try {
            source = file.getCanonicalPath();
            // The canonical path is taken first, so a file that cannot be resolved is never
            // opened.
            in = new FileInputStream(file);
            man = new Manifest(in);
        }
        catch (FileNotFoundException ex) {
            man = null;
        }
        catch (IOException ex) {
            man = null;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ex) {
                }
            }
        }

        if (man == null || source == null) return EmptyEnumeration.getInstance();

        return readEntries(source, man);
    }
}
