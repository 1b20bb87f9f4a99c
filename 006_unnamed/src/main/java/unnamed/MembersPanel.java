/*
 * Inspector panel that shows a members component in a JTable built from MembersTableModel and
 * PropertyColumnModel. The table is set up inside its own scroll pane, which fills the panel. The
 * panel itself is then placed in a second scroll pane, and getUIComponent returns that outer pane
 * rather than the panel.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class MembersPanel extends JPanel implements UIComponentService {

    public JScrollPane scrollPane;
    public JTable table;

    public MembersPanel(RwiMembersComponent membersComponent) {
        scrollPane = new JScrollPane();
        TableModel theModel = new MembersTableModel(membersComponent);
        TableColumnModel theColumns = new PropertyColumnModel();
        table = new JTable(theModel, theColumns);

        JScrollPane spt = new JScrollPane();
        TableUtil.setUpStandardTable(table, spt);
        setLayout(new BorderLayout());
        add(spt);
        scrollPane.setViewportView(this);
    }

    public JTable getTable() {
        return table;
    }

    public Component getUIComponent() {
        return scrollPane;
    }

    public void reset() {
    }
}
