/*
 * Builds the Swing panel for the business-method table. It holds a JTable over an
 * RwiElementsTableModel fed by the members component and laid out by BusinessColumnModel, plus add
 * and remove buttons. TableUtil wraps all of this into the titled panel that getUIComponent
 * returns. The add button creates a member by the "EJB/Business Method" pattern on the containing
 * node. BusinessMethodsComponent takes that button through getAddButton to enable or disable it.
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

public class BusinessMethodsTableUI
    implements UIComponentService {

  public BusinessMethodsTableUI(RwiMembersComponent comp) {

    this.myRwiMembersComponent = comp;

    // The table model reads its rows from the same members component that the add and remove
    // buttons act on.
    TableModel tableModel = new RwiElementsTableModel(this.myRwiMembersComponent);
    TableColumnModel colModel = new BusinessColumnModel();

    myTable = new JTable(tableModel, colModel);
    // The scroll pane prepared here is the one later wrapped, with both buttons, into the titled
    // panel.
    TableUtil.setUpStandardTable(myTable, myTableScrollPane);

    myAddButton = new RwiElementTableAdderButton("add", myTable, myRwiMembersComponent) {
      protected void doAdd() {
        RwiNode selectedNode = BusinessMethodsTableUI.this.myRwiMembersComponent.getMemberContainingNode();
        // Without a containing node, nothing is created.
        if (selectedNode == null) {
          return;
        }
        // The pattern check guards the creation. Afterwards, update is called on the members
        // component so its view reflects the new member.
        if (selectedNode.canCreateMemberByPattern("EJB/Business Method")) {
          selectedNode.createMemberByPattern("EJB/Business Method");
          ((RwiElementsComponent)BusinessMethodsTableUI.this.myRwiMembersComponent).update();
        }
      }
    };

    myRemoveButton = new RwiElementTableRemoverButton("remove", myTable, myRwiMembersComponent);
    myPanel = TableUtil.getStandardButtonTablePanel(myTableScrollPane, myAddButton, myRemoveButton, "Business methods");

  }

  public JButton getAddButton() {
    return myAddButton;
  }

  public JTable getTable() {
    return myTable;
  }

  public java.awt.Component getUIComponent() {
    return myPanel;
  }

  private JButton myRemoveButton;
  private JButton myAddButton;
  private JTable myTable;
  private JScrollPane myTableScrollPane = new JScrollPane();
  private JPanel myPanel;
  RwiMembersComponent myRwiMembersComponent;

}
