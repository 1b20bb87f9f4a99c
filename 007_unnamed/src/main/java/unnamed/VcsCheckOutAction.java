/*
 * Action that hands SourceFileAction the command name checkOutFiles with its own icon and
 * localized tooltip; the no-argument form passes no host view.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

public class VcsCheckOutAction extends SourceFileAction {
   public VcsCheckOutAction() {
      this(null);
   }

   public VcsCheckOutAction(CommandContext view) {
      super("CheckOut", new ImageIcon(IconLoader.load("", "VCSNavigator/vcs-checkout.gif", null)), view, "checkOutFiles", ResourceManager.getMessage("vcs", "checkout_command_tooltip"));
   }
}
