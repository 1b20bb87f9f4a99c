/*
 * Undoable command that launches one configured tool for a captured IDE context, keyed by tool id,
 * and reports the tool's configured name as its own.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.command.UndoNormalCommand;

public final class ToolCommand extends UndoNormalCommand
{
    public final ToolConfig config;
    public final String toolId;
    public final IdeContext context;

    public ToolCommand(IdeContext context, ToolConfig config, String toolId)
    {
        this.context = context;
        this.config = config;
        this.toolId = toolId;
    }

    public Object execute()
    {

        // Without the external-tools license feature, only a limited-feature message is shown and
        // nothing is launched.
        if (!IdeLicenseAccess.getBooleanFeature("license.externalTools"))
        {
            IdeLicenseAccess.showLimitedMessage();
            return null;
        }

        ToolLauncherAccess.getLauncher().launch(context, toolId);
        return null;
    }

    public String getName()
    {
        return config.name;
    }
}
