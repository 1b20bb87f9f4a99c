package unnamed;

/**
 * SKELETON TreeViewEvent.
 */
public class TreeViewEvent {
}
