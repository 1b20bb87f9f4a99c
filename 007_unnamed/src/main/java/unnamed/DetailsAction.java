/*
 * A SourceFileAction labelled Details and bound to the command name "showProperties", with its own
 * icon and a tooltip from the "vcs" message bundle; the no-argument form passes a null owner.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

public class DetailsAction extends SourceFileAction {

  /** Creates a new instance of DetailsAction */
  public DetailsAction() {
    this(null);
  }

  public DetailsAction(CommandContext owner) {
    super("Details",
          new ImageIcon(IconLoader.getResource("", "VCSNavigator/vcs-details.gif", null)),
          owner,
          "showProperties",
          ResourceManager.getMessage("vcs", "details_command_tooltip"));
  }

}
