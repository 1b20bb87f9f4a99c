package unnamed;

/**
 * SKELETON TaggedElement.
 */
public class TaggedElement {
}
