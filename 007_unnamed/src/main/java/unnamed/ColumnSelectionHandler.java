package unnamed;

/**
 * SKELETON ColumnSelectionHandler.
 */
public class ColumnSelectionHandler {
}
