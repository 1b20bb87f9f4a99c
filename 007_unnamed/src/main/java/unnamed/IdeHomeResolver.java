/*
 * Expands to the IDE home directory reported by the IDE manager, ignoring context and properties,
 * with nothing to clean up afterwards.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;

import java.util.Hashtable;

public class IdeHomeResolver implements ToolProvider {

    public IdeHomeResolver() {
    }

    public String expand(IdeContext context, Hashtable properties) {
        return IdeAccess.getIdeManager().getHomeDirectory();
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
