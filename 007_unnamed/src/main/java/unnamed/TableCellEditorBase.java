package unnamed;

/**
 * SKELETON TableCellEditorBase.
 */
public class TableCellEditorBase {
}
