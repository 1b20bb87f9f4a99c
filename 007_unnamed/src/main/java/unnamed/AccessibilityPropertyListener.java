package unnamed;

/**
 * SKELETON AccessibilityPropertyListener.
 */
public class AccessibilityPropertyListener {
}
