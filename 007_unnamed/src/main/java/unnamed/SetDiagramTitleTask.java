package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;

/**
 * Runnable task that sets the title of a diagram tab
 */
public final class SetDiagramTitleTask implements Runnable {
	
	/**
	 * New title of diagram tab
	 */
	public final String title;
    public final DiagramTabs.TabSelection tabs;
	
	/**
	 * Diagram which tab title to set
	 */
	public final IdeDiagram diagram;
    
	/**
	 * @param diagram the diagram to set title for
	 * @param title the new diagram title
	 */
	public SetDiagramTitleTask(IdeDiagram diagram, DiagramTabs.TabSelection tabs, String title) {
		this.diagram=diagram;
        this.tabs=tabs;
		this.title=title;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		//search correct tab
        int tabIndex=tabs.indexOfDiagram(diagram);
        // A diagram without a tab is ignored instead of passing a negative index to setTitleAt.
        if (tabIndex < 0) {
            return;
		}
        // The pane is looked up at run time, so it reflects the tab set's owner when the task
        // executes, not when it was created.
        DiagramTabs.getTabbedPane(DiagramTabs.TabSelection.getOwner(tabs)).setTitleAt(tabIndex, 
				title);
	}
}
