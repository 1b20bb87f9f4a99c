package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

public interface ToolLauncher {

    public abstract ToolFilter getDefaultSettings();

    public abstract ToolFilter getSettings(String name);

    public abstract ToolFilter getGlobalSettings();

    /**
     * Replaces macros such as $PROJECT_DIR$ and $TGH$ in a path using the given context.
     */
    public abstract String expandPath(IdeContext ideContext, String path);

    /**
     * Replaces the macros of a command line using the given context.
     */
    public abstract String expandMacros(IdeContext ideContext, String text);

    /**
     * Replaces the macros of a configured value, without reporting unknown ones.
     */
    public abstract String resolve(IdeContext ideContext, String value);

    public abstract ToolConfig getTool(String name);

    public abstract void registerTool(IdeContext ideContext, ToolConfig tool);

    public abstract void unregisterTool(IdeContext ideContext, ToolConfig tool);

    public abstract void unregisterToolNamed(IdeContext ideContext, String name);

    public abstract void runTool(IdeContext ideContext, String name, boolean savePrompt, ToolFilter toolFilter);

    /**
     * Runs the configured tool of the given id.
     */
    public abstract void launch(IdeContext ideContext, String toolId);

    public abstract void registerHandler(String s, ToolProvider toolProvider);

    /**
     * Like registerHandler, but with a FileCleaner also supplied.
     */
    public abstract void registerHandlerWithOptions(String s, ToolProvider toolProvider,
                                                    FileCleaner fileCleaner);

}
