/*
 * Runnable that moves focus into the selected tab of an ExplorerPanel. A
 * ComponentContainerProvider tab gets focus on the first child of its content container; any other
 * tab component is focused directly.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

public final class TabFocusTask implements Runnable {
    public final ExplorerPanel editorTabs;

    public TabFocusTask(ExplorerPanel editorTabs) {
        this.editorTabs = editorTabs;
    }

    public void run() {
        Component selectedComponent = ExplorerPanel.getTabbedPane(this.editorTabs).getSelectedComponent();
        // When no tab is selected there is nothing to focus.
        if (selectedComponent == null) {
            return;
        }
        if (selectedComponent instanceof ComponentContainerProvider) {
            Container container = ((ComponentContainerProvider)selectedComponent).getContentContainer();
            // An empty content container leaves focus unchanged, but the method still returns
            // without focusing the tab itself.
            if (container.getComponentCount() > 0) {
                container.getComponent(0).requestFocus();
            }
            return;
        }
        selectedComponent.requestFocus();
    }
}
