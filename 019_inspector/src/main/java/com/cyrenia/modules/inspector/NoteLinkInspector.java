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
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class NoteLinkInspector implements IdeStartup, IdeInspectorBuilder {
  public void autorun() {
    IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();

    inspectorManager.addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspect) {
    IdeInspectorComponent component;

    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "NoteLink")) {
      return inspect;
    }

    RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
    RwiElementsUtil.getRwiReferences(context);

    // =====================================
    // -------------------------------------
    // Properties Tabbed pane
    // -------------------------------------
    component = inspect.findComponent("Properties");

    IdeInspectorPropertySetComponent propertiesPage;
    if (component instanceof IdeInspectorPropertySetComponent) {
      propertiesPage = (IdeInspectorPropertySetComponent) component;
    }
    else {
      propertiesPage = new IdeInspectorPropertySetComponent(context);
      propertiesPage.setName("Link");

      propertiesPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(propertiesPage));
      inspect.addComponent(propertiesPage, null, 0.0D);
    }

    if (rwiElements.length == 1) {
      if (rwiElements[0] instanceof RwiLink) {
        String client;
        client = ((RwiPropertyMap)((RwiLink)rwiElements[0]).getSource()).getProperty("$name");
        IdeInspectorProperty property = new ReadOnlyProperty(client, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        property.setName("client");
        propertiesPage.addProperty(property, null);

        client = ((RwiPropertyMap)((RwiLink)rwiElements[0]).getDestination()).getProperty("$name");
        property = new ReadOnlyProperty(client, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

        property.setName("supplier");
        propertiesPage.addProperty(property, null);
      }
    }

    // end Properties ======================
    // =====================================

    // =====================================
    // -------------------------------------
    // Description Tabbed pane
    // -------------------------------------
    if (rwiElements.length == 1) {
      InspectorUtils.createDescriptionPage(context, inspect, rwiElements);

        // -------------------------------------
        // Documentation Tabbed pane
        // -------------------------------------
        inspect.addComponent(new DocComponent(rwiElements[0]), null, 60.0D);

        // -------------------------------------
        // Requirements Tabbed pane
        // -------------------------------------
        InspectorUtils.createReqPage(context, inspect, rwiElements);
      }

      // -------------------------------------
      // end Description Tabbed pane
      // -------------------------------------
      // =====================================

    return inspect;
  }
  /** @GENERATED */
  static Class uiComponentServiceClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** @GENERATED */
  static Class stringClass;

}
