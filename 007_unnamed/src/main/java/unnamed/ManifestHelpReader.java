package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;
import java.util.jar.Attributes;

/**
 * Reads a manifest and creates help.
 *
 */
public class ManifestHelpReader extends ManifestEntryReader {
    /**
     * Copies every manifest attribute into the properties, falling back to initBase for keys it
     * does not have.
     */
    @Override
    public Properties buildHelpProperties(String name, Attributes attributes,
                                             Properties initBase, String source) {
        Properties p;


        Object value = null;
        Object key = null;

        if (initBase == null) {
            p = new Properties();
        }
        else {
            p = new Properties(initBase);
        }

        Iterator iter = attributes.keySet().iterator();
        while (iter.hasNext()) {
            key = iter.next();
            value = attributes.get(key);
            // Both keys and values become strings through toString.
            p.put(key.toString(),value.toString());
        }


        // create help entry only if there is a HelpFile info in the manifest
        if (p.getProperty("HelpFile",null) != null) {
            String value1="";

            value1 = PropertyUtil.getString(p.getProperty("HelpFile"), "");

            // Expands macros in the path, and then turns '/' into the platform separator unless
            // the expansion returns null.
            value1 = IdeAccess.getIdeManager().expandMacros(null, value1);
            if (value1 != null) {
                value1 = value1.replace('/', File.separatorChar);
            }

            // HTML HelpFile means an html help entry
            p.put("Type", "HTML");
            p.put("Time", "User");


            if (value1 != null) {
                p.put("Source", value1);
            }
            p.put("Name", PropertyUtil.getString(name, name));

            return completeEntry(p, source);
        }

        // without a HelpFile there is no help entry
        else {
            // except for the default Main entry, which is kept
            if ("Main".equals(name)) return p;

            else return null;
        }
    }
}
