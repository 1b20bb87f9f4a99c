package unnamed;

/**
 * SKELETON VcsCommandResult.
 */
public interface VcsCommandResult {
}
