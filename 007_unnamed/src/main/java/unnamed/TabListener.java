package unnamed;

/**
 * onTabAdding fires before the first add of a tab; onTabRemoved after each tab closes.
 */
public interface TabListener {
	void onTabAdding(TabPanel sender, TabItem tab);
	void onTabRemoved(TabPanel sender, TabItem tab);
}
