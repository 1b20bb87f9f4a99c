package unnamed;

/**
 * SKELETON ViewFieldFactory.
 */
public class ViewFieldFactory {
}
