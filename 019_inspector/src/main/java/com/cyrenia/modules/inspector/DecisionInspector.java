/*
 * Extends the IDE inspector for elements whose $shapeType is Decision. autorun registers the
 * builder, and buildInspector reuses or creates a "Properties" page holding only a name property
 * for a single selection. It adds a view page when references exist, plus description,
 * documentation and requirement pages for one element. The static service class is resolved once
 * by classForName and reused.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class DecisionInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManager mgr = IdeInspectorManagerAccess.getInspectorManager();
    mgr.addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
    // Only Decision shapes are extended; any other shape type returns the inspector as received.
    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "Decision")) {
      return inspector;
    }

    // The currently selected RWI elements
    final RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);

    // The RWI element references.
    final RwiReference[] rwiReferences = RwiElementsUtil.getRwiReferences(context);

    // create the "Properties" page
    IdeInspectorComponent component = inspector.findComponent("Properties");
    IdeInspectorPropertySetComponent factoryPage;
    // Null or a component that is not a property set leads to a new page, so factoryPage is always
    // assigned.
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


    // Add a view page
    if (rwiReferences != null) {
      InspectorUtils.createViewPage(context, inspector, rwiReferences);
    }

    // This check also guards rwiElements[0] against an empty selection.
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
   * Converts ClassNotFoundException into NoClassDefFoundError so the lazy field assignment needs
   * no try block.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
