package unnamed;

/**
 * SKELETON TableModelAdapter.
 */
public class TableModelAdapter {
}
