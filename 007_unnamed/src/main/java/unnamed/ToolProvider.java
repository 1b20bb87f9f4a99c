/*
 * Contract for expanding context values into text, with overrides, and for naming an output
 * cleaner.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

import java.util.Hashtable;

public interface ToolProvider
{
    static String PREFIX = "$";
    static String SEPARATOR = ":";

    FileCleaner getOutputType();

    String expand(IdeContext context, Hashtable overrides);
}
