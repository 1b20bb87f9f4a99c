package unnamed;

/**
 * SKELETON ShutdownCommand.
 */
public class ShutdownCommand {
}
