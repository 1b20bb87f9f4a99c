package unnamed;

/**
 * SKELETON AttributeTypeReferencePropertyProvider.
 */
public class AttributeTypeReferencePropertyProvider {
}
