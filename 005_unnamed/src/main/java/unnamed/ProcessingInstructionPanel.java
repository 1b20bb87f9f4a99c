/*
 * Assembles the processing instruction view: a TablePanel whose table uses the generic
 * RwiElementsTableModel and XmlPropertyColumnModel, plus add and remove buttons on that table,
 * joined by TableUtil into one panel. The model and both buttons share one owner, so adding or a
 * confirmed removal calls update on the component the table reads. The structure follows
 * EntityPanel and NotationPanel; only the column model, the button classes and the labels differ.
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

public class ProcessingInstructionPanel implements UIComponentService, ImportConstants, XmlNodeTypes {
    public JPanel panel;
    public ProcessingInstructionPanel.TablePanel tablePanel;
    public JTable table;
    public RwiElementTableAdderButton addButton;
    public RwiElementTableRemoverButton removeButton;
    public JScrollPane scrollPane;

    public ProcessingInstructionPanel(RwiElementsComponent owner) {
        this.panel = new JPanel();
        this.scrollPane = new JScrollPane();
        this.panel.setLayout(new GridBagLayout());
        this.tablePanel = new ProcessingInstructionPanel.TablePanel(owner);
        // The buttons need the table, so TablePanel must already exist.
        JTable table = this.tablePanel.getTable();
        this.addButton = new ProcessingInstructionAdderButton(owner, "Add processing instruction", table, owner);
        this.removeButton = new ProcessingInstructionRemoverButton(owner, "Remove processing instruction", table, owner);
        JPanel tableButtons = TableUtil.getStandardButtonTablePanel(this.tablePanel.getUIComponent(), this.addButton, this.removeButton, "");
        // Anchor 10 is CENTER and fill 1 is BOTH; with both weights at 1.0 the panel takes all
        // free space, inset 12 at top and left and 11 at bottom and right.
        this.panel.add(tableButtons, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(12, 12, 11, 11), 0, 0));
    }

    public Component getUIComponent() {
        return this.panel;
    }

    class TablePanel extends JPanel implements UIComponentService {

        public JTable table;
        public JScrollPane scrollPane;

        public TablePanel(RwiElementsComponent owner) {
            // The outer pane is created first so the constructor can later set this panel as its
            // view.
            this.scrollPane = new JScrollPane();
            this.table = new JTable(new RwiElementsTableModel(owner), new XmlPropertyColumnModel());
            JScrollPane scrollpane = new JScrollPane();
            TableUtil.setUpStandardTable(this.table, scrollpane);
            this.setLayout(new BorderLayout());
            this.add(scrollpane);
            // getUIComponent hands TableUtil this outer pane rather than the panel itself.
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
