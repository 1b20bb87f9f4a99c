package unnamed;

/**
 * SKELETON AlphaSortCommand.
 */
public class AlphaSortCommand {
}
