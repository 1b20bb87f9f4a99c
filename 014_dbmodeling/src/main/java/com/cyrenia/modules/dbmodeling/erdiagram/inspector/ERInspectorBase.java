/*
 * Shared builder flow for the ER element inspectors, registered with the inspector manager at
 * startup. buildInspector first calls the overridable checkContext. It then adds the subclass's
 * logical and physical components, each only when its name getter returns non-null and no
 * component with that name is already present. Finally it adds description and requirement pages
 * and a DocComponent for the first element at weight 60.0. Subclasses supply the names and the
 * factories, and usually tighten checkContext.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.inspector;

import com.cyrenia.modules.inspector.InspectorUtils;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

public abstract class ERInspectorBase implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManager manager=IdeInspectorManagerAccess.getInspectorManager();
    manager.addInspectorBuilder(this);
  }


  public IdeInspector buildInspector(IdeContext elementsContext,IdeInspector inspector){
    if(!checkContext(elementsContext))return inspector;
    // A null name from the getter skips both the lookup and the matching factory call, so a
    // subclass can leave out a page.
    if (getLogicalComponentName()!=null) {
      IdeInspectorComponent logical=inspector.findComponent(getLogicalComponentName());
      // Looking the component up by name first means a page is created only once per inspector,
      // even if this builder runs again on the same inspector.
      if (logical==null) {
        logical=createLogicalComponent(elementsContext);
        // The name is set after creation because findComponent matches on it on later builds.
        logical.setName(getLogicalComponentName());
        inspector.addComponent(logical,null);
      }
    }
    if (getPhysicalComponentName()!=null) {
      IdeInspectorComponent physical=inspector.findComponent(getPhysicalComponentName());
      if (physical==null) {
        physical=createPhysicalComponent(elementsContext);
        physical.setName(getPhysicalComponentName());
        inspector.addComponent(physical,null);
      }
    }
    RwiElement nodes[]=RwiElementsUtil.getRwiElements(elementsContext);
    RwiElementsUtil.getRwiReferences(elementsContext);
    if(nodes == null) return inspector;
    InspectorUtils.createDescriptionPage(elementsContext, inspector, nodes);
    InspectorUtils.createReqPage(elementsContext, inspector, nodes);
    // Documentation is shown for the first selected element only.
    DocComponent doc = new DocComponent(nodes[0]);
    inspector.addComponent(doc, null, 60.0);
    return inspector;
  }


  /**
   * The only rejection here is a null element array; an empty array passes. Subclasses call this
   * before adding their own shape type checks.
   */
  protected boolean checkContext(IdeContext context) {
    RwiElement nodes[]=RwiElementsUtil.getRwiElements(context);
    RwiElementsUtil.getRwiReferences(context);
    if(nodes == null) return false;
    return true;
  }


  protected abstract IdeInspectorComponent createLogicalComponent(IdeContext elementsContext);

  protected abstract IdeInspectorComponent createPhysicalComponent(IdeContext elementsContext);

  protected abstract String getLogicalComponentName();

  protected abstract String getPhysicalComponentName();


}
