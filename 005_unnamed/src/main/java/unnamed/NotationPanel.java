/*
 * Assembles the notation inspector view: a TablePanel whose table is built from the generic
 * RwiElementsTableModel and NotationColumnModel, plus add and remove buttons bound to that table,
 * combined by TableUtil into one panel. The owner passed in is shared by the table model and both
 * buttons, so each add or confirmed delete calls update on the same component the table reads
 * from. The layout matches EntityPanel, but it uses the generic model instead of a custom one like
 * EntityTableModel.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsTableModel;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class NotationPanel implements UIComponentService, ImportConstants, XmlNodeTypes {
    public JPanel panel;
    public NotationPanel.TablePanel tablePanel;
    public JTable table;
    public RwiElementTableAdderButton addButton;
    public RwiElementTableRemoverButton removeButton;
    public JScrollPane scrollPane;

    public NotationPanel(RwiElementsComponent owner) {
        this.panel = new JPanel();
        this.scrollPane = new JScrollPane();
        this.panel.setLayout(new GridBagLayout());
        this.tablePanel = new NotationPanel.TablePanel(owner);
        // The buttons are created after TablePanel because they need its table.
        JTable table = this.tablePanel.getTable();
        this.addButton = new NotationAdderButton(owner, "Add notation", table, owner);
        this.removeButton = new NotationRemoverButton(owner, "Remove notation", table, owner);
        JPanel tableButtons = TableUtil.getStandardButtonTablePanel(this.tablePanel.getUIComponent(), this.addButton, this.removeButton, "");
        // Anchor 10 is CENTER and fill 1 is BOTH; weights of 1.0 give the button panel all extra
        // space inside insets of 12, 12, 11 and 11.
        this.panel.add(tableButtons, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(12, 12, 11, 11), 0, 0));
    }

    public Component getUIComponent() {
        return this.panel;
    }

    class TablePanel extends JPanel implements UIComponentService {
        public JTable table;
        public JScrollPane scrollPane;

        public TablePanel(RwiElementsComponent owner) {
            this.scrollPane = new JScrollPane();
            this.table = new JTable(new RwiElementsTableModel(owner), new NotationColumnModel());
            JScrollPane scrollpane = new JScrollPane();
            TableUtil.setUpStandardTable(this.table, scrollpane);
            this.setLayout(new BorderLayout());
            this.add(scrollpane);
            // Puts this panel into the outer scroll pane, which is what getUIComponent returns.
            this.scrollPane.setViewportView(this);
        }

        public JTable getTable() {
            return this.table;
        }

        public Component getUIComponent() {
            return this.scrollPane;
        }
    }
}
