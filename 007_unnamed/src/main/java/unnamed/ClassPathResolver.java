package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

import java.util.Hashtable;

/**
 * Resolves to the class path of the running VM.
 */
public class ClassPathResolver implements ToolProvider {

    /**
     * Resolves to the class path of this VM, not that of the project.
     */
    public ClassPathResolver() {
    }

    public String expand(IdeContext context, Hashtable properties) {
        return System.getProperty("java.class.path");
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
