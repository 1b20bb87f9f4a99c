/*
 * On any property change, clears both PropertyInspectorBuilder caches and, if the inspector is
 * visible, disposes its dialog and reopens it for the builder's current IdeContext.
 */
package unnamed;

import com.cyrenia.together.impl.uiSystem.WorkspaceManagerImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class InspectorRefreshListener implements PropertyChangeListener {

  public void propertyChange(final PropertyChangeEvent ignored) {
	  PropertyInspectorBuilder.getResultCache().clear();
	  PropertyInspectorBuilder.getDefinitionCache().clear();

	  if (PaneManager.getWorkspaceManager().isInspectorVisible()){
		  PaneManager.getWorkspaceManager().disposeInspectorDialog();
		  ((WorkspaceManagerImpl)PaneManager.getWorkspaceManager())
		      .showInspector(PropertyInspectorBuilder.getIdeContext());
	  }
  }
}
