/*
 * Builds the Swing panel for resource references. It holds a table backed by an
 * RwiElementsTableModel of the owning members component and shaped by the five-column
 * EJBResourceColumnModel, plus add and remove buttons, in a standard panel titled "EJB resource
 * references". The add action creates an "EJB/Resource Reference" member on the containing node
 * and then calls update on the members component.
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

public class EJBResourceTableUI implements UIComponentService {
  private JButton myRemoveButton;
  private JButton myAddButton;
  private JTable myTable;
  /**
   * Initialised with the field, so it exists before the constructor hands it to setUpStandardTable
   * and getStandardButtonTablePanel.
   */
  private JScrollPane myTableScrollPane = new JScrollPane();
  private JPanel myPanel;
  RwiMembersComponent myRwiMembersComponent;

  public EJBResourceTableUI(RwiMembersComponent rwiMembersComponent) {
    myRwiMembersComponent = rwiMembersComponent;

    // table of members
    RwiElementsTableModel rwiTableModel = new RwiElementsTableModel(myRwiMembersComponent);
    TableColumnModel tcm = new EJBResourceColumnModel();
    myTable = new JTable(rwiTableModel, tcm);
    TableUtil.setUpStandardTable(myTable, myTableScrollPane);

    // add/remove buttons
    myAddButton = new RwiElementTableAdderButton("add",myTable,myRwiMembersComponent){
	// Returns early when there is no containing node. update runs only after a member was actually
	// created, so a refused pattern changes nothing.
	protected void doAdd(){
		RwiNode containingNode = myRwiMembersComponent.getMemberContainingNode();
	    	if ((containingNode == null)) {
      			return;
    		}
		if(containingNode.canCreateMemberByPattern("EJB/Resource Reference")){
			containingNode.createMemberByPattern("EJB/Resource Reference");
			myRwiMembersComponent.update();
		}
	}
    };
    // The remove button keeps RwiElementTableRemoverButton's own behaviour.
    myRemoveButton = new RwiElementTableRemoverButton("remove",myTable,myRwiMembersComponent);

    myPanel = TableUtil.getStandardButtonTablePanel(myTableScrollPane, myAddButton, myRemoveButton, "EJB resource references");		
    
    
  }

  public JButton getAddButton() {
    return myAddButton;
  }

  public JTable getTable() {
    return myTable;
  }

  /**
   * Returns the panel built in the constructor, which is the component this class supplies as a
   * UIComponentService.
   */
  public java.awt.Component getUIComponent() {
    return myPanel;
  }

}
