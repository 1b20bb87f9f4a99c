/*
 * Adds a "PowerTier" page to the inspector when the selection is a class diagram, class, attribute
 * or association link and the PowerTier module is active. At startup the builder registers itself
 * with the inspector manager. From then on the manager calls `buildInspector` with the current
 * context. The builder always returns the same inspector it was given, with or without a new page.
 */
package com.cyrenia.modules.powertier.inspector;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class PowerTierInspectorBuilder implements IdeStartup, IdeInspectorBuilder {
    private static final String POWERTIER_PATH = "com.cyrenia.modules.powertier.PowertierActivation";

    @Override // com.cyrenia.openapi.ide.IdeStartup
    public void autorun() {
        // Registration happens in `autorun`, so the builder only takes part once startup has
        // called this method.
        IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
        manager.addInspectorBuilder(this);
    }

    @Override // com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder
    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
        // If the selection's "$shapeType" is not one of the four handled values, the inspector is
        // returned unchanged.
        if (!(RwiElementsUtil.checkProperty(context, "$shapeType", "ClassDiagram") || RwiElementsUtil.checkProperty(context, "$shapeType", "Class") || RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute") || RwiElementsUtil.checkProperty(context, "$shapeType", "AssociationLink"))) {
            return inspector;
        }
        if (!IdeAccess.getIdeManager().isModuleActive(POWERTIER_PATH)) {
            return inspector;
        }
        // The selected elements are fetched only after both checks pass.
        RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
        createPowerTierPage(context, inspector, rwiElements);
        return inspector;
    }

    private void createPowerTierPage(IdeContext context, IdeInspector inspector, RwiElement[] rwiElements) {
        // If a "PowerTier" component already exists, nothing is added, so repeated builds do not
        // stack duplicate pages.
        IdeInspectorComponent component = inspector.findComponent("PowerTier");
        IdeInspectorPropertySetComponent page = null;
        if (component == null) {
            if (RwiElementsUtil.checkProperty(context, "$shapeType", "ClassDiagram")) {
                // The diagram page takes only the first selected element; the other pages take the
                // whole array.
                component = new DiagramComponent(context, rwiElements[0]);
            } else if (RwiElementsUtil.checkProperty(context, "$shapeType", "Class")) {
                component = new ClassComponent(context, rwiElements);
            } else if (RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute")) {
                component = new AttributeComponent(context, rwiElements);
            } else if (RwiElementsUtil.checkProperty(context, "$shapeType", "AssociationLink")) {
                component = new AssociationLinkComponent(context, rwiElements);
            }
            if (component instanceof IdeInspectorPropertySetComponent) {
                page = (IdeInspectorPropertySetComponent) component;
            }
            // The page is renamed to "PowerTier" so that the `findComponent` lookup above finds it
            // on later builds.
            page.setName("PowerTier");
            inspector.addComponent(page, null, 110.0);
        }
    }
}
