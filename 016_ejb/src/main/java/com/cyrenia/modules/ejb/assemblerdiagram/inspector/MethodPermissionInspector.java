/*
 * Shows the roles of diagram shapes whose $shapeType is MethodPermission in the inspector. The
 * class registers itself as a builder at startup; the inspector manager then calls buildInspector,
 * which leaves the inspector unchanged for other shape types. For exactly one selected element it
 * adds a multi-value role row bound to the element's Role property, plus description,
 * documentation and requirement pages. A view page is added whenever references are present.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class MethodPermissionInspector implements IdeStartup, IdeInspectorBuilder {

    public void autorun() {
        IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
        inspectorManager.addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "MethodPermission")) return inspector;

        RwiElement[] selection = RwiElementsUtil.getRwiElements(context);
        RwiReference[] references = RwiElementsUtil.getRwiReferences(context);
        // The page is found or created before the selection check, so a Properties page with no
        // role row can appear when several elements are selected.
        IdeInspectorPropertySetComponent inspectorPage = getPropertyPage(inspector, context);
        IdeInspectorProperty roles;

        // Roles are edited only for a single element; with zero or several selected, no role row
        // is shown.
        if (selection.length == 1) {
            roles = new RwiInspectorMultipleStringProperty(selection, "Role");
            roles.setName("role");
            inspectorPage.addProperty(roles, null);
        }

        // When the context holds no references, no view page is added.
        if (references != null) {
            InspectorUtils.createViewPage(context, inspector, references);
        }

        if (selection.length == 1) {
                InspectorUtils.createDescriptionPage(context, inspector, selection);
                inspector.addComponent(new DocComponent(selection[0]), null, 60);
            InspectorUtils.createReqPage(context, inspector, selection);
        }

        return inspector;
    }

    /**
     * Looks up the Properties component and reuses it if it is a property-set page; otherwise adds
     * a new table-backed page of that name, which the next lookup finds.
     */
    private IdeInspectorPropertySetComponent getPropertyPage(IdeInspector inspector, IdeContext context) {
        IdeInspectorComponent component = inspector.findComponent("Properties");
        IdeInspectorPropertySetComponent inspectorPage;

        if (component instanceof IdeInspectorPropertySetComponent) {
            inspectorPage = (IdeInspectorPropertySetComponent) component;
        }
        else {
            inspectorPage = new IdeInspectorPropertySetComponent(context);
            inspectorPage.setName("Properties");
            inspectorPage.setService(UIComponentService.class, new PropertyTableComponentUI(inspectorPage));
            inspector.addComponent(inspectorPage, null, 0);
        }

        return inspectorPage;
    }

}
