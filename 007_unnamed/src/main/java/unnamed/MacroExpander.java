package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

/**
 * Expands the $NAME$ and $NAME:arguments$ macros of tool command lines and settings
 * ("$PROJECT_DIR$", "$FILE_SPEC$", "$:build.destination$") against an IDE context. The tool
 * launcher (ResourceReleaser) is the implementation. Macro providers may hand out files (a
 * temporary file holding the selection, say); release cleans such a file up once its macro has
 * been expanded.
 */
public abstract class MacroExpander {

    public MacroExpander() {
    }

    /** The text with its macros expanded; verbose reports macros that cannot be expanded. */
    public abstract String expandMacros(IdeContext context, String text, boolean verbose);

    /** Lets the provider's output (a temporary file) go once its macro has been expanded. */
    public static void release(FileCleaner cleaner) {
        cleaner.cleanup(FileCleaner.DEFAULT_MODE);
    }
}
