package unnamed;

/**
 * SKELETON TableView.
 */
public class TableView extends javax.swing.JTable {
}
