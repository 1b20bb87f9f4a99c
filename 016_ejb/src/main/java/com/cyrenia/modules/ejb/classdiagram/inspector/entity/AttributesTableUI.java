/*
 * Builds the fields table panel: a JTable backed by a model that reads rows from the given members
 * component, wrapped by TableUtil with add and remove buttons. The add button creates a new EJB
 * field on the node that owns the members and then refreshes the component, which repopulates the
 * table. Column layout is not set here; updateUI installs an AttributesColumnModel later.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsTableModel;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiNode;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class AttributesTableUI implements UIComponentService {
    private javax.swing.JButton myRemoveButton;
    private JButton myAddButton;
    JTable myTable;
    private JScrollPane myTableScrollPane = new JScrollPane();
    private JPanel myPanel;
    RwiMembersComponent myRwiMembersComponent;

    public AttributesTableUI(final RwiMembersComponent rwiElementsComponent, boolean containerManaged) {

        myRwiMembersComponent = rwiElementsComponent;

        TableModel tableModel = new RwiElementsTableModel(myRwiMembersComponent);
        myTable = new JTable(tableModel);

        TableUtil.setUpStandardTable(myTable, myTableScrollPane);

        myAddButton = new RwiElementTableAdderButton("add", myTable, myRwiMembersComponent) {
            // Does nothing if there is no containing node or the node refuses the EJB/Field
            // pattern; update runs only after a member was actually created.
            protected void doAdd() {
                RwiNode node = myRwiMembersComponent.getMemberContainingNode();
                if (node == null) {
                    return;
                }
                if (node.canCreateMemberByPattern("EJB/Field")) {
                    node.createMemberByPattern("EJB/Field");
                    rwiElementsComponent.update();
                }
            }
        };

        myRemoveButton = new RwiElementTableRemoverButton("remove", myTable, myRwiMembersComponent);
        myPanel = TableUtil.getStandardButtonTablePanel(myTableScrollPane, myAddButton, myRemoveButton, "Fields");
    }

    public JButton getAddButton() {
        return myAddButton;
    }

    public JTable getTable() {
        return myTable;
    }

    public Component getUIComponent() {
        return myPanel;
    }

    /**
     * Runs on the event thread and replaces the whole column model so the column count matches the
     * mode; sizeColumnsToFit(-1) then spreads the table width over all columns.
     */
    public void updateUI(final boolean isContainerManaged) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TableColumnModel model = new AttributesColumnModel(isContainerManaged);
                myTable.setColumnModel(model);
                myTable.sizeColumnsToFit(-1);
            }
        });
    }
}
