package unnamed;

/**
 * Base of a tool that shows its views as tabs of its own tab panel, and keeps its run settings.
 */
public abstract class BaseToolPanel implements TabOwner {
	/** The tab panel of the tool; the tool is the owner of its tabs. */
	public TabPanel tabPanel = new TabPanel(this);

	public TabPanel getTabPanel() {
		return tabPanel;
	}

	/**
	 * Stores the run settings of the tool's project (its run configurations go to the "$project"
	 * config); there is nothing to store without settings.
	 */
	public void saveDiagram(RunOptions options) {
		if (options == null)
			return;
		options.getConfigs().save();
	}
}
