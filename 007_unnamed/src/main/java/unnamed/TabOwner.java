package unnamed;

/**
 * The tool a TabPanel belongs to: the panel keeps it as the owner of its tabs.
 */
public interface TabOwner {
}
