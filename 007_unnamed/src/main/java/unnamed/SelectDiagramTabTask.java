package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;

/**
 * Runnable task that selects a diagram tab
 */
public final class SelectDiagramTabTask implements Runnable {
	
	/**
	 * Diagram to select the tab for
	 */
	public final IdeDiagram diagram;
    public final DiagramTabs.TabSelection tabs;
	
	/**
	 * @param diagram the diagram to select tab for
	 */
	public SelectDiagramTabTask(IdeDiagram diagram, DiagramTabs.TabSelection tabs) {
		this.diagram=diagram;
        this.tabs=tabs;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		//search correct tab
		int tabIndex=tabs.indexOfDiagram(diagram);
        // A diagram not found among the tabs gives a negative index and is skipped.
        if (tabIndex >= 0) {
			DiagramTabs.getTabbedPane(DiagramTabs.TabSelection.getOwner(tabs))
				.setSelectedIndex(tabIndex);
        }
    }
}
