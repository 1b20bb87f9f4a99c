/*
 * Builds the inspector page for processing-instruction shapes, whose $shapeType is xmlPI.
 * createComponent binds a property table to the first selected element and adds two always-visible
 * rows. The target row is edited through a chooser, and the data row is free text. The chooser
 * lists only elements whose $shapeType is xmlNotation, and it writes the chosen element's $name
 * into target.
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

public class XmlPiInspector extends PropertiesInspectorBuilder {

  /**
   * Both the base check and the xmlPI shape check must pass; && skips the second when the first
   * fails.
   */
  public boolean checkContext(IdeContext context) {
    return super.checkContext(context) && RwiElementsUtil.checkProperty(context, "$shapeType", "xmlPI");
  }

  private static Class uiComponentServiceClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public IdeInspectorComponent createComponent(IdeContext context, String uiElementId) {
    IdeInspectorPropertySetComponent component = new IdeInspectorPropertySetComponent(context);
    // The service class is loaded on the first call and reused from the static field afterwards.
    component.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(component));

    // Only the first selected element is edited; an empty selection array would throw here.
    final RwiElement element = RwiElementsUtil.getRwiElements(context)[0];

    RwiInspectorStringProperty property;

    // Target
    property = new RwiInspectorStringProperty(element, "target");
    property.setName(StructureDiagramMessages.lookupMessage("xmlPI.property.target"));
    // Limits chooser candidates to xmlNotation shapes. The catch turns any failure into a
    // rejection rather than an error, such as an element that is not an RwiPropertyMap. The same
    // filter instance is passed twice to the editor.
    UnaryCondition targetFilter = new UnaryCondition() {
      public boolean execute(Object elementFromTarget) {
        try {
          return "xmlNotation".equals(((RwiPropertyMap) elementFromTarget).getProperty("$shapeType"));
        } catch (Throwable t) {
          return false;
        }
      }
    };
    // The chooser's prompt reuses the xmlNotation.message.select key.
    property.setPropertyEditor(new SingleElementChooserEditor(element, targetFilter, targetFilter, true, new StringValueOperation(StructureDiagramMessages.lookupMessage("xmlNotation.message.select"))) {
      // When the editor passes null, target gets an empty string rather than null.
      public Object extractValueFromRwiElement(RwiElement elementFromTarget) {
        String name = "";
        if (elementFromTarget != null)
          name = ((RwiPropertyMap) elementFromTarget).getProperty("$name");
        return name;
      }
    });
    component.addProperty(property, null);

    // Data
    property = new RwiInspectorStringProperty(element, "data");
    property.setName(StructureDiagramMessages.lookupMessage("xmlPI.property.data"));
    component.addProperty(property, null);

    return component;
  }
}
