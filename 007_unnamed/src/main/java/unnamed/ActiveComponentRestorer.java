/*
 * Command that, when executed, makes componentName the active component of the given tabbed
 * inspector pane and returns null.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.TabbedPaneInspectorUI;

public final class ActiveComponentRestorer extends AbstractCommand {

	public final String componentName;
	public final TabbedPaneInspectorUI pane;

	public ActiveComponentRestorer(String name, TabbedPaneInspectorUI toBeUpdated) {
		componentName = name;
		pane = toBeUpdated;
		
	}

	public Object execute() {
		pane.setActiveComponentName(componentName);
		return null;
	}

}
