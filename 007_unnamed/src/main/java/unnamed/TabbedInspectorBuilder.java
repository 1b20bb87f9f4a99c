/*
 * Builds a fresh tabbed inspector on every call, ignoring buildOn, and tries to keep the tab that
 * was active in the previous inspector. Each component added to the inspector gets the shared
 * WorkspaceInspectorOpener as its updateQuery value.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.util.TabbedPaneInspectorUI;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.beans.FeatureDescriptor;

public class TabbedInspectorBuilder
		implements IdeInspectorBuilder {

	public IdeInspector inspector = null;
	public Runnable updateTask;
	
	public IdeInspector buildInspector(IdeContext context, IdeInspector buildOn){

		String activeName = null;
		// The active tab name is read before inspector is replaced below; only a
		// TabbedPaneInspectorUI service provides one.
		if (inspector != null) {
			UIComponentService service = (UIComponentService)
				inspector.getService(UIComponentService.class);
			if (service instanceof TabbedPaneInspectorUI) {
				activeName = ((TabbedPaneInspectorUI)service).getActiveComponentName();
			}
		}
		
		// Created once and shared by all inspectors this builder makes.
		if (updateTask == null) {
			updateTask = new WorkspaceInspectorOpener();
		}
		
		inspector = new IdeInspector(context) {

			// Components must be FeatureDescriptors, or the cast made after registering them
			// fails.
			public void addComponent(IdeInspectorComponent component, Condition precondition, double weight) {
				super.addComponent(component, precondition, weight);
				((FeatureDescriptor)component).setValue("updateQuery", 
												getUpdateTask(TabbedInspectorBuilder.this));
			}
		};
		
		final TabbedPaneInspectorUI uiComponent = new TabbedPaneInspectorUI(inspector);
		inspector.setService(UIComponentService.class, 
						 uiComponent);

		// Restoring runs as a command through TaskScheduler rather than inline.
		if (activeName != null) {
			TaskScheduler.getInstance().execute(new ActiveComponentRestorer(activeName, uiComponent));
		}
		
		return inspector;
	}
	
	public static Runnable getUpdateTask(final TabbedInspectorBuilder builder) {
		return builder.updateTask;
	}

}
