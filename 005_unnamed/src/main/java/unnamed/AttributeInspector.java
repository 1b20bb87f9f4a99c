/*
 * Inspector page that lists the attribute elements of a structure diagram and builds the property
 * sheet for one attribute. The constructor fixes the shape type that getCandidatesToAdd filters
 * on, names the page and registers an AttributeTableComponent as its UI service.
 * createIdePropertySetForRwiElement exposes eight properties in a fixed order, and
 * AttributeTableModel's column constants follow that order. Most of the properties are limited to
 * drop-down choices.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.RwiPropertyMultiValueElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;

import javax.swing.DefaultComboBoxModel;

public class AttributeInspector extends DiagramElementsInspector {
public AttributeInspector(IdeContext context) {
	super(context);
	
	// Must be non-null before getCandidatesToAdd runs, because that method calls equals on it.
	elementShapeType = "xmlAttribute";

	setName("Public Attributes");
	// The first construction looks up the service class by name and caches it in the static field;
	// later instances reuse it.
	setService(componentServiceClass != null ? componentServiceClass
			: (componentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")),
		new AttributeTableComponent(this));
}

/**
 * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
 * checked-exception handling.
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
	// Properties are added in the same order as AttributeTableModel's constants, from "$name" at 0
	// to "fixedValue" at 7. Keep the two in step when adding or moving a property.
	IdeInspectorPropertySetComponent ipspc = new IdeInspectorPropertySetComponent(null);
	IdeInspectorProperty property;


	// name
	property = new RwiInspectorStringProperty(rwielement, "$name");
	ipspc.addProperty(property, null);

	// attribute type
	property = new RwiInspectorStringProperty(rwielement, "attype");
	SwingComboBoxEditor scbe = new SwingComboBoxEditor(
		new DefaultComboBoxModel(new String[]{"atomic", "enumeration"})
	);
	scbe.setValueEditable(false);
	property.setPropertyEditor(scbe);
	ipspc.addProperty(property, null);

	// data type
	property = new RwiInspectorStringProperty(rwielement, "dataType");
	scbe = new SwingComboBoxEditor(
		new DefaultComboBoxModel(
			new String[]
			{
				"string",
				"id", "idref", "idrefs",
				"entity", "entities", "name", "names",
				"character", "number", "integer",
				"1-byte-integer", "2-byte-integer", "4-byte-integer", "8-byte-integer",
				"1-byte-unsigned-integer", "2-byte-unsigned-integer",
				"4-byte-unsigned-integer", "8-byte-unsigned-integer",
				"decimal", "boolean",
				"float", "4-byte-float", "8-byte-float",
				"dateTime", "dateTime.tz", "date", "time", "time.tz",
				"URI", "currency", "interval", "UUID", "bin hex", "base 64"
			}
		)
	);
	scbe.setValueEditable(false);
	property.setPropertyEditor(scbe);
	ipspc.addProperty(property, null);

	// enumeration type
	property = new RwiInspectorStringProperty(rwielement, "enumType");
	scbe = new SwingComboBoxEditor(
		new DefaultComboBoxModel(
			new String[] { "strings", "notations" }
		)
	);
	scbe.setValueEditable(false);
	property.setPropertyEditor(scbe);
	ipspc.addProperty(property, null);

	// enumeration values
	property = new RwiInspectorMultipleStringProperty(rwielement, "enumerationValues");
	// One condition instance fills both condition parameters of the chooser; it accepts only
	// xmlNotation elements.
	AttributeNotationCondition condition = new AttributeNotationCondition(); 
	StringValueOperation selectOperation =
		new StringValueOperation(StructureDiagramMessages.lookupMessage("xmlNotation.message.select"));
	RwiPropertyMultiValueElementChooserEditor scee = new RwiPropertyMultiValueElementChooserEditor(
			rwielement, "enumerationValues",
			condition,
			condition,
			true,
			new AlwaysTrueCondition(),
			selectOperation
		);
	
	// notations are chosen from the diagram's notation elements
	if ("notations".equals(rwielement.getProperty("enumType")))
		property.setPropertyEditor(scee);
	ipspc.addProperty(property, null);

	// occurrence
	property = new RwiInspectorStringProperty(rwielement, "$occurs");
	scbe = new SwingComboBoxEditor(
		new DefaultComboBoxModel(
			new String[]
			{
				"implied", "required"
			}
		)
	);
	scbe.setValueEditable(false);
	property.setPropertyEditor(scbe);
	ipspc.addProperty(property, null);

	// fixed
	property = new RwiInspectorBooleanProperty(rwielement, "fixed");
	ipspc.addProperty(property, null);

	// fixed value
	property = new RwiInspectorStringProperty(rwielement, "fixedValue");
	ipspc.addProperty(property, null);

	return ipspc;
}
}
