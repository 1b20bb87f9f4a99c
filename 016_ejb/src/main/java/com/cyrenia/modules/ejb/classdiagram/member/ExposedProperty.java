package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciOperation;

/**
 * Flag telling whether a business method appears in the remote interface; writing it adds or
 * removes the remote copy.
 */
public class ExposedProperty extends RwiPropertyProviderAdapter {

    /**
     * Indicates whether this provider can set the provided property to the given node
     * and property value.
     *
     * @param element            the node
     * @param propertyValue the new property value
     * @return <code>true</code> if the provided property can be set
     *         <code>false</code> otherwise
     */
    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        // Any non-null string, even an empty one, counts as true.
        return canSetProperty(element, propertyValue != null);
    }

    /**
     * Indicates whether this provider can set the provided property to the given node
     * and property value.
     *
     * @param element            the node
     * @param propertyValue the new property value
     * @return <code>true</code> if the provided property can be set
     *         <code>false</code> otherwise
     */
    public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
        RwiMember member = (RwiMember)element;
        RwiNode containingClass = member.getContainingNode();
        // On a bean the flag can be set either way; on a remote interface it can only be set to
        // true, since unexposing there is not allowed.
        return ((RwiPropertyMap)containingClass).hasProperty("$ejbBean") ||
               propertyValue && ((RwiPropertyMap)containingClass).hasProperty("$ejbRemote");
    }

    /**
     * Gets the property value for the given property and the given objects.
     *
     * @param element the node
     * @return the property value
     */
    public String getProperty(RwiPropertyMap element) {
        return hasProperty(element) ? "" : null;
    }

    /**
     * Gets the name identifying the provided property.
     *
     * @return the property name
     */
    public String getPropertyName() {
        return "$ejbBusinessMethodExposed";
    }

    /**
     * Indicates whether the given method is exposed in the remote interface.
     * @param element the node
     * @return <code>true</code> if the method belongs to the remote interface or
     * the bean method has a counterpart in the remote interface
     */
    public boolean hasProperty(RwiPropertyMap element) {
        RwiMember member = (RwiMember)element;
        RwiNode containingClass = member.getContainingNode();
        String role = ((RwiPropertyMap)containingClass).getProperty("$ejbRole");
        // Every method of the remote interface is exposed by definition.
        if ("javax.ejb.EJBObject".equals(role)) {
            return true;
        } else if ("javax.ejb.EntityBean".equals(role) || "javax.ejb.SessionBean".equals(role)) {
            // A bean method is exposed only if a matching remote method exists.
            RwiMember exposedMember = EjbUtil.getRemoteBusinessMethod(member);
            return exposedMember != null;
        }
        return false;
    }

    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof RwiMember &&
                "Operation".equals(element.getProperty("$shapeType")) &&
                "java".equals(element.getProperty("$language"));
    }


    /**
     * Indicates whether the provided property can be read from the given object.
     *
     * @param element the node
     * @return <code>true</code> iff the property can be read from the given object
     */
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    /**
     * Indicates whether the provided property can be set for the given object
     *
     * @param element the node
     * @return <code>true</code> iff the property can be set for the given object
     */
    public boolean isPropertyWritable(RwiPropertyMap element) {
        RwiMember member = (RwiMember)element;

        RwiNode containingClass = member.getContainingNode();
        String role = ((RwiPropertyMap)containingClass).getProperty("$ejbRole");

        // Writable only when the bean set has a remote interface; without one there is nowhere to
        // copy the method.
        EjbSet subModel = EjbSet.getByComponent(containingClass, role);
        RwiNode remoteNode = subModel.getRwiNode("javax.ejb.EJBObject");
        if (remoteNode == null) return false;

        return ((RwiPropertyMap)containingClass).hasProperty("$ejbBean");
    }

    /**
    * Sets the property for the given objects to the provided value.
    *
    * @param element the node
    * @param value the new property value
    */
    public void setProperty(RwiPropertyMap element, String value) {
        setProperty(element, value != null);
    }

    /**
     * Sets the property for the given objects to the provided value.
     *
     * @param element the node
     * @param value the new property value
     */
    public void setProperty(RwiPropertyMap element, boolean value) {
        RwiMember member = (RwiMember)element;
        RwiNode containingClass = member.getContainingNode();

        String role = ((RwiPropertyMap)containingClass).getProperty("$ejbRole");
        if ("javax.ejb.EntityBean".equals(role) ||
             "javax.ejb.SessionBean".equals(role)) {
            RwiMember exposedMember = EjbUtil.getRemoteBusinessMethod(member);
            // Only acts when the requested state differs from the current one, so repeated sets
            // are no-ops.
            if (!value && exposedMember != null) {
                ((RwiElement)exposedMember).delete();
            } else if (value && exposedMember == null) {
                // The set is looked up from the bean side, hence the "ImplementationClass" role.
                EjbSet subModel = EjbSet.getByComponent(member.getContainingNode(), "ImplementationClass");
                RwiNode remoteNode = subModel.getRwiNode("javax.ejb.EJBObject");
                if (remoteNode != null) {
                    // The pasted copy gets RemoteException as its throws clause, which replaces
                    // any throws list copied from the bean.
                    exposedMember = (RwiMember)((RwiContainer)remoteNode).paste(member, null, false);
                    SciOperation method = (SciOperation)((RwiElement)exposedMember).getCodeElement();
                    ((SciFunction)method).getThrowList().setText("java.rmi.RemoteException");
                }
            }
        }
    }
}
