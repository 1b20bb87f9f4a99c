package unnamed;

/**
 * SKELETON VcsOperation.
 */
public interface VcsOperation {
}
