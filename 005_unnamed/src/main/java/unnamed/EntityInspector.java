/*
 * Inspector page for the general entity elements of a structure diagram, set up the same way as
 * AttributeInspector. It filters on "xmlEntity", registers an EntityPanel as its UI service and
 * builds a six-property sheet for each entity. The notation property uses a chooser limited to
 * xmlNotation elements, and it stores the chosen notation's name.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;

public class EntityInspector extends DiagramElementsInspector {

public EntityInspector(IdeContext context) {
	super(context);
	setName("General Entities");
	elementShapeType = "xmlEntity";

	// Caches the service class in this class's own static field, separate from
	// AttributeInspector's field.
	setService(componentServiceClass != null ? componentServiceClass
			: (componentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")),
		new EntityPanel(this));
}

/**
 * Converts ClassNotFoundException into the unchecked NoClassDefFoundError.
 */
public static Class classForName(String s) {
    try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

// cached service class UIComponentService
public static Class componentServiceClass;

public IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwielement) {
	IdeInspectorPropertySetComponent ipspc = new IdeInspectorPropertySetComponent(null);
	IdeInspectorProperty property;


	// name
	property = new RwiInspectorStringProperty(rwielement, "$name");
	ipspc.addProperty(property, null);

	property = new RwiInspectorBooleanProperty(rwielement, "external");
	ipspc.addProperty(property, null);

	property = new RwiInspectorStringProperty(rwielement, "public_id");
	ipspc.addProperty(property, null);

	property = new RwiInspectorStringProperty(rwielement, "system_id");
	ipspc.addProperty(property, null);

	NotationChooserEditor aNotationEditor;
	EntityNotationCondition condition = new EntityNotationCondition();
	// The same condition fills both condition parameters. The select label uses the same message
	// key as AttributeInspector.
	aNotationEditor = new NotationChooserEditor(rwielement,condition, condition, true,
		new StringValueOperation(StructureDiagramMessages.lookupMessage("xmlNotation.message.select")));

	property = new RwiInspectorStringProperty(rwielement, "notation");
	property.setPropertyEditor(aNotationEditor);
	ipspc.addProperty(property, null);


	property = new RwiInspectorStringProperty(rwielement, "value");

	ipspc.addProperty(property, null);

	return ipspc;
}
}
