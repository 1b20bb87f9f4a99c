/*
 * Action that hands SourceFileAction the command name getFiles with its icon and localized
 * tooltip; the no-argument form passes no host view.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

public class VcsGetAction extends SourceFileAction {
   public VcsGetAction() {
      this(null);
   }

   public VcsGetAction(CommandContext view) {
      super("Get", new ImageIcon(IconLoader.load("", "VCSNavigator/vcs-get.gif", null)), view, "getFiles", ResourceManager.getMessage("vcs", "get_command_tooltip"));
   }
}
