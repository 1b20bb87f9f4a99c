/*
 * Extends the IDE inspector for elements whose $shapeType is Component. After autorun registers
 * the builder, buildInspector reuses or creates a "Properties" page and adds name, stereotype,
 * optional type and description properties. It adds a view page when references exist, and
 * description, documentation and requirement pages for a single selection. The static
 * uiComponentServiceClass is resolved once through classForName and shared by all calls.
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
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class ComponentInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManager mgr = IdeInspectorManagerAccess.getInspectorManager();
    mgr.addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
    // Non-component selections return the inspector unchanged.
    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "Component")) {
      return inspector;
    }

    // The currently selected RWI elements
    final RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);

    // The RWI element references.
    final RwiReference[] rwiReferences = RwiElementsUtil.getRwiReferences(context);

    // create the "Properties" page
    IdeInspectorComponent component = inspector.findComponent("Properties");
    IdeInspectorPropertySetComponent factoryPage;
    // Null or a component of another type falls through to creating a new page, so factoryPage is
    // always usable below.
    if ((component instanceof IdeInspectorPropertySetComponent)) {
      factoryPage = (IdeInspectorPropertySetComponent)component;
    } else {
      factoryPage = new IdeInspectorPropertySetComponent(context);
      factoryPage.setName("Properties");
      factoryPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass :
        (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(factoryPage));
      inspector.addComponent(factoryPage, null, 0.0);
    }

    // add a name property
    if (rwiElements.length == 1) {
      IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElements, "$name");
      property.setName("name");
      factoryPage.addProperty(property, null);
    }

    // add a stereotype property
    IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElements, "stereotype");
    SwingComboBoxEditor stringEditor = new SwingComboBoxEditor
      (new DefaultComboBoxModel
       (new String[]{"application", "document", "executable", "file", "library", "page", "table", "test component"}));
    // Making the value editable allows stereotypes beyond the eight listed.
    stringEditor.setValueEditable(true);
    property.setPropertyEditor(stringEditor);
    factoryPage.addProperty(property, null);

    // The type property appears only when the context's instanceForm property is true; it edits
    // the component_type attribute.
    if (RwiElementsUtil.checkProperty(context, "instanceForm", true)) {
      // add the type property
      property = new RwiInspectorStringProperty(rwiElements, "component_type");
      property.setName("type");
      factoryPage.addProperty(property, null);
    }

    // The explanation attribute is labelled "description" through its display name and edited with
    // ExtendedStringEditor.
    property = new RwiInspectorStringProperty(rwiElements, "explanation");
    property.setDisplayName("description");
    property.setPropertyEditor(new ExtendedStringEditor("description"));
    factoryPage.addProperty(property, null);

    // A null references array skips the view page entirely.
    if (rwiReferences != null) {
      InspectorUtils.createViewPage(context, inspector, rwiReferences);
    }

    if (rwiElements.length == 1) {
      // Add a description page
      InspectorUtils.createDescriptionPage(context, inspector, rwiElements);
      inspector.addComponent(new DocComponent(rwiElements[0]), null, 60.0);
      InspectorUtils.createReqPage(context, inspector, rwiElements);
    }

    // return the extended inspector
    return inspector;
  }

  // Lazily resolved class object
  static Class uiComponentServiceClass;

  /**
   * Rethrows ClassNotFoundException as NoClassDefFoundError so callers need no try block inside
   * the lazy initializer expression.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
