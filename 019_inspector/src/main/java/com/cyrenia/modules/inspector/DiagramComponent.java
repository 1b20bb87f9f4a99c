/*
 * Property-set page for one or more selected diagrams that rebuilds its rows on every update
 * instead of once at construction. update clears all rows, then refill re-adds them from the
 * diagrams and context stored by the constructor. The rows are diagram type, name and package for
 * a single diagram, then stereotype, alias and a state-machine target that shows only for state
 * diagrams.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

class DiagramComponent extends IdeInspectorPropertySetComponent {

	/**
	 * refill casts each element to RwiPropertyMap, and the single-diagram branch also casts to
	 * RwiDiagram, so callers must pass diagrams.
	 */
	private RwiElement[] myRwiElements;
	private IdeContext myContext;

	/**
	 * The constructor adds no rows; they exist only after the first update() call.
	 */
	public DiagramComponent(IdeContext context, RwiElement[] diagrames) {
		super(context);
		myContext = context;
		myRwiElements = diagrames;

		setName("Diagram");
		
		setService(UIComponentService.class, new PropertyTableComponentUI(this));
	}
	
	private void refill() {
		IdeInspectorProperty property = new RwiInspectorStringProperty(myRwiElements, "$presentableName");
		property.setName("diagram type");
		addProperty(property, null);

		// Name and package are shown only for a single diagram. The name is read-only when it
		// equals "<default>" and editable otherwise.
		if (myRwiElements.length == 1) {
			// The default diagram's name is compared by value and shown read-only.
			if ("<default>".equals(((RwiPropertyMap)myRwiElements[0]).getProperty("$name")))
				property = new ReadOnlyProperty(((RwiPropertyMap)myRwiElements[0]).getProperty("$name"), String.class);
			else
				property = new RwiInspectorStringProperty(myRwiElements[0], "$name");
			property.setName("name");
			addProperty(property, null);

			//package property
			String packageName = ((RwiPropertyMap)((RwiDiagram)myRwiElements[0]).getContainingPackage()).getProperty("$fullName");
			// An empty full package name is shown as "<default>"; for example "" becomes
			// "<default>", while "a.b" stays "a.b".
			if (packageName.length() == 0) packageName = "<default>";
			property = new ReadOnlyProperty(packageName, String.class);
			property.setName("package");
			addProperty(property, null);
		}

		property = new RwiInspectorStringProperty(myRwiElements, "stereotype");
		String[] stereos = new String[0];;
		// Suggestions are offered only when the context's shape type is "ClassDiagram". Otherwise
		// the list is empty, but the editable combo still accepts typed text.
		if (RwiElementsUtil.checkProperty(myContext, "$shapeType", "ClassDiagram"))
			stereos = new String[] { "data management", "human interaction", "problem domain", "system interaction", "facade", "framework", "stub", "subsystem", "system" };

		SwingComboBoxEditor codeEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(stereos));
		codeEditor.setValueEditable(true);

		property.setPropertyEditor(codeEditor);
		addProperty(property, null);

		property = new RwiInspectorStringProperty(myRwiElements, "alias");
		property.setName("alias");
		addProperty(property, null);
		
		if (myRwiElements.length == 1) {			
			// diagram's targets
			property = new RwiInspectorStringProperty(myRwiElements[0], "$stateMachineTarget");
			property.setName("target class");
			property.setPropertyEditor(new SingleElementChooserEditor(myRwiElements[0], 14));

			// The condition checks the context stored at construction, not the one passed to
			// execute, so visibility follows the original selection.
			addProperty(property, new Condition() {
				public boolean execute(IdeContext context) {
					return RwiElementsUtil.checkProperty(myContext, "$shapeType", "StateDiagram");
				}
			});
		}
	}
	
	/**
	 * Every existing row is removed before refill; without this, each update would append a
	 * duplicate set. super.update runs last, after the rows are rebuilt.
	 */
	public void update() {
		// remove all properties
		IdeInspectorProperty[] props = getProperties();
		for (int i = 0; i < props.length; i++)
			removeProperty(props[i]);
			
		refill();
	
		super.update();
	}
	
}
