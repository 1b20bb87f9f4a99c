/*
 * Adds the database "Ddl" page to the IDE inspector for class and attribute selections. At startup
 * it registers itself with the inspector manager. Each time an inspector is built, it checks the
 * selection's shape type and attaches the page for classes or the page for attributes. The page is
 * added only if the inspector has none named "Ddl". A condition then shows the page only when the
 * selection is persistent: for classes, each selected class must carry the flag; for attributes,
 * each attribute's containing class must.
 */
package com.cyrenia.modules.dbmodeling.classdiagram.inspector;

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

public class DdlInspector implements IdeStartup, IdeInspectorBuilder
{

    /**
     * Registration has to happen here, because buildInspector is only called for builders the
     * manager knows about.
     */
    public void autorun()
    {
        IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
        manager.addInspectorBuilder(this);
    }

    public IdeInspector buildInspector(IdeContext context, IdeInspector inspector)
    {
        // Any selection that is neither classes nor attributes returns the inspector unchanged.
        if(!RwiElementsUtil.checkProperty(context, "$shapeType", "Class") && 
           !RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute") ) {
            return inspector;
        }

        final RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
        RwiElementsUtil.getRwiReferences(context);
        
        // Classes are tested first, so the attribute branch runs only when the class test fails.
        if(RwiElementsUtil.checkProperty(context, "$shapeType", "Class"))
        {
            IdeInspectorComponent component = inspector.findComponent("Ddl");
            // An existing "Ddl" component is left as it is, so a rebuild never adds a second page.
            if (component == null) {
                inspector.addComponent(new DdlClassComponent(context, rwiElements), 
                                       new Condition(){
                                           public boolean execute(IdeContext context)
                                           {
                                               // The condition fails on the first class without the
                                               // persistent flag; an empty selection passes.
                                               for(int i=0; i < rwiElements.length; i++){
                                                   if(!((RwiPropertyMap)rwiElements[i]).hasProperty("persistent"))
                                                   {
                                                       return false;
                                                   }
                                               }
                                               return true;
                                           }
                                       }, 100.);
            }
        }else if(RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute"))
        {
            IdeInspectorComponent component = inspector.findComponent("Ddl");
            IdeInspectorPropertySetComponent page = null;
            if (component == null) {
                component = new DdlAttributeComponent(context, rwiElements);
                if(component instanceof IdeInspectorPropertySetComponent){
                    page = (IdeInspectorPropertySetComponent)component;
                }
                inspector.addComponent(page, new Condition(){
                    public boolean execute(IdeContext context)
                    {
                        for(int i=0; i<rwiElements.length; i++){
                            // Attributes carry no flag of their own, so persistence is checked on
                            // the class that contains each one.
                            RwiElement node = ((RwiMember)rwiElements[i]).getContainingNode();
                            if(!((RwiPropertyMap)node).hasProperty("persistent"))
                            {
                                return false;
                            }
                        }
                        
                        return true;
                    }
                }, 100.);
            }
        }

        return inspector;
    }

}
