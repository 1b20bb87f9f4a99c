/*
 * Builds a Swing panel around a table of the members that the given RwiMembersComponent supplies.
 * The table model reads its rows from that component, the columns come from CreateColumnModel, and
 * both buttons act on the same component. Add creates a member from the "EJB/Create Method"
 * pattern on the component's containing node and then calls update so the table reads its rows
 * again. All parts are built once in the constructor, and the getters hand them out.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsTableModel;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiNode;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Panel holding the create methods table with its add and remove buttons. The owning component
 * registers it as its UI service.
 */
public class CreateTableUI implements UIComponentService {
  private JButton myRemoveButton;
  private JButton myAddButton;
  private JTable myTable;
  /**
   * Created at field initialisation because the constructor passes it to setUpStandardTable and
   * then wraps it into the panel.
   */
  private JScrollPane myTableScrollPane = new JScrollPane();
  private JPanel myPanel;
  RwiMembersComponent myRwiMembersComponent;

  public CreateTableUI(RwiMembersComponent rwiMembersComponent) {
    myRwiMembersComponent = rwiMembersComponent;

    RwiElementsTableModel rwiTableModel = new RwiElementsTableModel(myRwiMembersComponent);
    TableColumnModel tcm = new CreateColumnModel();
    myTable = new JTable(rwiTableModel, tcm);
    TableUtil.setUpStandardTable(myTable, myTableScrollPane);

    myAddButton = new RwiElementTableAdderButton("add", myTable, myRwiMembersComponent) {
      protected void doAdd() {
        RwiNode containingNode = myRwiMembersComponent.getMemberContainingNode();
        // With no containing node there is nothing to add to, so the click does nothing.
        if (containingNode == null) {
          return;
        }
        // If the node refuses the pattern, nothing is created and no update runs.
        if (containingNode.canCreateMemberByPattern("EJB/Create Method")) {
          containingNode.createMemberByPattern("EJB/Create Method");
          // Without this call the new member would not appear as a row until something else
          // refreshes the component.
          myRwiMembersComponent.update();
        }
      }
    };
    myRemoveButton = new RwiElementTableRemoverButton("remove", myTable, myRwiMembersComponent);

    myPanel = TableUtil.getStandardButtonTablePanel(myTableScrollPane, myAddButton, myRemoveButton, "Create methods");
  }

  public JButton getAddButton() {
    return myAddButton;
  }

  public JButton getRemoveButton() {
    return myRemoveButton;
  }

  public JTable getTable() {
    return myTable;
  }

  public java.awt.Component getUIComponent() {
    return myPanel;
  }
}
