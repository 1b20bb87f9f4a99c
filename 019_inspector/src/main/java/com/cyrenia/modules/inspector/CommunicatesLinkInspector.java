/*
 * Extends the IDE inspector for elements whose $shapeType is CommunicatesLink. autorun registers
 * this builder with the inspector manager, and buildInspector adds to the inspector it is given.
 * It reuses or creates a property page, shows read-only client and supplier names for a single
 * selected link, then always adds editable label, role, cardinality and directed properties built
 * over the whole selection. Description, documentation and requirement pages follow only for a
 * single selection. The static Class fields are cached across calls via classForName.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class CommunicatesLinkInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    final IdeInspectorManager mgr = IdeInspectorManagerAccess.getInspectorManager();
    mgr.addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
    // Returns early for every other shape type, leaving the inspector exactly as received.
    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "CommunicatesLink")) {
      return inspector;
    }

    // The currently selected RWI elements
    final RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);

    // Look up the RWI element references.
    RwiElementsUtil.getRwiReferences(context);

    // create the "Properties" page
    IdeInspectorComponent component = inspector.findComponent("Properties");
    IdeInspectorPropertySetComponent factoryPage;
    // A null result or a non-property-set component both fail instanceof, so a new page is created
    // and factoryPage is never null afterwards.
    if ((component instanceof IdeInspectorPropertySetComponent)) {
      factoryPage = (IdeInspectorPropertySetComponent)component;
    } else {
      factoryPage = new IdeInspectorPropertySetComponent(context);
      factoryPage.setName("Link");
      factoryPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass :
        (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(factoryPage));
      inspector.addComponent(factoryPage, null, 0.0);
    }

    // add client and supplier properties
    if (rwiElements.length == 1 && rwiElements[0] instanceof RwiLink) {
      // Source maps to client and destination to supplier; both endpoints are cast to
      // RwiPropertyMap to read $name.
      String name = ((RwiPropertyMap)((RwiLink)rwiElements[0]).getSource()).getProperty("$name");
      IdeInspectorProperty property = new ReadOnlyProperty(name, stringClass != null ? stringClass :
        (stringClass = classForName("java.lang.String")));
      property.setName("client");
      factoryPage.addProperty(property, null);

      name = ((RwiPropertyMap)((RwiLink)rwiElements[0]).getDestination()).getProperty("$name");
      property = new ReadOnlyProperty(name, stringClass != null ? stringClass :
        (stringClass = classForName("java.lang.String")));
      property.setName("supplier");
      factoryPage.addProperty(property, null);
    }


    // add a label property
    IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElements, "label");
    property.setName("label");
    factoryPage.addProperty(property, null);

    // add a client role property
    property = new RwiInspectorStringProperty(rwiElements, "clientRole");
    property.setName("client role");
    factoryPage.addProperty(property, null);

    // add a client cardinality property
    property = new RwiInspectorStringProperty(rwiElements, "clientCardinality");
    // The combo offers four preset cardinalities; the editor is attached to the property before it
    // is added to the page.
    SwingComboBoxEditor enumEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] { "0..1", "1", "*", "1..*" }));
    // An editable value lets the user type a cardinality outside the presets, for example "2..5".
    enumEditor.setValueEditable(true);
    property.setPropertyEditor(enumEditor);
    property.setName("client cardinality");
    factoryPage.addProperty(property, null);

    // add a supplier role property
    property = new RwiInspectorStringProperty(rwiElements, "supplierRole");
    property.setName("supplier role");
    factoryPage.addProperty(property, null);

    // add a supplier cardinality property
    property = new RwiInspectorStringProperty(rwiElements, "supplierCardinality");
    // The supplier side gets its own editor and model instance rather than reusing the client's.
    enumEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] { "0..1", "1", "*", "1..*" }));
    enumEditor.setValueEditable(true);
    property.setPropertyEditor(enumEditor);
    property.setName("supplier cardinality");
    factoryPage.addProperty(property, null);

    // add a directed property
    property = new RwiInspectorBooleanProperty(rwiElements, "directed");
    property.setName("directed");
    factoryPage.addProperty(property, null);


    // Add a description page
    if (rwiElements.length == 1) {
      InspectorUtils.createDescriptionPage(context, inspector, rwiElements);
      inspector.addComponent(new DocComponent(rwiElements[0]), null, 60.0);
      InspectorUtils.createReqPage(context, inspector, rwiElements);
    }

    // return the extended inspector
    return inspector;
  }

  // Lazily resolved class objects
  static Class uiComponentServiceClass;
  static Class stringClass;

  /**
   * Lazy fields call this inside conditional expressions, so the checked exception is rethrown as
   * a NoClassDefFoundError.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
