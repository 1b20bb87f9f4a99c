/*
 * Builds a panel holding a table of the members of the given RwiMembersComponent, shown with EJB
 * security columns, with add and remove buttons beside it. The add button creates a member from
 * the "EJB/Security Role Reference" pattern on the component's containing node and then refreshes
 * the component. The table, the scroll pane and both buttons must exist before the standard
 * button-table panel is assembled, which getUIComponent then returns.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsComponent;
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
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class EJBSecurityTableUI implements UIComponentService {
    private JButton myRemoveButton;
    private JButton myAddButton;
    private JTable myTable;
    /**
     * Created with the field so that it already exists when the constructor passes it to the table
     * setup and to the panel builder.
     */
    private JScrollPane myTableScrollPane = new JScrollPane();
    private JPanel myPanel;

    RwiMembersComponent myRwiMembersComponent;

    public EJBSecurityTableUI(RwiMembersComponent rwiElementsComponent) {
        myRwiMembersComponent = rwiElementsComponent;
        TableModel tableModel = new RwiElementsTableModel(myRwiMembersComponent);
        TableColumnModel columnModel = new EJBSecurityColumnModel();
        myTable = new JTable(tableModel, columnModel);

        TableUtil.setUpStandardTable(myTable, myTableScrollPane);
        // doAdd does nothing when there is no containing node or the node refuses the pattern.
        // After creating the member it casts to RwiElementsComponent to call update, so the
        // constructor argument must also be of that type, or the cast throws ClassCastException.
        myAddButton = new RwiElementTableAdderButton("add", myTable, myRwiMembersComponent) {
            protected void doAdd() {
                RwiNode containingNode = myRwiMembersComponent.getMemberContainingNode();
                if (containingNode == null) return;
                if (containingNode.canCreateMemberByPattern("EJB/Security Role Reference")) {
                    containingNode.createMemberByPattern("EJB/Security Role Reference");
                    ((RwiElementsComponent) myRwiMembersComponent).update();
                }
            }
        };
        myRemoveButton = new RwiElementTableRemoverButton("remove", myTable, myRwiMembersComponent);
        // Runs last because it takes the finished scroll pane and both button references; built
        // any earlier it would receive null buttons.
        myPanel = TableUtil.getStandardButtonTablePanel(myTableScrollPane, myAddButton, myRemoveButton, "EJB security role references");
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
}
