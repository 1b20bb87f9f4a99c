package unnamed;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Edits the description of one bookmark of the bookmarks dialog: a text field with OK/Cancel over
 * the dialog; OK stores the text as the bookmark's label and refreshes its row.
 */
public class BookmarkEditPanel {
    public int row;
    public BookmarkEntry entry;
    public JTextField field;

    public BookmarkEditPanel(int row, boolean modal) {
        this.row = row;
        this.entry = BookmarkManager.getBookmarkAt(row);
        field = new JTextField(entry.label, 30);
        field.selectAll();
        JOptionPane pane = new JOptionPane(new Object[] {"Description:", field},
                JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dlg = pane.createDialog(BookmarkManager.dialog != null ? (java.awt.Component) BookmarkManager.dialog
                : BookmarkManager.panel, "Edit Bookmark");
        dlg.setModal(modal);
        dlg.setVisible(true);
        Object value = pane.getValue();
        if (modal && value instanceof Integer && ((Integer) value).intValue() == JOptionPane.OK_OPTION)
            apply();
    }

    /** Stores the edited text as the bookmark's label. */
    public void apply() {
        entry.label = field.getText();
        BookmarkManager.tableModel.fireTableRowsUpdated(row, row);
    }
}
