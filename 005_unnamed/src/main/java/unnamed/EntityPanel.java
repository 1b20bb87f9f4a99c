/*
 * Assembles the entity inspector view: a TablePanel whose table is backed by EntityTableModel and
 * EntityColumnModel, plus add and remove buttons bound to that table, combined by TableUtil into
 * one button-and-table panel. The same owner component is handed to the table model and to both
 * buttons, so each add or confirmed delete calls update on the component that feeds the table.
 * getUIComponent returns the outer GridBag panel.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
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

public class EntityPanel implements UIComponentService, ImportConstants, XmlNodeTypes {
    public JPanel panel;
    public EntityPanel.TablePanel tablePanel;
    public JTable table;
    public RwiElementTableAdderButton addButton;
    public RwiElementTableRemoverButton removeButton;
    public JScrollPane scrollPane;

    public EntityPanel(RwiElementsComponent owner) {
        this.panel = new JPanel();
        this.scrollPane = new JScrollPane();
        this.panel.setLayout(new GridBagLayout());
        this.tablePanel = new EntityPanel.TablePanel(owner);
        // The buttons must be created after TablePanel, because they need its table.
        JTable table = this.tablePanel.getTable();
        this.addButton = new EntityAdderButton(owner, "Add entity", table, owner);
        this.removeButton = new EntityRemoverButton(owner, "Remove entity", table, owner);
        JPanel tableButtons = TableUtil.getStandardButtonTablePanel(this.tablePanel.getUIComponent(), this.addButton, this.removeButton, "");
        // Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH; with both weights at 1.0 the
        // button panel takes all free space, inset 12 at top and left and 11 at bottom and right.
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
            this.table = new AttributeTable(new EntityTableModel(owner), new EntityColumnModel());
            JScrollPane scrollpane = new JScrollPane();
            TableUtil.setUpStandardTable(this.table, scrollpane);
            this.setLayout(new BorderLayout());
            this.add(scrollpane);
            // The panel itself becomes the view of the outer scroll pane, and that pane, not the
            // panel, is what getUIComponent hands to TableUtil.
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
