package unnamed;

import java.awt.Component;

/**
 * A settings page that supplies its own component, title and help link.
 */

public interface ConfigurablePage {

	/**
	 * Creates the component that shows this page.
	 *
	 * @return  The topmost container of the page's component hierarchy.
	 */

	public Component createArea(boolean isSlave);

	/**
	 * Returns the title of this page.
	 * @return The page title.
	 */

	public String getTitle();

	/**
	 * Returns the URL of the help resource that is associated with this
	 * page.
	 * @return  An URL for contextual help display.
	 */

	public String getHelpURL();

	/**
	 * Applies the settings of this page.
	 */

	public void apply();

	/**
	 * Name of the inspector property for this page.
	 */
	public String getInspectorPropName();
}
