/*
 * Extends the IDE inspector for elements whose $shapeType is DeferredEvent. autorun registers the
 * builder; buildInspector reuses or creates a "Properties" page. It adds an event name for a
 * single selection, then event arguments and condition properties over the whole selection.
 * Description, documentation and requirement pages are added for one element. The static service
 * class is cached after the first classForName call.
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
import com.cyrenia.openapi.util.RwiElementsUtil;

public class DeferredEventInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManager mgr = IdeInspectorManagerAccess.getInspectorManager();
    mgr.addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
    // Any other shape type leaves the inspector untouched.
    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "DeferredEvent")) {
      return inspector;
    }

    // The currently selected RWI elements
    final RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);

    // create the "Properties" page
    IdeInspectorComponent component = inspector.findComponent("Properties");
    IdeInspectorPropertySetComponent factoryPage;
    // A null or non-property-set result fails instanceof, so a new page is built and factoryPage
    // is never left unset.
    if ((component instanceof IdeInspectorPropertySetComponent)) {
      factoryPage = (IdeInspectorPropertySetComponent)component;
    } else {
      factoryPage = new IdeInspectorPropertySetComponent(context);
      factoryPage.setName("Properties");
      factoryPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass :
        (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(factoryPage));
      inspector.addComponent(factoryPage, null, 0.0);
    }

    // add an event name property
    if (rwiElements.length == 1) {
      IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElements, "$name");
      property.setName("event name");
      factoryPage.addProperty(property, null);
    }

    // This declaration can reuse the name property because the earlier variable is scoped to the
    // if block above.
    IdeInspectorProperty property;

    // add an event arguments property
    property = new RwiInspectorStringProperty(rwiElements, "eventArguments");
    property.setName("event arguments");
    factoryPage.addProperty(property, null);

    // add an event condition property
    property = new RwiInspectorStringProperty(rwiElements, "condition");
    property.setName("condition");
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

  // Lazily resolved class object
  static Class uiComponentServiceClass;

  /**
   * Wraps the checked ClassNotFoundException in a NoClassDefFoundError so a missing class fails as
   * an Error on first use.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
