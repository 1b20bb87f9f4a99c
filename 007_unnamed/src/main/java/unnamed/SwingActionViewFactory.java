package unnamed;

/**
 * SKELETON SwingActionViewFactory.
 */
public class SwingActionViewFactory {
}
