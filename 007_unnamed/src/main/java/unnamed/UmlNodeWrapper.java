package unnamed;

/**
 * SKELETON UmlNodeWrapper.
 */
public class UmlNodeWrapper {
}
