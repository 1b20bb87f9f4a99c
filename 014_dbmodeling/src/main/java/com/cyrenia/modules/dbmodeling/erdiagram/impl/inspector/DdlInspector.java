/*
 * Adds a Ddl page to the inspector for ER shapes. At startup it registers itself with the
 * inspector manager as a builder; on each build it checks the context's $shapeType. Class shapes
 * get the table page and Attribute shapes get the column page. Each page is guarded by a condition
 * that requires the persistent property, and neither page is added when a component named Ddl
 * already exists.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class DdlInspector implements IdeStartup, IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
    manager.addInspectorBuilder(this);
  }

  /**
   * Adds to the inspector it receives and returns that same inspector; for a shape type other than
   * Class or Attribute it returns it unchanged.
   */
  public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {


    if (RwiElementsUtil.checkProperty(context, "$shapeType", "Class") || RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute")) {
      RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
      RwiElementsUtil.getRwiReferences(context);

      if (RwiElementsUtil.checkProperty(context, "$shapeType", "Class")) {
        // Looks up the name both component classes set on themselves, so a repeated build does not
        // add a second Ddl page.
        IdeInspectorComponent ddl = inspector.findComponent("Ddl");
        if (ddl == null) {
          final RwiElement[] finalRwiElements = rwiElements;
          // The page receives rwiElements and the condition receives the final copy, because the
          // anonymous class can only capture a final local.
          inspector.addComponent(new DdlClassComponent (context, rwiElements),
                     new Condition() {
                       // Returns true only when every selected element carries persistent, so an
                       // empty selection passes. Each element is cast to RwiPropertyMap, so an
                       // element of another type throws ClassCastException.
                       public boolean execute(IdeContext context){
                         for (int i = 0; i < finalRwiElements.length; i++) {
                           if (!((RwiPropertyMap) finalRwiElements[i]).hasProperty("persistent"))
                           {
                             return false;
                           }
                         }
                         return true;
                       }
                     },  100);
        }
      } else if (RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute")) {
        IdeInspectorComponent ddl = inspector.findComponent("Ddl");
        if (ddl == null) {
          IdeInspectorPropertySetComponent page = null;
          DdlAttributeComponent propertyPage = new DdlAttributeComponent(context, rwiElements);
          if (propertyPage instanceof IdeInspectorPropertySetComponent) {
            page = (IdeInspectorPropertySetComponent) propertyPage;
          }
          final RwiElement[] finalRwiElements = rwiElements;
          inspector.addComponent(page,
                                 new Condition() {
                                 public boolean execute(IdeContext context){
                                 for (int i = 0; i<finalRwiElements.length; i++) {
                                 // For attributes the check moves to the owner: each element is
                                 // cast to RwiMember, and its containing node, not the attribute
                                 // itself, must carry persistent. For example, two columns of one
                                 // persistent table pass, while any column of a non-persistent
                                 // table fails.
                                 RwiElement parent = ((RwiMember)finalRwiElements[i]).getContainingNode();
                                 if (!((RwiPropertyMap) parent).hasProperty("persistent"))
                                 {
                                 return false;
                                 }
                                 }
                                 return true;
                               }
                                 },
                                 100);
        }
      }
    }
    return inspector;
  }
}
