/*
 * Builds the inspector for xmlReferenceLink shapes, which are links with a source and a
 * destination. buildInspector replaces the base flow. After checkContext passes, it adds each
 * named page that createComponent builds. Then it adds description and requirement pages and a
 * documentation page for the first element. createComponent shows the source and destination names
 * as read-only rows, plus an occurs row picked from four fixed symbols.
 */
package com.cyrenia.modules.xml.inspector;

import com.cyrenia.modules.inspector.InspectorUtils;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.beans.FeatureDescriptor;

import javax.swing.DefaultComboBoxModel;

import unnamed.PropertiesInspectorBuilder;
import unnamed.StructureDiagramMessages;

public class XmlReferenceLinkInspector extends PropertiesInspectorBuilder {

  /**
   * Returns the inspector untouched when checkContext fails. Otherwise pages are added in this
   * order: module pages, description, requirements, then documentation at 60.0.
   */
  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
    if (!checkContext(context))
      return inspector;

    // create components
    String[] names = getComponentNames();
    // Null names are skipped. A null component from createComponent adds nothing and leaves any
    // existing page of that name in place.
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      // The module's page takes the place of one of that name already there (the IDE's default page).
      if (name != null) {
        IdeInspectorComponent component = createComponent(context, name);
        if (component != null) {
          if (inspector.findComponent(name) != null) inspector.removeComponent(inspector.findComponent(name));
          ((FeatureDescriptor) component).setName(name);
          inspector.addComponent(component, null);
        }
      }
    }

    RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
    InspectorUtils.createDescriptionPage(context, inspector, elements);
    InspectorUtils.createReqPage(context, inspector, elements);

    // Documentation
    DocComponent doc = new DocComponent(elements[0]);
    inspector.addComponent(doc, null, 60.0);

    return inspector;
  }

  public boolean checkContext(IdeContext context) {
    // Uses the non-short-circuit &, so the $shapeType check runs even when the base check has
    // already failed; the boolean result matches &&.
    return super.checkContext(context) & RwiElementsUtil.checkProperty(context, "$shapeType", "xmlReferenceLink");
  }

  private static Class uiComponentServiceClass;
  /**
   * String class for the read-only rows, loaded lazily like uiComponentServiceClass.
   */
  private static Class stringClass;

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

    // The cast assumes the first selected element is an RwiLink; checkContext only compares
    // $shapeType.
    final RwiLink element = (RwiLink) RwiElementsUtil.getRwiElements(context)[0];

    ReadOnlyProperty property;
    RwiInspectorStringProperty stringProperty;

    // Source
    String sourceName = ((RwiPropertyMap) element.getSource()).getProperty("$name");
    property = new ReadOnlyProperty(sourceName, (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
    property.setName(StructureDiagramMessages.lookupMessage("xmlReferenceLink.property.source"));
    component.addProperty(property, null);

    // Destination
    String destName = ((RwiPropertyMap) element.getDestination()).getProperty("$name");
    property = new ReadOnlyProperty(destName, (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
    property.setName(StructureDiagramMessages.lookupMessage("xmlReferenceLink.property.destination"));
    component.addProperty(property, null);

    // occurs
    stringProperty = new RwiInspectorStringProperty(element, "$occurs");
    stringProperty.setName(StructureDiagramMessages.lookupMessage("xmlReferenceLink.property.occurs"));
    // Values and labels pair by position: ? with occurs.?, 1 with occurs.1, * with occurs.more,
    // and + with occurs.+. Value editing is off, so this editor sets $occurs only to one of these
    // four symbols.
    SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"?", "1", "*", "+"}), new String[] {
      StructureDiagramMessages.lookupMessage("xmlReferenceLink.property.occurs.?"),
      StructureDiagramMessages.lookupMessage("xmlReferenceLink.property.occurs.1"),
      StructureDiagramMessages.lookupMessage("xmlReferenceLink.property.occurs.more"),
      StructureDiagramMessages.lookupMessage("xmlReferenceLink.property.occurs.+")
    }, new String[] {
      null,
      null,
      null,
      null
    });
    editor.setValueEditable(false);
    stringProperty.setPropertyEditor(editor);
    component.addProperty(stringProperty, null);

    return component;
  }
}
