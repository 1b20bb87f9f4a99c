/*
 * Builds a Swing panel that shows a member container's finder methods in a table with add and
 * remove buttons, and returns that panel from getUIComponent. The table model and both buttons
 * share the same RwiMembersComponent. The constructor wires everything in order: table, scroll
 * pane setup, buttons, then the panel that wraps the scroll pane and buttons.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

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

public class FindersTableUI implements UIComponentService {

	private JButton myRemoveButton;
	private JButton myAddButton;
	private JTable myTable;
	/**
	 * Created at declaration, so it already exists when the constructor passes it to
	 * setUpStandardTable and then to the panel builder.
	 */
	private JScrollPane myTableScrollPane = new JScrollPane();
	private JPanel myPanel;
	RwiMembersComponent myRwiMembersComponent;

	public FindersTableUI(RwiMembersComponent rwiElementsComponent) {
		myRwiMembersComponent = rwiElementsComponent;

		TableModel tableModel = new RwiElementsTableModel(myRwiMembersComponent);
		TableColumnModel columnModel = new FindersColumnModel();

		myTable = new JTable(tableModel, columnModel);

		TableUtil.setUpStandardTable(myTable, myTableScrollPane);

		myAddButton = new RwiElementTableAdderButton("add", myTable, myRwiMembersComponent) {
			protected void doAdd() {
				RwiNode containingNode = myRwiMembersComponent.getMemberContainingNode();

				// Adding does nothing when there is no containing node, or when the node cannot
				// create a member by the pattern. The refresh runs only after a successful create.
				if (containingNode == null) {
					return;
				}

				// The refresh after creating casts the members component to RwiElementsComponent.
				// This path therefore needs the component passed to the constructor to be one;
				// otherwise it throws ClassCastException.
				if (containingNode.canCreateMemberByPattern("EJB/Find Method")) {
					containingNode.createMemberByPattern("EJB/Find Method");

					((RwiElementsComponent) myRwiMembersComponent).update();
				}
			}
		};

		myRemoveButton = new RwiElementTableRemoverButton("remove", myTable, myRwiMembersComponent);

		myPanel = TableUtil.getStandardButtonTablePanel(myTableScrollPane, myAddButton, myRemoveButton, "Finder methods");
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
