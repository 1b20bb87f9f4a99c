/*
 * Builds the inspector pages for diagram elements whose $shapeType is xmlAttributeGroup.
 * checkContext accepts a context only if the superclass check and that shape-type check both pass.
 * getComponentNames lists the page names, and createComponent maps each name to its builder. The
 * Properties page binds the first selected element's $name to a single string row, while the
 * Attributes page builder returns null.
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

import unnamed.PropertiesInspectorBuilder;
import unnamed.StructureDiagramMessages;

public class XmlAttributeGroupInspector extends PropertiesInspectorBuilder {

    /**
     * Holds the UIComponentService Class once createPropertiesPage has loaded it; later calls
     * reuse it instead of looking it up by name again.
     */
    public static Class class$com$cyrenia$openapi$ide$util$UIComponentService;

    public boolean checkContext(IdeContext context) {
        // The superclass check short-circuits, so the $shapeType lookup runs only for contexts it
        // already accepts.
        if (!super.checkContext(context)) {
            return false;
        }
        return RwiElementsUtil.checkProperty(context, "$shapeType", "xmlAttributeGroup");
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the message, so callers need no try block.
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
        // Matching is exact and case-sensitive, and any name other than these two gives null.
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
        component.setService(class$com$cyrenia$openapi$ide$util$UIComponentService != null ? class$com$cyrenia$openapi$ide$util$UIComponentService : (class$com$cyrenia$openapi$ide$util$UIComponentService = XmlAttributeGroupInspector.class$("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(component));
        // Only the first selected element is inspected; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        RwiElement element = RwiElementsUtil.getRwiElements(context)[0];

        RwiInspectorStringProperty nameProperty = new RwiInspectorStringProperty(element, "$name");
        nameProperty.setName(StructureDiagramMessages.lookupMessage("*.property.name"));
        component.addProperty(nameProperty, null);
        return component;
    }

    public String[] getComponentNames() {
        return new String[] {"Properties", "Attributes"};
    }
}
