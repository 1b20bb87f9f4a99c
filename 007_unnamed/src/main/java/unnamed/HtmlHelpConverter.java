package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;

import java.io.File;
import java.util.Properties;

/**
 * Turns a definition file's properties into an HTML help entry when it names a HelpFile.
 */
public class HtmlHelpConverter extends DefFileReader {
    public static FileEnumerator instance = new HtmlHelpConverter();

    public Properties convertProperties(File file, Properties p) {
        String value = PropertyUtil.getString(
            p.getProperty("HelpFile"), null);
        if (value != null) {
            p.put("Type", "HTML");
            // Expands macros first, then changes '/' into the platform separator; an expansion
            // that returns null gives no Source.
            value = IdeAccess.getIdeManager().expandMacros(null, value);
            if (value != null)
                p.put("Source", value.replace('/', File.separatorChar));
            return p;
        }
        else return null;
    }

    // static access
    public static FileEnumerator getInstance() {return instance;}
}
