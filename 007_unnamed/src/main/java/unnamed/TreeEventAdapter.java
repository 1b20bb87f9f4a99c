package unnamed;

/**
 * SKELETON TreeEventAdapter.
 */
public class TreeEventAdapter {
}
