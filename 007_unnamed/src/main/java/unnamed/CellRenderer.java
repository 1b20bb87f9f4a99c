package unnamed;

/**
 * SKELETON CellRenderer.
 */
public class CellRenderer {
}
