/*
 * Gives ER entities a logical page and a physical page through the ER base inspector flow, plus a
 * view page. checkContext narrows the base test to elements whose $shapeType is "erEntity". The
 * logical page holds the name, and the physical page holds the physical name and the primary key
 * name. Each of these properties is bound to the first selected element and added with
 * SingleElementCondition. buildInspector runs the base build and then adds a view page from the
 * selection's references.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.inspector;

import com.cyrenia.modules.inspector.InspectorUtils;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class EREntityInspector extends ERInspectorBase {
  public static final String ERENTITY_LOGICAL_COMPONENT_NAME="Entity: logical view";
  public static final String ERENTITY_PHYSICAL_COMPONENT_NAME="Entity: physical view";

  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector){
    // Checking here as well as in the base build keeps non-entity selections away from
    // createViewPage below.
    if (!checkContext(context)) return inspector;
    // The base build returns the same inspector object it was given. The view page added to
    // inspector therefore ends up in preparedInspector too.
    IdeInspector preparedInspector=super.buildInspector(context,inspector);
    RwiReference references[]=RwiElementsUtil.getRwiReferences(context);
    // The view page is skipped when getRwiReferences returns null.
    if(references != null) InspectorUtils.createViewPage(context, inspector, references);
    return preparedInspector;
  }

  protected boolean checkContext(IdeContext context) {
    if(!super.checkContext(context)) return false;
    if(!RwiElementsUtil.checkProperty(context,"$shapeType","erEntity")) return false;
    return true;
  }


  protected IdeInspectorComponent createLogicalComponent(IdeContext context) {
    IdeInspectorPropertySetComponent component=new IdeInspectorPropertySetComponent(context);
    // Only the first selected element is read. The properties bind to it alone, and each is added
    // with SingleElementCondition.
    RwiElement entity=RwiElementsUtil.getRwiElements(context)[0];
    IdeInspectorProperty property=new RwiInspectorStringProperty(entity,"$name");
    property.setName("Name");
    component.addProperty(property, SingleElementCondition.getInstance());
    component.setService(UIComponentService.class, new PropertyTableComponentUI(component));
    return component;
  }

  protected String getLogicalComponentName() {
    return ERENTITY_LOGICAL_COMPONENT_NAME;
  }

  protected String getPhysicalComponentName() {
    return ERENTITY_PHYSICAL_COMPONENT_NAME;
  }

  protected IdeInspectorComponent createPhysicalComponent(IdeContext context) {
    IdeInspectorPropertySetComponent component=new IdeInspectorPropertySetComponent(context);
    RwiElement entity=RwiElementsUtil.getRwiElements(context)[0];
    IdeInspectorProperty property=new RwiInspectorStringProperty(entity,"rdbPhysicalName");
    property.setName("Physical name");
    component.addProperty(property, SingleElementCondition.getInstance());
    // The property variable is reused; the first property was already handed to the component, so
    // reassigning it here is harmless.
    property=new RwiInspectorStringProperty(entity,"rdbPhysicalPrimaryKeyName");
    property.setName("Primary key name");
    component.addProperty(property, SingleElementCondition.getInstance());
    component.setService(UIComponentService.class, new PropertyTableComponentUI(component));
    return component;
  }

}
