package unnamed;

/**
 * Marks an inspector node UI that shows a navigator view and reacts to that view's item events.
 */
public interface NavigatorListener {
}
