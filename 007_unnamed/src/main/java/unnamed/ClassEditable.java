package unnamed;

/**
 * SKELETON ClassEditable.
 */
public interface ClassEditable {
}
