/*
 * Builds one property page for elements whose $shapeType is xmlAttribute, whatever page name is
 * requested. Rows bound to keys of the first selected element are added in a fixed order. Several
 * rows carry a Condition that re-reads the element's attype, enumType, minoccurs or maxoccurs each
 * time it is executed. attype atomic enables dataType, and attype enumeration enables enumType.
 * enumType then picks either a text row or a notation chooser, and both of those write
 * enumerationValues. The fixed and fixedValue rows share one condition, which requires minoccurs
 * and maxoccurs to both be "1".
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.RwiPropertyMultiValueElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.openapi.util.function.UnaryCondition;

import javax.swing.DefaultComboBoxModel;

import unnamed.AlwaysTrueCondition;
import unnamed.PropertiesInspectorBuilder;
import unnamed.StringValueOperation;
import unnamed.StructureDiagramMessages;

public class XmlAttributeInspector extends PropertiesInspectorBuilder {

    /**
     * Caches the UIComponentService Class after createComponent first loads it by name.
     */
    public static Class class$com$cyrenia$openapi$ide$util$UIComponentService;

    public boolean checkContext(IdeContext context) {
        // The superclass check must pass first; only then is the $shapeType compared with
        // xmlAttribute.
        if (!super.checkContext(context)) {
            return false;
        }
        return RwiElementsUtil.checkProperty(context, "$shapeType", "xmlAttribute");
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError that keeps its
     * message.
     */
    public static Class class$(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * The name argument is not read, so every call builds a new copy of the same page.
     */
    public IdeInspectorComponent createComponent(IdeContext context, String name) {
        IdeInspectorPropertySetComponent component = new IdeInspectorPropertySetComponent(context);
        component.setService(class$com$cyrenia$openapi$ide$util$UIComponentService != null ? class$com$cyrenia$openapi$ide$util$UIComponentService : (class$com$cyrenia$openapi$ide$util$UIComponentService = XmlAttributeInspector.class$("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(component));
        // Declared final so the anonymous Condition classes can capture it; each condition queries
        // this element at execution time, not a value copied here.
        final RwiElement element = RwiElementsUtil.getRwiElements(context)[0];

        RwiInspectorStringProperty nameProperty = new RwiInspectorStringProperty(element, "$name");
        nameProperty.setName(StructureDiagramMessages.lookupMessage("*.property.name"));
        component.addProperty(nameProperty, null);

        RwiInspectorStringProperty typeProperty = new RwiInspectorStringProperty(element, "attype");
        typeProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.type"));
        // These two strings are exactly what the conditions below compare attype against; any
        // other stored value, or none, satisfies neither.
        SwingComboBoxEditor typeEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {
            "atomic",
            "enumeration"
        }));
        typeEditor.setValueEditable(false);
        typeProperty.setPropertyEditor(typeEditor);
        component.addProperty(typeProperty, null);

        RwiInspectorStringProperty dataTypeProperty = new RwiInspectorStringProperty(element, "dataType");
        dataTypeProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.datatype"));

        // The data type choices offered when attype is atomic.
        SwingComboBoxEditor dataTypeEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {
            "string",
            "id",
            "idref",
            "idrefs",
            "entity",
            "entities",
            "name",
            "names",
            "character",
            "number",
            "integer",
            "1-byte-integer",
            "2-byte-integer",
            "4-byte-integer",
            "8-byte-integer",
            "1-byte-unsigned-integer",
            "2-byte-unsigned-integer",
            "4-byte-unsigned-integer",
            "8-byte-unsigned-integer",
            "decimal",
            "boolean",
            "float",
            "4-byte-float",
            "8-byte-float",
            "dateTime",
            "dateTime.tz",
            "date",
            "time",
            "time.tz",
            "URI",
            "currency",
            "interval",
            "UUID",
            "bin hex",
            "base 64"
        }));
        dataTypeEditor.setValueEditable(false);
        dataTypeProperty.setPropertyEditor(dataTypeEditor);
        // equals is called on the literal, so a missing attype yields false rather than a
        // NullPointerException.
        component.addProperty(dataTypeProperty, new Condition() {

            public boolean execute(IdeContext context) {
                return "atomic".equals(((RwiPropertyMap)element).getProperty("attype"));
            }
        });

        RwiInspectorStringProperty enumTypeProperty = new RwiInspectorStringProperty(element, "enumType");
        enumTypeProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.enumtype"));
        SwingComboBoxEditor enumTypeEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {
            "strings",
            "notations"
        }));
        enumTypeEditor.setValueEditable(false);
        enumTypeProperty.setPropertyEditor(enumTypeEditor);
        // This matches enumeration where the dataType condition matches atomic, so for any attype
        // value at most one of these two rows is enabled.
        component.addProperty(enumTypeProperty, new Condition() {

            public boolean execute(IdeContext context) {
                System.out.println(new StringBuffer("Condition: ").append(((RwiPropertyMap)element).getProperty("attype")).toString());
                return "enumeration".equals(((RwiPropertyMap)element).getProperty("attype"));
            }
        });

        RwiInspectorMultipleStringProperty enumValuesProperty = new RwiInspectorMultipleStringProperty(element, "enumerationValues");
        enumValuesProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.enumvalues"));
        // Both checks must hold. For example, attype enumeration with enumType notations returns
        // false here and true for the chooser row below, so the two enumerationValues rows never
        // apply together.
        component.addProperty(enumValuesProperty, new Condition() {

            public boolean execute(IdeContext context) {
                if ("enumeration".equals(((RwiPropertyMap)element).getProperty("attype"))) {
                    return "strings".equals(((RwiPropertyMap)element).getProperty("enumType"));
                }
                return false;
            }
        });

        // EnumValues with Chooser
        final String matchedNotation = "xmlNotation";
        // Accepts only RwiPropertyMap objects whose $shapeType equals xmlNotation; a failed cast
        // or lookup error is caught and leaves false.
        UnaryCondition predicate = new UnaryCondition() {
            public boolean execute(Object object) {
                boolean equal = false;
                try {
                    Object shapeObject = ((RwiPropertyMap) object).getProperty("$shapeType");
                    equal = matchedNotation.equals(shapeObject);
                } catch (Throwable t) {
                    // property was not found, so false is directly returned
                }
                return equal;
            }
        };
        StringValueOperation valueOperation = new StringValueOperation(StructureDiagramMessages.lookupMessage("xmlNotation.message.select"));
        // The editor is bound directly to this element's enumerationValues, the same key as the
        // text row above, so both rows edit one stored property.
        RwiPropertyMultiValueElementChooserEditor enumValuesChooserEditor = new RwiPropertyMultiValueElementChooserEditor(element, "enumerationValues",
                predicate, predicate, true, new AlwaysTrueCondition(), valueOperation);


        RwiInspectorMultipleStringProperty enumValuesChooserProperty = new RwiInspectorMultipleStringProperty(element, "enumerationValues");
        String helpString = StructureDiagramMessages.lookupMessage("xmlAttribute.property.enumvalues");
        // The appended space makes this label differ from the text row's label, although both come
        // from the same message key.
        enumValuesChooserProperty.setName( helpString + " ");
        enumValuesChooserProperty.setPropertyEditor(enumValuesChooserEditor);

        component.addProperty(enumValuesChooserProperty, new Condition() {

            public boolean execute(IdeContext context) {
                if ("enumeration".equals(((RwiPropertyMap) element).getProperty("attype"))) {
                    return "notations".equals(((RwiPropertyMap) element).getProperty("enumType"));
                }
                return false;
            }
        });

        RwiInspectorStringProperty occursProperty = new RwiInspectorStringProperty(element, "$occurs");
        occursProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.occurs"));
        // Java allows the trailing comma in an array initializer; the model still holds just two
        // entries.
        SwingComboBoxEditor occursEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {
            "implied",
            "required",
        }));
        occursEditor.setValueEditable(false);
        occursProperty.setPropertyEditor(occursEditor);
        component.addProperty(occursProperty, null);

        // One instance is shared by the fixed and fixedValue rows. It is true only when minoccurs
        // and maxoccurs are both the string "1": minoccurs "1" with maxoccurs "1" gives true,
        // while "0" or a null value gives false. It does not read the $occurs key set above.
        Condition occursMinMaxCondition = new Condition() {
            public boolean execute(IdeContext context) {
                if ("1".equals(((RwiPropertyMap) element).getProperty("minoccurs"))) {
                    return "1".equals(((RwiPropertyMap) element).getProperty("maxoccurs"));
                }
                return false;
            }
        };
        RwiInspectorBooleanProperty fixedProperty = new RwiInspectorBooleanProperty(element, "fixed");
        fixedProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.fixed"));
        component.addProperty(fixedProperty, occursMinMaxCondition);

        RwiInspectorStringProperty defaultvalueProperty = new RwiInspectorStringProperty(element, "fixedValue");
        defaultvalueProperty.setName(StructureDiagramMessages.lookupMessage("xmlAttribute.property.fixed.value"));
        // This row uses the same condition as the fixed row and does not check whether the fixed
        // flag is set.
        component.addProperty(defaultvalueProperty, occursMinMaxCondition);

        return component;
    }
}
