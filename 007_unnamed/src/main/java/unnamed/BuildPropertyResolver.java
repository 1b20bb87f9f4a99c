/*
 * Expands the "property" entry of the properties table by reading the IDE configuration first and
 * system properties second; java.home is answered by Workarounds.getJDKHome instead. A missing key
 * or value gives null.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;

import java.util.Hashtable;

public class BuildPropertyResolver implements ToolProvider {

    public BuildPropertyResolver() {
    }

    public String expand(IdeContext context, Hashtable properties) {
        String key = (String) properties.get("property");
        if (key == null) {
            return null;
        }

        if ("java.home".equals(key)) {
            return Workarounds.getJDKHome();
        }

        // keys without a dot are taken as build properties
        if (key.indexOf(".") == -1) {
            // E.g. "output" is looked up as "build.output", while "user.dir" is used unchanged.
            key = "build." + key;
        }

        String value = ((IPropertiesRO)ConfigAccess.getConfig()).getProperty(key, null);
        if (value == null) {
            value = System.getProperty(key);
        }
        if (value == null) {
            return null;
        }

        // The raw value is passed through PropertyUtil.getString before it is returned.
        return PropertyUtil.getString(value, null);
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
