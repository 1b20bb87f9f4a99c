/*
 * Builds the inspector page for xmlNotation shapes. checkContext requires the base check plus a
 * $shapeType of xmlNotation. createComponent binds a property table to the first selected element
 * and adds three always-visible text rows: name, public id and system id. Elements of this shape
 * type are the candidates offered by the entity inspector's notation chooser and the
 * processing-instruction inspector's target chooser.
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

public class XmlNotationInspector extends PropertiesInspectorBuilder {

  public boolean checkContext(IdeContext context) {
    return super.checkContext(context) && RwiElementsUtil.checkProperty(context, "$shapeType", "xmlNotation");
  }

  private static Class uiComponentServiceClass;

  /**
   * Turns a missing class into a NoClassDefFoundError so the call site needs no checked-exception
   * handling.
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
    // UIComponentService is resolved on the first call and cached in uiComponentServiceClass for
    // later calls.
    component.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(component));

    // Only the first selected element is edited; an empty selection array would throw here.
    final RwiElement element = RwiElementsUtil.getRwiElements(context)[0];

    RwiInspectorStringProperty property;

    // $name
    property = new RwiInspectorStringProperty(element, "$name");
    // The name row uses the shared *.property.name message key, like the entity inspector, while
    // the id rows use xmlNotation-specific keys.
    property.setName(StructureDiagramMessages.lookupMessage("*.property.name"));
    component.addProperty(property, null);

    // public_id
    property = new RwiInspectorStringProperty(element, "public_id");
    property.setName(StructureDiagramMessages.lookupMessage("xmlNotation.property.publicid"));
    component.addProperty(property, null);

    // system_id
    property = new RwiInspectorStringProperty(element, "system_id");
    property.setName(StructureDiagramMessages.lookupMessage("xmlNotation.property.systemid"));
    component.addProperty(property, null);

    return component;
  }
}
