package unnamed;

/**
 * SKELETON ClassNameEntry.
 */
public interface ClassNameEntry {
}
