package unnamed;

import com.cyrenia.together.service.uiSystem.WorkspaceManager;

public abstract class PaneManager {
  public static WorkspaceManager workspaceManager;

  public PaneManager() {
  }

  /**
   * The workspace manager of the main window as its implementation, which also serves the panes,
   * the inspector, the client ids and the workspace file (WorkspaceAddin installs it at start-up);
   * null before that.
   */
  public static com.cyrenia.together.impl.uiSystem.WorkspaceManagerImpl getInstance() {
    return (com.cyrenia.together.impl.uiSystem.WorkspaceManagerImpl) workspaceManager;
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
