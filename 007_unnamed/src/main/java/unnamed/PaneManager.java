package unnamed;

import com.cyrenia.together.service.uiSystem.WorkspaceManager;

public abstract class PaneManager {
  public static WorkspaceManager workspaceManager;

  public PaneManager() {
  }

  public static WorkspaceManager getWorkspaceManager() {
    return workspaceManager;
  }

  /**
   * Write-once: throws, without a message, if a manager is already held. A null argument leaves it
   * unset.
   */
  public static void setWorkspaceManager(WorkspaceManager newWorkspaceManager) {
    if (workspaceManager != null) {
      throw new RuntimeException();
    } else {
      workspaceManager = newWorkspaceManager;
    }
  }

  static {
    workspaceManager = null;
  }
}
