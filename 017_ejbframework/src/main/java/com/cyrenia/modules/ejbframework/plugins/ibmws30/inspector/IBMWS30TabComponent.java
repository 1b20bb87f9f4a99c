/*
 * Adds an inspector property page that edits a finder query on EJB finder operations, but only
 * when the configured app server id equals MY_ID. checkTarget decides whether the selected element
 * qualifies: it must be an Operation flagged as an EJB finder method, and its class must belong to
 * an EJB set that contains a javax.ejb.EJBHome node. addPropertyPage then builds a page with one
 * string property, IBMWS30_finder-query. That property is stored on the selected member, or on its
 * home finder when the selection sits in a bean-managed bean class. The same property is later
 * read by WebSphereFinderStep to generate query constants.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws30.inspector;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbframework.inspector.PluginInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class IBMWS30TabComponent extends PluginInspector {

    /**
     * Compared with EjbPropertiesUtil.getAppServer() in isRightServer, so the page appears only
     * when the configured server id is exactly this text (case-sensitive equals).
     */
    private static String MY_ID = "IBMWS30";
    /**
     * Lazily filled cache of the UIComponentService class, loaded on the first addPropertyPage
     * call and then reused by every instance because the field is static.
     */
    static Class uiComponentServiceClass;

    /**
     * Assumes the context's first RWI element is an RwiMember; an empty element array makes
     * rwiElements[0] throw ArrayIndexOutOfBoundsException, and a non-member throws
     * ClassCastException.
     */
    protected IdeInspectorPropertySetComponent addPropertyPage(com.cyrenia.openapi.ide.IdeContext context) {

        IdeInspectorPropertySetComponent page = new com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent(context);

        page.setName("IBM WebSphere 3.0");

        // use standard UI
        page.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")),
                new com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI(page));

        RwiElement[] rwiElements = com.cyrenia.openapi.util.RwiElementsUtil.getRwiElements(context);

        com.cyrenia.openapi.ide.inspector.IdeInspectorProperty property = null;

        RwiMember rwiMember = (RwiMember) rwiElements[0];
        // Only the presence of both properties is tested, not their values; when both exist the
        // property is attached to the finder returned by EjbUtil.getHomeFinder instead of the
        // bean-class method.
        if (((RwiPropertyMap) rwiMember.getContainingNode()).hasProperty("$ejbBean") &&
                ((RwiPropertyMap) rwiMember.getContainingNode()).hasProperty("$ejbBeanManagedPersistence")) {
            rwiMember = EjbUtil.getHomeFinder(rwiMember);
        }
        // a simple string property from RWI
        property = new com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty(rwiMember, "IBMWS30_finder-query");
        if (property != null) {

            property.setName("finder query");

            page.addProperty(property, null); // use default UI
        }

        return page;
    }

    /**
     * The $shapeType check runs first so that the cast of the first element to RwiMember is
     * reached only for operations; the result is true only if the member is also marked
     * $ejbFinderMethod and its EJB set has a home interface node.
     */
    protected boolean checkTarget(com.cyrenia.openapi.ide.IdeContext context) {

        if (!com.cyrenia.openapi.util.RwiElementsUtil.checkProperty(context, "$shapeType", "Operation"))
            return false;

        RwiElement[] myElements = com.cyrenia.openapi.util.RwiElementsUtil.getRwiElements(context);

        RwiElement myElement = myElements[0];

        RwiMember myMember = (RwiMember) myElement;

        RwiNode containingClass = myMember.getContainingNode();

        String role = ((RwiPropertyMap) containingClass).getProperty("$ejbRole");

        if ((com.cyrenia.openapi.util.RwiElementsUtil.checkProperty(context, "$ejbFinderMethod", true)) &&
                (EjbSet.getByComponent(containingClass, role).getRwiNode("javax.ejb.EJBHome") != null))
            return true;
        return false;
    }


    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
     * message, which lets the lookup run inside the conditional expression in addPropertyPage
     * without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    protected double getPageWeight() {
        return 500.0;
    }

    protected boolean isRightServer() {
        // If getAppServer() returns null, calling equals on it throws NullPointerException rather
        // than returning false.
        if (EjbPropertiesUtil.getAppServer().equals(MY_ID))
            return true;
        else
            return false;
    }

}
