/*
 * Command action labeled UnLock that runs the unLockFiles command through SourceFileAction, with
 * an unlock icon and a localized tooltip.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

/**
 * Command action that unlocks files.
 */
public class UnlockAction extends SourceFileAction {
  /**
   * Variant with no context; passes a null context to the constructor below.
   */
  public UnlockAction() {
    this(null);
  }

  /**
   * @param ctx the action execution context
   */
  public UnlockAction(CommandContext ctx) {
    super("UnLock", new ImageIcon(ResourceLocator.getResource("",
                                                              "VCSNavigator/vcs-unlock.gif", null)),
          ctx, "unLockFiles",
          ResourceManager.getMessage("vcs", "undoLock_command_tooltip"));
  }
}
