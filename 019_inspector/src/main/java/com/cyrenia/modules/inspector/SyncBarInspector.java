/*
 * Adds inspector rows and pages for a selection whose "$shapeType" is "SyncBar". autorun registers
 * this builder with the inspector manager. buildInspector finds or creates the property-set page,
 * adds a name row for one element and a condition row for any selection, and adds a view page when
 * references are non-null. For one element it also adds description, documentation and
 * requirements pages before returning the same inspector.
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
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class SyncBarInspector implements IdeStartup, IdeInspectorBuilder {
  public void autorun(){
    IdeInspectorManager im = IdeInspectorManagerAccess.getInspectorManager();
    im.addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {
     // A selection whose shape type is not "SyncBar" gets the inspector back untouched.
     if (!RwiElementsUtil.checkProperty(context, "$shapeType", "SyncBar")) return inspector;

     RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
     RwiReference[] references = RwiElementsUtil.getRwiReferences(context);

     // Properties Page
     IdeInspectorPropertySetComponent propertiesPage;
     IdeInspectorComponent c = inspector.findComponent("Properties");
     // An existing property-set page under "Properties" is reused. Otherwise a new page of that
     // name is created and added.
     if (c instanceof IdeInspectorPropertySetComponent) {
        propertiesPage = (IdeInspectorPropertySetComponent)c;
     } else {
        propertiesPage = new IdeInspectorPropertySetComponent(context);
        propertiesPage.setName("Properties");
        propertiesPage.setService(UIComponentService.class, new PropertyTableComponentUI(propertiesPage));
        inspector.addComponent(propertiesPage, null, 0.0);
     }

     // Name field.
     if (elements.length == 1) {
        // The name is offered only when exactly one element is selected.
        IdeInspectorProperty p = new RwiInspectorStringProperty(elements, "$name");
        p.setName("name");
        propertiesPage.addProperty(p, null);
     }
     
     // Condition field.
     IdeInspectorProperty p = new RwiInspectorStringProperty(elements, "syncCondition");
     p.setName("condition");
     propertiesPage.addProperty(p, null);    

     // View Page
     if (references != null) {
	// A null references result skips the view page, whatever the selection size.
	InspectorUtils.createViewPage(context, inspector, references);
     }

     // Description Page
     if (elements.length == 1) {
        // The documentation page uses elements[0], so this block runs only for one element.
        InspectorUtils.createDescriptionPage(context, inspector, elements);
	// Documentation Page
        inspector.addComponent(new DocComponent(elements[0]), null, 60.0);
	// Requirements Page
	InspectorUtils.createReqPage(context, inspector, elements);
     }
    
     return inspector;
  }
}
