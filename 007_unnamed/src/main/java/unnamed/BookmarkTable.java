package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The bookmark list of the bookmarks dialog: a table over a BookmarkTableModel.
 */
public class BookmarkTable extends JTable {

    public BookmarkTable(BookmarkTableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
}
