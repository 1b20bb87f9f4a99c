package unnamed;

/**
 * SKELETON UIFactory.
 */
public class UIFactory {
}
