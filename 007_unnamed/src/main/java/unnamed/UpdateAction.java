/*
 * Update command for the VCS navigator that runs updateFiles with its own icon and localized
 * tooltip, inheriting the empty-directory prompt from RemoveEmptyDirectoryAction.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

public class UpdateAction extends RemoveEmptyDirectoryAction {

    public UpdateAction() {
        this(null);
    }

    public UpdateAction(CommandContext componentView) {
        super("Update", new ImageIcon(IconLoader.load("",
                "VCSNavigator/vcs-update.gif", null)), componentView, "updateFiles",
                ResourceManager.getMessage("vcs", "update_command_tooltip"));
    }
}
