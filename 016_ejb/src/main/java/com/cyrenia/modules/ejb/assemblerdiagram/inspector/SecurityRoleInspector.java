/*
 * Lets the name of diagram shapes whose $shapeType is SecurityRole be edited in the inspector. The
 * class is registered as a builder at startup, and buildInspector returns the inspector untouched
 * for other shapes. For one selected element it adds a name row bound to the element's $name
 * property, plus description, documentation and requirement pages. A view page is added when
 * references exist.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class SecurityRoleInspector implements IdeStartup, IdeInspectorBuilder {

    public void autorun() {
        IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
        inspectorManager.addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
        if (!RwiElementsUtil.checkProperty(context, "$shapeType", "SecurityRole")) return inspector;

        RwiElement[] selection = RwiElementsUtil.getRwiElements(context);
        RwiReference[] references = RwiElementsUtil.getRwiReferences(context);
        // The page is found or created before the selection check, so it exists even when no name
        // row is added.
        IdeInspectorPropertySetComponent inspectorPage = getPropertyPage(inspector, context);
        IdeInspectorProperty name;

        // The name row is offered only for a single element; zero or several selected elements get
        // no name row.
        if (selection.length == 1) {
            name = new RwiInspectorStringProperty(selection, "$name");
            name.setName("name");
            inspectorPage.addProperty(name, null);
        }

        // When the context yields no references, no view page is built.
        if (references != null) {
            InspectorUtils.createViewPage(context, inspector, references);
        }

        if (selection.length == 1) {
                InspectorUtils.createDescriptionPage(context, inspector, selection);
                // selection[0] is the only element here, since the length check above passed.
                inspector.addComponent(new DocComponent(selection[0]), null, 60);
            InspectorUtils.createReqPage(context, inspector, selection);
        }

        return inspector;
    }

    /**
     * Reuses the component named Properties if it is a property-set page; otherwise creates a
     * table-backed page with that name and adds it, so later lookups find it.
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
