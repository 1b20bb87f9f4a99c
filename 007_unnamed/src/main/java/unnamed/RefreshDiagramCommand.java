package unnamed;

/**
 * SKELETON RefreshDiagramCommand.
 */
public class RefreshDiagramCommand {
}
