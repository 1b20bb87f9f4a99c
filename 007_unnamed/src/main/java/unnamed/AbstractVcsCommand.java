package unnamed;

/**
 * SKELETON AbstractVcsCommand.
 */
public abstract class AbstractVcsCommand {
}
