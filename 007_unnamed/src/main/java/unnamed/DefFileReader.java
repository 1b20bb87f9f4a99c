/*
 * Turns a .def property file into at most one enumerated item. listChildren loads the file through
 * ScriptLoader.loadProperties and fills in File, Name and Folder values on top of what it read. It
 * then normalises the folder path and passes the result to the subclass's convertProperties. A
 * null from either loading or conversion yields an empty enumeration.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.service.config.util.PropertyUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public abstract class DefFileReader implements FileEnumerator {
    public static final String DEF_EXTENSION = ".def";

    public boolean accepts(File file) {
        return file.getName().endsWith(DEF_EXTENSION);
    }

    public Enumeration listChildren(File file) {
        Properties props = ScriptLoader.loadProperties(file);
        if (props == null) {
            return EmptyEnumeration.getInstance();
        } else {
            // The loaded properties become the fallback table of a new Properties, so the values
            // put below override keys without changing props, while getProperty still finds the
            // file's own keys.
            Properties defaults = new Properties(props);

            try {
                // If the canonical path cannot be resolved, File is simply left unset.
                defaults.put("File", file.getCanonicalPath());
            } catch (IOException e) {
            }
            if (defaults.getProperty("Name", null) == null) {
                // Without a Name key, the file name up to its last dot is used, e.g. tools.def
                // gives tools.
                defaults.put("Name", file.getName().substring(0,
                        file.getName().lastIndexOf('.')));
            }
            defaults.put("Name", PropertyUtil.getString(
                    defaults.getProperty("Name"), null));
            if (defaults.getProperty("Folder", null) == null) {
                defaults.put("Folder", "Early Access/"
                        + defaults.getProperty("Name"));
            }
            String folder = PropertyUtil.getString(
                    defaults.getProperty("Folder"), null).replace('\\', '/');
            // Backslashes are already turned into slashes, so a folder of EarlyAccess\x becomes
            // EarlyAccess/x and is then rewritten here to Early Access/x; the match ignores case.
            if (folder.toLowerCase().trim().indexOf("earlyaccess") >= 0) {
                int idx = folder.toLowerCase().trim().indexOf("earlyaccess");
                folder = folder.substring(0, idx) + "Early Access"
                        + folder.substring(idx + "earlyaccess".length());
            }
            defaults.put("Folder", folder);
            Properties properties = convertProperties(file, defaults);
            if (properties == null) {
                return EmptyEnumeration.getInstance();
            } else {
                return new SingleEnumeration(properties);
            }
        }

    }

    public abstract Properties convertProperties(File file,
            final Properties properties);
}
