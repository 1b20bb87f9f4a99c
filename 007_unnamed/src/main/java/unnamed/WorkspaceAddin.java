/*
 * Startup creates a workspace manager, installs it, initializes it and then registers the UI
 * system queries.
 */
package unnamed;

import com.cyrenia.together.impl.uiSystem.WorkspaceManagerImpl;
import com.cyrenia.together.impl.uiSystem.query.UISystemQueries;

public class WorkspaceAddin extends PaneManager implements Addin {

  public String workspaceAddinClassName = "com.cyrenia.together.addin.WorkspaceAddin";

  public void startup() {
    WorkspaceManagerImpl _manager = new WorkspaceManagerImpl();
    // The manager is installed before init runs, so it is already the current workspace manager
    // while init runs.
    setWorkspaceManager(_manager);
    _manager.init();
    UISystemQueries.registerQueries();
  }
}
