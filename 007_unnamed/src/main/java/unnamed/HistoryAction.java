/*
 * A SourceFileAction labelled History and bound to the command name "showHistory", with its own
 * icon and a tooltip from the "vcs" message bundle; the no-argument form passes a null owner.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

public class HistoryAction extends SourceFileAction {

  /** Creates a new instance of HistoryAction */
  public HistoryAction() {
    this(null);
  }
  
  public HistoryAction(CommandContext owner) {
    super("History",
          new ImageIcon(IconLoader.getResource("", "VCSNavigator/vcs-history.gif", null)),
          owner,
          "showHistory",
          ResourceManager.getMessage("vcs", "history_command_tooltip"));
  }
  
}
