/*
 * Provides the session-bean variant of the general inspector tab, adding a Stateful checkbox and a
 * `CreateComponent` below the base layout. It also resolves the bean's remote, home and bean-class
 * nodes from its `EjbSet`. `setUp` must run before `createUI`, because `setUp` creates the
 * Stateful component that `createUI` places. Toggling Stateful enables or disables the add and
 * remove buttons of the create table.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.session;

import com.cyrenia.modules.ejb.classdiagram.inspector.CreateComponent;
import com.cyrenia.modules.ejb.classdiagram.inspector.CreateTableUI;
import com.cyrenia.modules.ejb.classdiagram.inspector.GeneralTabComponentBase;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorSinglePropertyComponent;
import com.cyrenia.openapi.ide.inspector.util.SinglePropertyCheckBoxUI;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiNode;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

public class SessionGeneralTabComponent extends GeneralTabComponentBase
{

	private IdeInspectorSinglePropertyComponent myStatefulComponent;
	private IdeInspectorSinglePropertyComponent myTransactionComponent;
	/**
	 * This field is created in the constructor and registered as a child component there, so it
	 * exists before either `setUp` or `createUI` runs.
	 */
	CreateComponent myCreateComponent;
	
	public SessionGeneralTabComponent(IdeContext context) {
		super(context);
		myCreateComponent = new CreateComponent(context);
		addComponent(myCreateComponent, null);
	}
	
	public void createUI() 
	{
		super.createUI();
		// The checkbox sits in column 1, row 2, anchored east. The create table is placed in row
		// 3, spans both columns, takes all extra vertical space and gets 24 pixels of extra
		// height. This line throws `NullPointerException` if `setUp` has not yet run
		// `fillStateful`.
		myMainPanel.add(((UIComponentService)((IdeInspectorComponent)myStatefulComponent).getService(UIComponentService.class)).getUIComponent(), 
			new GridBagConstraints(1, 2, 1, 1, 2.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 11), 0, 0));
		myMainPanel.add(((UIComponentService)((IdeInspectorComponent)myCreateComponent).getService(UIComponentService.class)).getUIComponent(), 
			new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(12, 12, 11, 11), 0, 24));
		myMainPanel.repaint();
	}

	/**
	 * The property is final so the anonymous listener can read its current value on each change.
	 */
	private void fillStateful() 
	{
		final IdeInspectorProperty property = new RwiInspectorBooleanProperty(myElement, "ejbStateful");
		property.addPropertyChangeListener(new PropertyChangeListener() 
		{
			public void propertyChange(PropertyChangeEvent e) 
			{
				// The create component's UI is assumed to be a `CreateTableUI`; a different UI
				// service makes these casts fail.
				JButton addButton = ((CreateTableUI)((IdeInspectorComponent)myCreateComponent).getService(UIComponentService.class)).getAddButton();
				JButton removeButton = ((CreateTableUI)((IdeInspectorComponent)myCreateComponent).getService(UIComponentService.class)).getRemoveButton();
				// The buttons are enabled only while `ejbStateful` is true. The listener reacts to
				// changes only, so the buttons' state at creation is not set here. A null value
				// would fail on unboxing.
				addButton.setEnabled((Boolean)property.getValue());
				removeButton.setEnabled((Boolean)property.getValue());
			}
		});
		myStatefulComponent = new IdeInspectorSinglePropertyComponent(property);
		myStatefulComponent.setService(UIComponentService.class, new SinglePropertyCheckBoxUI(property, "Stateful"));
	}

	/**
	 * Builds a checkbox over a read-only constant `Boolean.FALSE`, so it always shows unchecked.
	 */
	private void fillTransaction() 
	{
		IdeInspectorProperty property = new ReadOnlyProperty(Boolean.FALSE, Boolean.class);
		myTransactionComponent = new IdeInspectorSinglePropertyComponent(property);
		myTransactionComponent.setService(UIComponentService.class, new SinglePropertyCheckBoxUI(property, "Transaction aware"));
	}

	public void setUp()
	{
		super.setUp();
		fillStateful();
	}
	
	/**
	 * Looks up the bean's `EjbSet` with the session-bean role and takes each node by its EJB
	 * interface name. The primary-key node is cleared, because session beans have no primary key
	 * class.
	 */
	protected void updateEJBNodes() 
	{
		EjbSet set = EjbSet.getByComponent((RwiNode) myElement, "javax.ejb.SessionBean");
		myRemoteNode = set.getRwiNode("javax.ejb.EJBObject");
		myBeanNode = set.getRwiNode("javax.ejb.SessionBean");
		myHomeNode = set.getRwiNode("javax.ejb.EJBHome");
		myPkNode = null;
	}
	
}
