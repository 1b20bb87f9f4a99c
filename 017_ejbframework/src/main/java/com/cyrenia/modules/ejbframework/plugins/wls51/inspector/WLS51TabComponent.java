/*
 * Inspector page for editing a WebLogic 5.1.0 finder query on an EJB finder operation. checkTarget
 * accepts only an operation whose finder flag is set and whose bean configuration contains a
 * javax.ejb.EJBHome node. isRightServer limits the page to the WLS51 application server.
 * addPropertyPage then builds a one-row property table bound to the WLS51_finder-query property of
 * the selected element.
 */
package com.cyrenia.modules.ejbframework.plugins.wls51.inspector;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbframework.inspector.PluginInspector;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class WLS51TabComponent extends PluginInspector {
    private static String MY_ID = "WLS51";

    protected IdeInspectorPropertySetComponent addPropertyPage(IdeContext ideContext) {
        IdeInspectorPropertySetComponent result = new IdeInspectorPropertySetComponent(ideContext);
        result.setName("WebLogic 5.1.0");
        result.setService(UIComponentService.class, new PropertyTableComponentUI(result));
        RwiElement elements[] = RwiElementsUtil.getRwiElements(ideContext);
        IdeInspectorProperty tmppropp = null;
        // Only the first selected element is used, and it must be an RwiMember, or the cast
        // throws.
        RwiMember tmpRwiNode = (RwiMember)elements[0];
        // For a BMP bean the finder query belongs to the matching home finder
        if(((RwiPropertyMap)tmpRwiNode.getContainingNode()).hasProperty("$ejbBean") && ((RwiPropertyMap)tmpRwiNode.getContainingNode()).hasProperty("$ejbBeanManagedPersistence"))
            tmpRwiNode = EjbUtil.getHomeFinder(tmpRwiNode);
        tmppropp = new RwiInspectorStringProperty(tmpRwiNode, "WLS51_finder-query");
        if(tmppropp != null)
        {
            tmppropp.setName("finder query");
            result.addProperty(tmppropp, null);
        }
        return result;
    }

    protected boolean checkTarget(IdeContext ideContext) {
        if(!RwiElementsUtil.checkProperty(ideContext, "$shapeType", "Operation"))
            return false;
        RwiElement elements[] = RwiElementsUtil.getRwiElements(ideContext);
        RwiElement element = elements[0];
        RwiMember mem = (RwiMember)element;
        RwiNode contNode = mem.getContainingNode();
        // The bean's $ejbRole value names the configuration passed to EjbSet.getByComponent below.
        String configuration = ((RwiPropertyMap)contNode).getProperty("$ejbRole");
        // Both conditions must hold: the operation is marked as a finder, and its bean's set has a
        // home interface node.
        if(RwiElementsUtil.checkProperty(ideContext, "$ejbFinderMethod", true) && EjbSet.getByComponent(contNode, configuration).getRwiNode("javax.ejb.EJBHome") != null)
            return true;
        else
            return false;
    }

    protected double getPageWeight()
    {
        return 500D;
    }

    protected boolean isRightServer() {
        // The page is offered only while the project's application server equals MY_ID, that is
        // WLS51.
        if (EjbPropertiesUtil.getAppServer().equals(MY_ID)) {
            return true;
        }
        else {
          return false;
        }
    }
}
