package unnamed;

/**
 * SKELETON CaretLocation.
 */
public interface CaretLocation {
}
