/*
 * Builds the inspector property table for a selection of attributes, covering their primary-key
 * flag, stored type, column mapping, value domain, defaults and hooks. The constructor keeps the
 * selected elements and installs a table UI. Each update() call removes every current property and
 * has refill() add the full set again. No property here carries a Condition, so all of them are
 * added unconditionally.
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

public class AttributeComponent extends IdeInspectorPropertySetComponent {
	
	/**
	 * The selected attribute elements, stored as passed in and read by every property built in
	 * refill().
	 */
	private RwiElement[] myRwiElements;

	public AttributeComponent(IdeContext ideContext, RwiElement[] rwiElements) {
	    super(ideContext);
		myRwiElements = rwiElements;
	    setName("Operation");	
	    // Loads the service class by name on the first construction only and caches it in the
	    // static field for later instances.
	    setService(uiComponentServiceClass!=null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(this));
	}

	static Class uiComponentServiceClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
	 * used inside the constructor's expression.
	 */
	static Class loadClass(String className) {
		try {
		  return Class.forName(className);
		} catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Each property is bound to the same element array by a property key string, and its display
	 * name is set before it is added.
	 */
	private void refill() {
		IdeInspectorProperty prop;

		// Passing null as the condition, here and for every later property, adds the property
		// without any role or state check.
		prop = new RwiInspectorBooleanProperty(myRwiElements, "primaryKey");
		prop.setName("PrimaryKey");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "persistentType");
		prop.setName("Powertier type");
		// The type is chosen from this fixed list, with an empty first entry for a blank type;
		// setValueEditable(false) keeps the value from being edited.
		SwingComboBoxEditor propEditor = new SwingComboBoxEditor(
			new DefaultComboBoxModel(new   String [] {"", "char", "short", "int", "long", "binary", "float", "double", "text", "image", "money", "datetime", "OID", "composite" } )
		);
		propEditor.setValueEditable(false);
		prop.setPropertyEditor(propEditor);
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "columnName");
		prop.setName("ColumnName");
		addProperty(prop, null);

		// Both columnName and columnNames are shown, as separate string properties bound to
		// different keys.
		prop = new RwiInspectorStringProperty(myRwiElements, "columnNames");
		prop.setName("ColumnNames");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "queries");
		prop.setName("Queries");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "domainMin");
		prop.setName("DomainMin");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "domainMin");
		prop.setName("DomainMin");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "domainMax");
		prop.setName("DomainMax");
		addProperty(prop, null);

		prop = new RwiInspectorBooleanProperty(myRwiElements, "optimisticControl");
		prop.setName("OptimisticControl");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "defaultValue");
		prop.setName("DefaultValue");
		addProperty(prop, null);

		prop = new RwiInspectorBooleanProperty(myRwiElements, "nullAllowed");
		prop.setName("NullAllowed");
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(myRwiElements, "hooks");
		prop.setName("Hooks");
		// Hooks use a combo box whose value is set not editable, so one entry from the list is
		// chosen per edit.
		propEditor = new SwingComboBoxEditor(
			new DefaultComboBoxModel(new   String [] {"", "onDelete", "onDBRead", "onUpdate", "onChange", "onOCChange" } )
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
