package unnamed;

/**
 * SKELETON ActionCommands.
 */
public class ActionCommands {
}
