package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

/**
 * Implementation of property list displayed for the diagrams in the
 * inspector.
 * 
 * @see com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent
 */
public class XmlDiagramPropertySet extends IdeInspectorPropertySetComponent {
	/** Elements currently shown in component. */
	public RwiElement[] elements = null;

	/** Current IDE context. */
	public IdeContext context = null;

	/**
	 * Creates the property set for the given elements.
	 * 
	 * @param ctx
	 *            IDE context holding used OpenAPI objects.
	 * @param objs
	 *            array of RWI objects to be observed by inspector window.
	 */
	public XmlDiagramPropertySet(IdeContext ctx, RwiElement[] objs) {
		// Both fields are set before buildProperties can run, since update reads them.
		super(ctx);
		context = ctx;
		elements = objs;
		setName("Properties");
		setService(com.cyrenia.openapi.ide.util.UIComponentService.class,
				new PropertyTableComponentUI(this));
		
	}

	/**
	 * Property set builder.
	 */
	private void buildProperties() {
		// Add the "Diagram Type" property
		RwiInspectorStringProperty prop = new RwiInspectorStringProperty(elements, "$presentableName");
		prop.setName("diagram type");
		addProperty(prop, null);

		// For a single element, add the "Name" and "Package" properties
		if (elements.length == 1) {
			IdeInspectorProperty nameProp;
			
			// The "<default>" name is shown read-only so it cannot be renamed.
			if("<default>".equals(((RwiPropertyMap)elements[0]).getProperty("$name"))) {
				nameProp = new ReadOnlyProperty(
						((RwiPropertyMap)elements[0]).getProperty("$name"),String.class);
			}
			else {
				nameProp = new RwiInspectorStringProperty(elements[0], "$name");
			}
			
			nameProp.setName("name");
			addProperty(nameProp, null);

			// Display it readonly
			String packName = ((RwiPropertyMap)((RwiDiagram)elements[0]).getContainingPackage()).getProperty("$fullName");
			// An empty "$fullName" is shown as "<default>".
			if (packName.length() == 0)
				packName = "<default>";
			ReadOnlyProperty packProp = new ReadOnlyProperty(packName, String.class);
			packProp.setName("package");
			addProperty(packProp, null);
		}

		// Add stereotype property
		prop = new RwiInspectorStringProperty(elements, "stereotype");
		// The stereotype list starts empty but stays editable, so any text can be entered.
		String[] arr = {};
		SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(arr));
		editor.setValueEditable(true);
		prop.setPropertyEditor(editor);
		addProperty(prop, null);

		// Add an alias property.
		prop = new RwiInspectorStringProperty(elements, "alias");
		prop.setName("alias");
		addProperty(prop, null);

		// Name, package and target class are offered only when exactly one element is selected.
		if (elements.length == 1) {
			// add the "Target Class" property
			prop = new RwiInspectorStringProperty(elements[0], "$stateMachineTarget");
			prop.setName("target class");
			prop.setPropertyEditor(new com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor(
					elements[0], 14));
			com.cyrenia.openapi.ide.inspector.Condition cond = new com.cyrenia.openapi.ide.inspector.Condition() {
				public boolean execute(IdeContext ctx) {
					// make this property visible only for State diagrams
					return RwiElementsUtil.checkProperty(context, "$shapeType",
							"StateDiagram");
				}
			};
			addProperty(prop, cond);
		}


		prop = new RwiInspectorStringProperty(elements,
				"encoding");
		prop.setName(StructureDiagramMessages.lookupMessage("xmlStructureDiagram.property.encoding"));
		// Encoding and version accept only the listed values; version offers just "1.0".
		SwingComboBoxEditor encodingEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(XmlEncodings.names()));
		encodingEditor.setValueEditable(false);
		prop.setPropertyEditor(encodingEditor);
		addProperty(prop, null);

		prop = new RwiInspectorStringProperty(elements,
				"version");
		prop.setName(StructureDiagramMessages.lookupMessage("xmlStructureDiagram.property.version"));
		SwingComboBoxEditor versionEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] { "1.0" }));
		versionEditor.setValueEditable(false);
		prop.setPropertyEditor(versionEditor);
		addProperty(prop, null);
		
		
	}

	/**
	 * Fills the inspector with properties.
	 */
	public void update() {
		IdeInspectorProperty[] props = getProperties();
		// All existing properties are removed first, so repeated updates do not add duplicates.
		for (int i = 0; i < props.length; i++) {
			removeProperty(props[i]);
		}

		buildProperties();
		super.update();
	}

}
