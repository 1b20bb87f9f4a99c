/*
 * Builds the inspector page for xmlModelGroup shapes. checkContext admits only contexts whose
 * selected shape has that $shapeType. createComponent then binds a property table to the first
 * selected element and adds a single compositor row. The row is edited through a combo box
 * offering sequence and choice.
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

import unnamed.PropertiesInspectorBuilder;
import unnamed.StructureDiagramMessages;

public class XmlModelGroupInspector extends PropertiesInspectorBuilder {

  public boolean checkContext(IdeContext context) {
    return super.checkContext(context) && RwiElementsUtil.checkProperty(context, "$shapeType", "xmlModelGroup");
  }

  private static Class uiComponentServiceClass;

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error, for the lazy load of
   * the UI component service class.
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
    // The service class is looked up on the first call and kept in the static field for later
    // calls.
    component.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(component));

    // Only the first selected element is edited; an empty selection array would throw here.
    final RwiElement element = RwiElementsUtil.getRwiElements(context)[0];

    RwiInspectorStringProperty property;

    // compositor
    property = new RwiInspectorStringProperty(element, "compositor");
    property.setName(StructureDiagramMessages.lookupMessage("xmlModelGroup.property.compositor"));
    SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"sequence", "choice"}));
    // Value editing is turned off, so the compositor is picked from the two listed entries instead
    // of typed.
    editor.setValueEditable(false);
    property.setPropertyEditor(editor); 
    component.addProperty(property, null);

    return component;
  }
}
