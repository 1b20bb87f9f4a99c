package unnamed;

/**
 * SKELETON AttributeWrapper.
 */
public class AttributeWrapper {
}
