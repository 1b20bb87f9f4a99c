package unnamed;

/**
 * SKELETON DiffModification.
 */
public interface DiffModification {
}
