package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.together.service.config.ConfigAccess;

import java.util.Hashtable;

/**
 * Resolves "$:name$" references, which the macro parser hands to the provider with the empty name:
 * the value of the configuration property name; null (left as written and reported by the parser)
 * when unset.
 */
public class EmptyNameResolver implements ToolProvider {

    public EmptyNameResolver() {
    }

    public String expand(IdeContext context, Hashtable properties) {
        String name = properties == null ? null : (String) properties.get("property");
        return name == null ? PREFIX : ConfigAccess.getConfig().getProperty(name, null);
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
