package unnamed;

/**
 * SKELETON CopyTextCommand.
 */
public class CopyTextCommand {
}
