package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

import java.util.Hashtable;

/**
 * Resolves the variable with the empty name: "$$" in a tool's command line stands for a literal
 * "$".
 */
public class EmptyNameResolver implements ToolProvider {

    public EmptyNameResolver() {
    }

    public String expand(IdeContext context, Hashtable properties) {
        return PREFIX;
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
