/*
 * Supplies the host's path separator, such as ':' or ';', and offers no output cleaner.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

import java.io.File;
import java.util.Hashtable;

public class PathSeparatorResolver implements ToolProvider {
  public String expand(IdeContext asktAppContext, Hashtable asktOptions) {
    return File.pathSeparator;
    }

    public FileCleaner getOutputType() {
    return null;
    }
}
