/*
 * Adds inspector rows and pages for a selection whose "$shapeType" is "SupportsLink". autorun
 * hands this builder to the inspector manager. buildInspector reuses or creates a property-set
 * page and shows the link's source and destination names as read-only client and supplier rows
 * when exactly one link is selected. It adds an editable label row for every selection and, for
 * one element, description, documentation and requirements pages. The inspector it was given is
 * returned.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class SupportsLinkInspector implements IdeStartup, IdeInspectorBuilder {
  public void autorun(){
    IdeInspectorManager im = IdeInspectorManagerAccess.getInspectorManager();
    im.addInspectorBuilder(this);    
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
     // When the shape type differs, the method returns at once, and the inspector stays as it was.
     if (!RwiElementsUtil.checkProperty(context, "$shapeType", "SupportsLink")) return inspector;

     RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
     RwiElementsUtil.getRwiReferences(context);

     // Properties Page
     IdeInspectorPropertySetComponent propertiesPage;
     IdeInspectorComponent c = inspector.findComponent("Properties");
     // When a property-set page called "Properties" exists, rows go into it. Otherwise a page
     // named "Link" is created with a property-table UI and added.
     if (c instanceof IdeInspectorPropertySetComponent) {
        propertiesPage = (IdeInspectorPropertySetComponent)c;
     } else {
        propertiesPage = new IdeInspectorPropertySetComponent(context);
        propertiesPage.setName("Link");
        propertiesPage.setService(UIComponentService.class, new PropertyTableComponentUI(propertiesPage));
        inspector.addComponent(propertiesPage, null, 0.0);
     }

     // The instanceof test guards the RwiLink cast. The casts to RwiPropertyMap on source and
     // destination still throw ClassCastException if those ends are of another type.
     if (elements.length == 1 && elements[0] instanceof RwiLink) {
        String sourceName = ((RwiPropertyMap)((RwiLink)elements[0]).getSource()).getProperty("$name");
        // The value is the "$name" string read at build time, and the row cannot edit it.
        IdeInspectorProperty p = new ReadOnlyProperty(sourceName, String.class);
        p.setName("client");
        propertiesPage.addProperty(p, null);

        String destName = ((RwiPropertyMap)((RwiLink)elements[0]).getDestination()).getProperty("$name");
        p = new ReadOnlyProperty(destName, String.class);
        p.setName("supplier");
        propertiesPage.addProperty(p, null);
     }

     // Label field.
     IdeInspectorProperty p = new RwiInspectorStringProperty(elements, "label");
     p.setName("label");
     propertiesPage.addProperty(p, null);    

     // Description Page
     if (elements.length == 1) {
        // These pages need one element, since the documentation page is built from elements[0].
        InspectorUtils.createDescriptionPage(context, inspector, elements);
        // Documentation Page
        inspector.addComponent(new DocComponent(elements[0]), null, 60.0);
        // Requirements Page
        InspectorUtils.createReqPage(context, inspector, elements);
     }
    
     
     return inspector;
  }
}
