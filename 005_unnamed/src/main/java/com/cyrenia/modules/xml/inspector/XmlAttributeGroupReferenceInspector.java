/*
 * Builds the inspector pages for elements whose $shapeType is xmlAttributeGroupRef, so the user
 * can choose the attribute group that a reference names. createComponent dispatches on the page
 * name. The Properties page holds one Reference row bound to the element's own $name. That row is
 * edited through a chooser that offers only elements whose $shapeType is xmlAttributeGroup. The
 * chooser's extractValueFromRwiElement override turns the picked element into its $name, so the
 * reference stores the target group's name as a plain string.
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.openapi.util.function.UnaryCondition;

import unnamed.PropertiesInspectorBuilder;
import unnamed.StringValueOperation;
import unnamed.StructureDiagramMessages;

public class XmlAttributeGroupReferenceInspector extends PropertiesInspectorBuilder {

    /**
     * Caches the UIComponentService Class after its first by-name load in createPropertiesPage.
     */
    public static Class class$com$cyrenia$openapi$ide$util$UIComponentService;

    public boolean checkContext(IdeContext context) {
        if (!super.checkContext(context)) {
            return false;
        }
        return RwiElementsUtil.checkProperty(context, "$shapeType", "xmlAttributeGroupRef");
    }

    /**
     * Any ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError that carries the
     * same message.
     */
    public static Class class$(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    public IdeInspectorComponent createAttributesPage(IdeContext context) {
        return null;
    }

    public IdeInspectorComponent createComponent(IdeContext context, String name) {
        // An unknown name, or a null one, falls through to null, because equals is called on the
        // literal.
        if ("Attributes".equals(name)) {
            return createAttributesPage(context);
        }
        if ("Properties".equals(name)) {
            return createPropertiesPage(context);
        }
        return null;
    }

    public IdeInspectorComponent createPropertiesPage(IdeContext context) {
        IdeInspectorPropertySetComponent component = new IdeInspectorPropertySetComponent(context);
        component.setService(class$com$cyrenia$openapi$ide$util$UIComponentService != null ? class$com$cyrenia$openapi$ide$util$UIComponentService : (class$com$cyrenia$openapi$ide$util$UIComponentService = XmlAttributeGroupReferenceInspector.class$("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(component));
        // Assumes at least one selected element; an empty array throws
        // ArrayIndexOutOfBoundsException.
        RwiElement element = RwiElementsUtil.getRwiElements(context)[0];

        // Declared final so that the anonymous predicate below can capture it.
        final String matchedGroup = "xmlAttributeGroup";
        // Accepts an object only if it casts to RwiPropertyMap and its $shapeType equals
        // xmlAttributeGroup. A failed cast or any error from getProperty is swallowed, which
        // leaves the result false.
        UnaryCondition predicate = new UnaryCondition() {
            public boolean execute(Object object) {
                boolean equal = false;
                try {
                    Object shapeObject = ((RwiPropertyMap) object).getProperty("$shapeType");
                    // Comparing from the literal side means a null $shapeType gives false instead
                    // of throwing.
                    equal = matchedGroup.equals(shapeObject);
                } catch (Throwable t) {
                    // property was not found, so false is directly returned
                }
                return equal;
            }
        };
        StringValueOperation valueOperation = new StringValueOperation(StructureDiagramMessages.lookupMessage("xmlAttributeGroup.message.select"));

        // The row edits $name, the same key a group's own Properties page edits, so the reference
        // and its target are linked only by matching name strings.
        RwiInspectorStringProperty referenceProperty = new RwiInspectorStringProperty(element, "$name");
        referenceProperty.setName(StructureDiagramMessages.lookupMessage("*.property.reference"));

        // The same predicate is passed for both condition parameters, so one shape-type test
        // serves both of the editor's filters.
        referenceProperty.setPropertyEditor(new SingleElementChooserEditor(element, predicate, predicate, true, valueOperation) {

            public Object extractValueFromRwiElement(RwiElement rwiElement) {
                // A null element maps to an empty string rather than null, so the row never
                // receives a null value from this path.
                if (rwiElement != null) {
                    return ((RwiPropertyMap) rwiElement).getProperty("$name");
                } else {
                    return "";
                }
            }
        });

        component.addProperty(referenceProperty, null);

        return component;
    }

    public String[] getComponentNames() {
        return new String[] {"Properties", "Attributes"};
    }
}
