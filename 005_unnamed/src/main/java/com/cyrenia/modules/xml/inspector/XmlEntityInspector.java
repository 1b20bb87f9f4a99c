/*
 * Builds the inspector page for diagram shapes whose $shapeType is xmlEntity. checkContext admits
 * the context, then createComponent binds a property table to the first selected element and adds
 * a name row and an external row. Four more rows depend on conditions. Public id, system id and a
 * notation chooser show while the element has an external property. The value row shows only while
 * the element lacks one. The conditions read the element when they are evaluated, not when the
 * page is built.
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.openapi.util.function.UnaryCondition;

import unnamed.PropertiesInspectorBuilder;
import unnamed.StringValueOperation;
import unnamed.StructureDiagramMessages;

public class XmlEntityInspector extends PropertiesInspectorBuilder {

  /**
   * Both the base builder's check and the xmlEntity shape check must pass; && skips the shape
   * check when the base check fails.
   */
  public boolean checkContext(IdeContext context) {
    return super.checkContext(context) && RwiElementsUtil.checkProperty(context, "$shapeType", "xmlEntity");
  }

  /**
   * UIComponentService class, loaded on the first createComponent call and reused by later calls.
   */
  private static Class uiComponentServiceClass;

  /**
   * Loads a class by name and turns the checked ClassNotFoundException into a
   * NoClassDefFoundError, so callers need no try block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public IdeInspectorComponent createComponent(IdeContext context, String uiElementId) {
    IdeInspectorPropertySetComponent component = new IdeInspectorPropertySetComponent(context);
    component.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(component));

    // Only the first selected element is inspected; an empty selection array would throw
    // ArrayIndexOutOfBoundsException here.
    final RwiElement element = RwiElementsUtil.getRwiElements(context)[0];

    RwiInspectorStringProperty property;

    // Name
    property = new RwiInspectorStringProperty(element, "$name");
    property.setName(StructureDiagramMessages.lookupMessage("*.property.name"));
    component.addProperty(property, null);

    // external
    RwiInspectorBooleanProperty booleanProperty = new RwiInspectorBooleanProperty(element, "external");
    booleanProperty.setName(StructureDiagramMessages.lookupMessage("xmlEntity.property.external"));
    component.addProperty(booleanProperty, null);

    // Uses hasProperty on external rather than its boolean value. It is the exact inverse of
    // lacksExternal, so each conditional row below shows in one of the two cases only.
    Condition hasExternal = new Condition() {
      public boolean execute(IdeContext context) {
        return ((RwiPropertyMap) element).hasProperty("external");
      }
    };
    Condition lacksExternal = new Condition() {
      public boolean execute(IdeContext context) {
        return ! ((RwiPropertyMap) element).hasProperty("external");
      }
    };

    // Public Id
    property = new RwiInspectorStringProperty(element, "public_id");
    property.setName(StructureDiagramMessages.lookupMessage("xmlEntity.property.publicid"));
    component.addProperty(property, hasExternal);

    // System Id
    property = new RwiInspectorStringProperty(element, "system_id");
    property.setName(StructureDiagramMessages.lookupMessage("xmlEntity.property.systemid"));
    component.addProperty(property, hasExternal);

    // Notation
    UnaryCondition notationFilter = new UnaryCondition() {
      public boolean execute(Object elementFromTarget) {
        try {
          // Accepts only elements whose $shapeType is xmlNotation. Any throwable counts as a
          // rejection, such as a ClassCastException for an object that is not an RwiPropertyMap.
          return "xmlNotation".equals(((RwiPropertyMap) elementFromTarget).getProperty("$shapeType"));
        } catch (Throwable t) {
          return false;
        }
      }
    };

    property = new RwiInspectorStringProperty(element, "notation");
    property.setName(StructureDiagramMessages.lookupMessage("xmlEntity.property.notation"));
    // The same filter is passed twice, and the chooser's prompt comes from the
    // xmlNotation.message.select key.
    property.setPropertyEditor(new SingleElementChooserEditor(element, notationFilter, notationFilter, true, new StringValueOperation(StructureDiagramMessages.lookupMessage("xmlNotation.message.select"))) {
      // Stores the chosen notation's $name as the notation text, or an empty string when the
      // editor passes null.
      public Object extractValueFromRwiElement(RwiElement elementFromTarget) {
        String name = "";
        if (elementFromTarget != null)
          name = ((RwiPropertyMap) elementFromTarget).getProperty("$name");
        return name;
      }
    });
    component.addProperty(property, hasExternal);

    // Value
    property = new RwiInspectorStringProperty(element, "value");
    property.setName(StructureDiagramMessages.lookupMessage("xmlEntity.property.value"));
    component.addProperty(property, lacksExternal);

    return component;
  }
}
