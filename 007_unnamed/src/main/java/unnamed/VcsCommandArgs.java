package unnamed;

/**
 * SKELETON VcsCommandArgs.
 */
public class VcsCommandArgs {
}
