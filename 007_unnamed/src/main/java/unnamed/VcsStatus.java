package unnamed;

/**
 * SKELETON VcsStatus.
 */
public interface VcsStatus {
}
