/*
 * Extends the IDE inspector with link pages when the selection's $shapeType is CollaborationLink.
 * autorun hands this builder to the inspector manager. buildInspector then adds to the inspector
 * it receives: it reuses or creates a property page, shows read-only client and supplier names for
 * a single selected link, and adds description, documentation and requirement pages when exactly
 * one element is selected. The two static Class fields are shared across calls and filled on first
 * use through classForName.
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
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class CollaborationLinkInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManager mgr = IdeInspectorManagerAccess.getInspectorManager();
    mgr.addInspectorBuilder(this);
  }

  /**
   * Any other shape type gets the inspector back untouched, so this builder only contributes to
   * collaboration links.
   */
  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
    if (!RwiElementsUtil.checkProperty(context, "$shapeType", "CollaborationLink")) {
      return inspector;
    }

    // The currently selected RWI elements
    final RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);

    // Look up the RWI element references.
    RwiElementsUtil.getRwiReferences(context);

    // create the "Properties" page
    IdeInspectorComponent component = inspector.findComponent("Properties");
    IdeInspectorPropertySetComponent factoryPage;
    // findComponent may return null or a component of another type; both fail the instanceof test
    // and lead to a fresh page, so factoryPage is always set before properties are added.
    if ((component instanceof IdeInspectorPropertySetComponent)) {
      factoryPage = (IdeInspectorPropertySetComponent)component;
    } else {
      factoryPage = new IdeInspectorPropertySetComponent(context);
      factoryPage.setName("Link");
      factoryPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass :
        (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(factoryPage));
      // The page is added with 0.0 as the third argument, against 60.0 for the documentation
      // component below.
      inspector.addComponent(factoryPage, null, 0.0);
    }

    // add client and supplier properties
    if (rwiElements.length == 1 && rwiElements[0] instanceof RwiLink) {
      // The client is the link's source and the supplier its destination; each endpoint is cast to
      // RwiPropertyMap to read its $name.
      String name = ((RwiPropertyMap)((RwiLink)rwiElements[0]).getSource()).getProperty("$name");
      // The String class is resolved once, cached in stringClass, and reused by the supplier
      // property and later calls.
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
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the lazy field
   * assignments can call it inside expressions; a missing class surfaces as an Error on first use.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
