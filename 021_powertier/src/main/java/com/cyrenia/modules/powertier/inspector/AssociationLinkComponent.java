/*
 * Builds the inspector property table for a selection of association links, showing their
 * persistence settings as editable properties. The constructor keeps the selected elements and
 * installs a table UI. Each update() call clears the property list and has refill() rebuild it.
 * The persistence role property is added first. Two Condition objects then tie the other
 * properties to the role that every selected element currently holds: the identifying flag to
 * ForeignKey, and the arc, cardinality and delete-action properties to Relationship.
 */
package com.cyrenia.modules.powertier.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.DefaultComboBoxModel;

public class AssociationLinkComponent extends IdeInspectorPropertySetComponent {
	
	/**
	 * All highlighted elements represented by RWI objects
	 */
	private RwiElement[] myRwiElements;

	/**
	 * Stores the given array reference directly, so refill() builds its properties over whatever
	 * elements that array holds.
	 */
	public AssociationLinkComponent(IdeContext ideContext, RwiElement[] rwiElements) {
	    super(ideContext);
		myRwiElements = rwiElements;
	    setName("Operation");	
	    // The service class is looked up by name only on the first construction and kept in the
	    // static field, so later instances reuse it; the service is paired with a
	    // PropertyTableComponentUI built on this component.
	    setService(uiComponentServiceClass!=null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(this));
	}

	/**
	 * Shared by every instance of this class; null until the first constructor call fills it.
	 */
	static Class uiComponentServiceClass;

	/**
	 * Rethrows a missing class as NoClassDefFoundError, an unchecked error, so the constructor's
	 * call needs no checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
		  return Class.forName(className);
		} catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Adds properties in display order, the role first; called from update() after the old
	 * properties are removed.
	 */
	private void refill() {
		IdeInspectorProperty prop;
		// The anonymous Condition classes below capture this final local, which holds the array
		// reference current when refill runs.
		final RwiElement[] finalRwiElements = myRwiElements;
		
		prop = new RwiInspectorStringProperty(myRwiElements, "persistenceRole");
		prop.setName("Persistence role");
		// The empty first entry offers a blank role next to the two named roles; because the value
		// is set not editable, only these three entries are offered.
		SwingComboBoxEditor propEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String [] {"", "ForeignKey", "Relationship" } ));
		propEditor.setValueEditable(false);
		prop.setPropertyEditor(propEditor);
		addProperty(prop, null);

		prop = new RwiInspectorBooleanProperty(finalRwiElements, "identifying");
		prop.setName("Identifying");
		// Reads the roles each time execute is called, not once here, so changing the role
		// property changes the outcome the next time the condition is checked.
		final Condition condFK = new Condition() {
			public boolean execute(IdeContext context) {
				// Example: with two selected links whose roles are ForeignKey and Relationship,
				// the second fails and the result is false; an empty selection returns true
				// because the loop never runs.
				for (int i = 0; i < finalRwiElements.length; i++) {
					// Each element is cast to RwiPropertyMap, so every selected element must
					// implement it, or a ClassCastException is thrown.
					if (!((RwiPropertyMap)finalRwiElements[i]).hasProperty("persistenceRole"))
						return false;
					if (!((RwiPropertyMap)finalRwiElements[i]).getProperty("persistenceRole").equals("ForeignKey"))
						return false;
				}
				return true;//true if all selected elements have role == "ForeignKey"
			}
		};
		addProperty(prop, condFK);

		//////////// add properties which are dependent from role == "Relationship"
		final Condition condRel = new Condition() {
			public boolean execute(IdeContext context) {
				for (int i = 0; i < finalRwiElements.length; i++) {
					if (!((RwiPropertyMap)finalRwiElements[i]).hasProperty("persistenceRole"))
						return false;
					if (!((RwiPropertyMap)finalRwiElements[i]).getProperty("persistenceRole").equals("Relationship"))
						return false;
				}
				return true;//true if all selected elements have role == "Relationship"
			}
		};

		prop = new RwiInspectorStringProperty(finalRwiElements, "clientRelationArc");
		prop.setName("Client relation arc");
		addProperty(prop, condRel);

		prop = new RwiInspectorStringProperty(finalRwiElements, "clientCardinality");
		prop.setName("Client cardinality");
		// Cardinality values come from this fixed list, and the list is set not editable.
		propEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String [] {"0..1", "1", "*", "1..*" } ));
		propEditor.setValueEditable(false);
		prop.setPropertyEditor(propEditor);
		addProperty(prop, condRel);

		prop = new RwiInspectorStringProperty(finalRwiElements, "supplierRelationArc");
		prop.setName("Supplier relation arc");
		addProperty(prop, condRel);

		prop = new RwiInspectorStringProperty(finalRwiElements, "supplierCardinality");
		prop.setName("Supplier cardinality");
		propEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String [] {"0..1", "1", "*", "1..*" } ));
		propEditor.setValueEditable(false);
		prop.setPropertyEditor(propEditor);
		addProperty(prop, condRel);
		prop = new RwiInspectorStringProperty(finalRwiElements, "deleteActionSrc");
		prop.setName("DeleteActionSrc");
		// The empty entry gives a blank delete action next to the three named ones.
		propEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new   String [] {"", "block", "propagate", "removeRelationPointer" } ));
		propEditor.setValueEditable(false);
		prop.setPropertyEditor(propEditor);
		addProperty(prop, condRel);

		prop = new RwiInspectorStringProperty(finalRwiElements, "deleteActionDst");
		prop.setName("DeleteActionDst");
		propEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new   String [] {"", "block", "propagate", "removeRelationPointer" } ));
		propEditor.setValueEditable(false);
		prop.setPropertyEditor(propEditor);
		addProperty(prop, condRel);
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
