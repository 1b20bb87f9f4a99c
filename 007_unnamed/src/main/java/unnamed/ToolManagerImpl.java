/*
 * Implements the IDE tool manager over a ToolLauncher fetched once at construction. The three
 * filter factories delegate to the launcher's settings methods, and launchTool copies a tool's
 * properties into a ToolConfig and registers or unregisters it. Loading and saving go through
 * ToolDefinition. Failures in launching, loading and saving are traced rather than thrown.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.tools.IdeTool;
import com.cyrenia.openapi.ide.tools.IdeToolFilter;
import com.cyrenia.openapi.ide.tools.IdeToolManager;

public class ToolManagerImpl implements IdeToolManager {

    public ToolLauncher toolFilterFactory;

    public ToolManagerImpl() {
        this.toolFilterFactory = ToolLauncherAccess.getLauncher();
    }

    public IdeToolFilter createDefaultToolFilter() {
        return this.toolFilterFactory.getDefaultSettings();
    }

    public IdeToolFilter createPatternToolFilter(String filter) {
        return this.toolFilterFactory.getSettings(filter);
    }

    public IdeToolFilter createTransparentToolFilter() {
        return this.toolFilterFactory.getGlobalSettings();
    }

    public void launchTool(IdeContext ctx, IdeTool tool, boolean isLauncher) {
        // A null tool is traced and ignored.
        if (tool == null) {
            IdeLocalDiagnostic.trace("tool == null");
            return;
        }

        ToolConfig settings = new ToolConfig();
        // Missing string properties get defaults, so the command below is always built from
        // non-null parts.
        String name = tool.getStringProperty("name");
        if (name == null) {
            name = "no title";
        }

        String command = tool.getStringProperty("command");
        if (command == null) {
            command = "";
        }

        String parameters = tool.getStringProperty("parameters");
        if (parameters == null) {
            parameters = "";
        }

        settings.name = name;
        // Example: command "make" with parameters "all" gives "make all"; with no parameters the
        // result is "make " with a trailing space.
        settings.command = command + " " + parameters;
        // The cast sits outside the try, so a filter that is not a ToolFilter throws
        // ClassCastException to the caller; a null filter passes.
        settings.filter = (ToolFilter) tool.getToolFilter();
        settings.conditions = tool.getContexts();
        settings.update = tool.getBooleanProperty("update");
        settings.openMessage = tool.getBooleanProperty("openMessage");
        settings.allMessages = tool.getBooleanProperty("allMessages");
        settings.prompt = tool.getBooleanProperty("prompt");
        settings.minimized = tool.getBooleanProperty("minimized");

        try {
            // isLauncher chooses between registering and unregistering the same settings with the
            // launcher.
            if (isLauncher) {
                this.toolFilterFactory.registerTool(ctx, settings);
            } else {
                this.toolFilterFactory.unregisterTool(ctx, settings);
            }
        } catch (Exception e) {
            IdeLocalDiagnostic.trace(e);
        }
    }

    public IdeTool loadTool(String fileName) {
        try {
            // Any exception from constructing the ToolDefinition is traced, and null is returned
            // instead.
            return new ToolDefinition(fileName);
        } catch (Exception e) {
            IdeLocalDiagnostic.trace(e);
            return null;
        }
    }

    /**
     * Only ToolDefinition instances can be saved; other tools are traced and left unsaved.
     */
    public void saveTool(IdeTool tool) {
        try {
            if (tool instanceof ToolDefinition) {
                ((ToolDefinition) tool).save();
            } else {
                IdeLocalDiagnostic.trace("not implemented");
            }
        } catch (Exception e) {
            IdeLocalDiagnostic.trace(e);
        }

    }

    public void saveTool(String fileName, IdeTool tool) {
        try {
            // A non-ToolDefinition causes ClassCastException, which the catch traces; a null tool is
            // skipped.
            ToolDefinition toolFile = (ToolDefinition) tool;
            if (toolFile != null) {
                toolFile.saveUnder(fileName);
            }
        } catch (Exception e) {
            IdeLocalDiagnostic.trace(e);
        }
    }
}
