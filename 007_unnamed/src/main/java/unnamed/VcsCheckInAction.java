/*
 * Action that hands SourceFileAction the command name checkInFiles with its icon and localized
 * tooltip; the no-argument form passes no host view.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

public class VcsCheckInAction extends SourceFileAction {
   public VcsCheckInAction() {
      this(null);
   }

   public VcsCheckInAction(CommandContext view) {
      super("CheckIn", new ImageIcon(IconLoader.load("", "VCSNavigator/vcs-checkin.gif", null)), view, "checkInFiles", ResourceManager.getMessage("vcs", "checkin_command_tooltip"));
   }
}
