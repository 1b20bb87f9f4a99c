/*
 * Shows the inspector through the workspace manager, doing nothing when no manager is available.
 */
package unnamed;

import com.cyrenia.together.service.uiSystem.WorkspaceManager;

public final class WorkspaceInspectorOpener implements Runnable {
	public void run() {
		final WorkspaceManager manager = PaneManager.getWorkspaceManager();
		
		if (manager != null) {
			manager.showInspector();
		}
	}
}
