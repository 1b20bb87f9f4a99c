/*
 * Adds an inspector page titled "IBM WebSphere 3.5" that edits one string property, labelled
 * "finder query", on EJB finder operations. checkTarget decides whether the page applies: the
 * selection must be an Operation flagged as an EJB finder method, and its containing class's EJB
 * set must hold a javax.ejb.EJBHome node. addPropertyPage then builds the page from the first
 * selected element. When that element belongs to a bean class that carries both $ejbBean and
 * $ejbBeanManagedPersistence, the property is stored on the matching home finder instead. Every
 * key built here is prefixed with MY_ID, which isRightServer also compares against the project's
 * application server.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35.inspector;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbframework.inspector.PluginInspector;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class IBMWS35TabComponent extends PluginInspector {

	protected IdeInspectorPropertySetComponent addPropertyPage(IdeContext context) {
		IdeInspectorPropertySetComponent page = new IdeInspectorPropertySetComponent(context);
		page.setName("IBM WebSphere 3.5");
		// The UIComponentService class is looked up by name only once and cached in the static
		// field, so later pages reuse it; a missing class becomes a NoClassDefFoundError.
		page.setService(uiComponentServiceClass!= null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(page));
	        RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
	        IdeInspectorProperty property = null;
                                // Only the first selected element is used, and it must be an
                                // RwiMember; an empty selection would throw here.
                                RwiMember rwiMember = (RwiMember)rwiElements[0];
                                // Both properties must be present on the containing node; with
                                // only one of them, the selected member itself keeps the property.
                                if(((RwiPropertyMap)rwiMember.getContainingNode()).hasProperty("$ejbBean") && ((RwiPropertyMap)rwiMember.getContainingNode()).hasProperty("$ejbBeanManagedPersistence")){
                                        rwiMember = EjbUtil.getHomeFinder(rwiMember);
                                }
                                // The key becomes "IBMWS35_finder-query", so every page built here
                                // reads and writes the same property name.
                                property = new RwiInspectorStringProperty(rwiMember,MY_ID + "_finder-query");
	        if (property != null) {
		      property.setName("finder query");
		      page.addProperty(property, null);
	        }
                return page;
	}
	protected boolean checkTarget(IdeContext context) {
		// Any selection whose $shapeType is not "Operation" is rejected before the first element
		// is cast to a member.
		if (!RwiElementsUtil.checkProperty(context, "$shapeType", "Operation")){
			return false;
		}
		RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
		RwiMember member = (RwiMember) elements[0];
		RwiNode containingClass = member.getContainingNode();
		String role = ((RwiPropertyMap) containingClass).getProperty("$ejbRole");
		// The EJB set is looked up from the containing class and its $ejbRole, and the page is
		// shown only if that set contains an EJBHome node.
		if ((RwiElementsUtil.checkProperty(context, "$ejbFinderMethod", true)) && (EjbSet.getByComponent(containingClass, role).getRwiNode("javax.ejb.EJBHome")) !=null ){
			return true;
		}
		return false;
	}

	protected double getPageWeight() {
		return 500;
	}

	/**
	* Checks whether the project's application server is the one this inspector works for.
	*/
   	protected boolean isRightServer(){
        	// equals is called on the server value, so a null application server setting throws
        	// instead of returning false.
        	if ((EjbPropertiesUtil.getAppServer()).equals(MY_ID)){
        		return true;
        	}
        	return false;
    	}

      static Class loadClass(String className) {
              try {
                      return Class.forName(className);
              } catch (ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
              }
      }
      private static String MY_ID = "IBMWS35";
      static Class uiComponentServiceClass;
}
