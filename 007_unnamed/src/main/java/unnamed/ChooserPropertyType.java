package unnamed;

/**
 * SKELETON ChooserPropertyType.
 */
public interface ChooserPropertyType {
}
