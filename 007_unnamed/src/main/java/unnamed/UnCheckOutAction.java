/*
 * Undo-checkout command for the VCS navigator that runs unCheckOutFiles with its own icon and
 * localized tooltip; unlike Remove and Update, it has no empty-directory prompt.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

public class UnCheckOutAction extends SourceFileAction {

    public UnCheckOutAction() {
        this(null);
    }

    public UnCheckOutAction(CommandContext componentView) {
        super("UnCheckOut", new ImageIcon(IconLoader.load("",
                "VCSNavigator/vcs-checkout_cancel.gif", null)), componentView,
                "unCheckOutFiles", ResourceManager.getMessage("vcs",
                        "undoCheckout_command_tooltip"));

    }

}
