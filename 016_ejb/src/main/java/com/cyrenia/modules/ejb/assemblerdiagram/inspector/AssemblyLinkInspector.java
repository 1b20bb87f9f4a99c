/*
 * Adds inspector content for diagram shapes whose $shapeType is AssemblyLink. At startup the class
 * registers itself with the inspector manager, which then calls buildInspector with the current
 * context and inspector; for any other shape type the inspector is returned unchanged. For a
 * single selected link it adds read-only client and supplier rows, taken from the $name of the
 * link's source and destination. For any single selection it also adds description, documentation
 * and requirement pages.
 */
package com.cyrenia.modules.ejb.assemblerdiagram.inspector;

import com.cyrenia.modules.inspector.InspectorUtils;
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
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class AssemblyLinkInspector implements IdeStartup, IdeInspectorBuilder {

    public void autorun() {
        IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
        inspectorManager.addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "AssemblyLink")) return inspector;

        RwiElement[] selection = RwiElementsUtil.getRwiElements(context);
        RwiElementsUtil.getRwiReferences(context);
        // The page is found or created before the selection is checked, so it is added to the
        // inspector even when no client or supplier row follows.
        IdeInspectorPropertySetComponent inspectorPage = getPropertyPage(inspector, context);
                
        // Only one RwiLink has a single source and destination to show; with zero or several
        // selected elements no client or supplier row is added.
        if (selection.length == 1 && selection[0] instanceof RwiLink) {
            // The link's source end is shown as the client and its destination end as the
            // supplier, each by its $name value.
            String clientName = ((RwiLink)selection[0]).getSource().getProperty("$name");
            IdeInspectorProperty client = new ReadOnlyProperty(clientName, String.class);
            client.setName("client");
            inspectorPage.addProperty(client, null);
            String supplierName = ((RwiLink)selection[0]).getDestination().getProperty("$name");
            IdeInspectorProperty supplier = new ReadOnlyProperty(supplierName, String.class);
            supplier.setName("supplier");
            inspectorPage.addProperty(supplier, null); 
        }

        if (selection.length == 1) {
                InspectorUtils.createDescriptionPage(context, inspector, selection);
                // The documentation component is added after the description page and before the
                // requirement page, for the one selected element.
                inspector.addComponent(new DocComponent(selection[0]), null, 60);
            InspectorUtils.createReqPage(context, inspector, selection);
        }

        return inspector;
    }
     
    /**
     * Reuses an existing component named Properties when it is a property-set page, so this
     * builder's rows land in the same table as another builder's; otherwise creates a page named
     * Link with a property table UI and adds it to the inspector.
     */
    private IdeInspectorPropertySetComponent getPropertyPage(IdeInspector inspector, IdeContext context) {
        IdeInspectorComponent component = inspector.findComponent("Properties");
        IdeInspectorPropertySetComponent inspectorPage;

        if (component instanceof IdeInspectorPropertySetComponent) {
            inspectorPage = (IdeInspectorPropertySetComponent) component;
        }
        else {
            inspectorPage = new IdeInspectorPropertySetComponent(context);
            inspectorPage.setName("Link");
            inspectorPage.setService(UIComponentService.class, new PropertyTableComponentUI(inspectorPage));
            inspector.addComponent(inspectorPage, null, 0);
        }

        return inspectorPage;
    }

}
