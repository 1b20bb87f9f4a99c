/*
 * Remove command for the VCS navigator that runs removeFiles with its own icon and localized
 * tooltip, and inherits the empty-directory prompt from RemoveEmptyDirectoryAction.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

public class RemoveAction extends RemoveEmptyDirectoryAction {

    public RemoveAction() {
        this(null);
    }

    public RemoveAction(CommandContext componentView) {
        super("Remove", new ImageIcon(IconLoader.load("",
                "VCSNavigator/vcs-remove.gif", null)), componentView, "removeFiles",
                ResourceManager.getMessage("vcs", "remove_command_tooltip"));
        setProperty(8, new Boolean(true));
    }
}
