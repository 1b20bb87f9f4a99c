package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

/**
 * Command action that locks files.
 */
public class LockAction extends SourceFileAction {
  public LockAction() {
    this(null);
  }

  /**
   * @param ctx the action execution context
   */
  public LockAction(CommandContext ctx) {
    // The command name "lockFiles" is the one the context runs, and the tooltip comes from the
    // "vcs" bundle.
    super("Lock", new ImageIcon(ResourceLocator.getResource("",
                                                            "VCSNavigator/vcs-lock.gif", null)),
          ctx, "lockFiles",
          ResourceManager.getMessage("vcs", "lock_command_tooltip"));
  }
}
