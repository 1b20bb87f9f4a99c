package unnamed;

/**
 * SKELETON TagProperty.
 */
public class TagProperty {
}
