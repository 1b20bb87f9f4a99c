/*
 * Adds inspector rows and pages for a selection whose "$shapeType" is "SubscribesLink". autorun
 * registers this instance with the inspector manager. buildInspector then gets the inspector being
 * assembled, adds to it and returns that same object. It either reuses a property-set page found
 * under "Properties" or creates one, adds read-only client and supplier names when a single link
 * is selected, and adds editable label and condition rows for every selection. For a single
 * element it also adds description, documentation and requirements pages.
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

public class SubscribesLinkInspector implements IdeStartup, IdeInspectorBuilder {
  public void autorun(){
    IdeInspectorManager im = IdeInspectorManagerAccess.getInspectorManager();
    im.addInspectorBuilder(this);    
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
     // For any other shape type the inspector comes back unchanged, and no page or row is added.
     if (!RwiElementsUtil.checkProperty(context, "$shapeType", "SubscribesLink")) return inspector;

     RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
     RwiElementsUtil.getRwiReferences(context);

     // Properties Page
     IdeInspectorPropertySetComponent propertiesPage;
     IdeInspectorComponent c = inspector.findComponent("Properties");
     // Reusing the found page puts these rows in the same table as rows added there by other
     // builders. If nothing is found, or the component is not a property set, a new page named
     // "Link" is created and added to the inspector.
     if (c instanceof IdeInspectorPropertySetComponent) {
        propertiesPage = (IdeInspectorPropertySetComponent)c;
     } else {
        propertiesPage = new IdeInspectorPropertySetComponent(context);
        propertiesPage.setName("Link");
        propertiesPage.setService(UIComponentService.class, new PropertyTableComponentUI(propertiesPage));
        inspector.addComponent(propertiesPage, null, 0.0);
     }

     // Both names need exactly one link. With two links selected, length is 2, so both rows are
     // skipped, while label and condition are still added over both. The source and destination
     // must be RwiPropertyMap instances, or the casts throw ClassCastException.
     if (elements.length == 1 && elements[0] instanceof RwiLink) {
        String sourceName = ((RwiPropertyMap)((RwiLink)elements[0]).getSource()).getProperty("$name");
        // The row is built from the name string read just above, not from the source element.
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
     // Condition field.
     p = new RwiInspectorStringProperty(elements, "condition");
     p.setName("condition");
     propertiesPage.addProperty(p, null);    
    
     
     // Description Page
     if (elements.length == 1) {
        // These pages are added only for one element, since the documentation page takes
        // elements[0] directly.
        InspectorUtils.createDescriptionPage(context, inspector, elements);
        // Documentation Page
        inspector.addComponent(new DocComponent(elements[0]), null, 60.0);
        // Requirements Page
        InspectorUtils.createReqPage(context, inspector, elements);
     }
    
     
     return inspector;
  }
}
