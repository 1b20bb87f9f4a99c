package unnamed;

/**
 * SKELETON AbstractTableView.
 */
public class AbstractTableView {
}
