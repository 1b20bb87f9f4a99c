/*
 * Builds the inspector property table for a selection of classes, covering table name, table
 * flags, file name root and distribution option. The constructor keeps the selected elements and
 * installs a table UI. Each update() call clears the property list and has refill() add the five
 * properties again, none of them with a Condition.
 */
package com.cyrenia.modules.powertier.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.DefaultComboBoxModel;

public class ClassComponent extends IdeInspectorPropertySetComponent {
	
	/**
	 * All highlighted elements represented by RWI objects
	 */
	private RwiElement[] myRwiElements;

	/**
	 * Stores the array reference without copying it, so the properties read the elements that
	 * array holds.
	 */
	public ClassComponent(IdeContext ideContext, RwiElement[] rwiElements) {
	    super(ideContext);
		myRwiElements = rwiElements;
	    setName("Operation");	
		// The service class is resolved by name once, on the first construction, then reused from
		// the static field.
		setService(uiComponentServiceClass!=null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(this));
	}

	static Class uiComponentServiceClass;

	/**
	 * A missing class surfaces as NoClassDefFoundError rather than the checked
	 * ClassNotFoundException.
	 */
	static Class loadClass(String className) {
		try {
		  return Class.forName(className);
		} catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * All five properties get a null condition, so they are added regardless of the elements'
	 * state.
	 */
	private void refill() {
		IdeInspectorProperty prop;

		prop = new RwiInspectorStringProperty(myRwiElements, "tableName");
		prop.setName("TableName");
		addProperty(prop, null);

		prop = new RwiInspectorBooleanProperty(myRwiElements, "existingTable");
		prop.setName("ExistingTable");
		addProperty(prop, null);

		prop = new RwiInspectorBooleanProperty(myRwiElements, "readOnly");
		prop.setName("ReadOnly");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "fileNameRoot");
		prop.setName("FileNameRoot");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "distributionOption");
		prop.setName("DistributionOption");
		// The distribution option comes from this fixed list, led by an empty entry for a blank
		// value, and setValueEditable(false) keeps it from being edited.
		SwingComboBoxEditor propEditor = new SwingComboBoxEditor(
			new DefaultComboBoxModel(new   String [] {"", "NotDistributed", "EmptyInterface", "StateReadOnly", "StateReadWrite", "AllReadOnly", "AllReadWrite" } )
		);
		propEditor.setValueEditable(false);
		prop.setPropertyEditor(propEditor);
		addProperty(prop, null);
	}
    
	/**
	 * Removes all existing properties and rebuilds the list from scratch.
	 */
	public void update() {
		IdeInspectorProperty[] props = getProperties();
		for (int i=0; i<props.length; i++)
			removeProperty(props[i]);

		refill();
		super.update();
	}
}
