package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;

/**
 * Tag-backed home interface for attributes marked EJB-REF; the default is derived from the
 * referenced remote interface.
 */
public class HomeInterfaceProperty extends TagPropertyProvider {
    /**
     * Stellt fest, ob dieser Provider die bereitgestellte Eigenschaft für
     * das angegebene Element und den angegebenen Eigenschaftswert festlegen kann.
     * @param element Das Element.
     * @param propertyValue Der neue Eigenschaftswert.
     * @return <code>true</code>, wenn die bereitgestellte Eigenschaft festgelegt werden kann.
     */
    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        return !element.hasProperty("$readOnly");
    }

    /**
     * Ermittelt den Standardwert der bereitgestellten Eigenschaft für die gegebenen Elemente.
     * @param element Das Element
     * @return der Standardwert
     */
    public String getDefaultValue(RwiPropertyMap element) {
        RwiMember rwiMember = (RwiMember)element;
        // Example: if $RemoteInterface names a remote interface Account, the Java model class is
        // looked up, the EJB set it belongs to is found, and the name of that set's home class is
        // returned. Any missing step yields null.
        String remote = ((RwiPropertyMap)rwiMember).getProperty("$RemoteInterface");
        if (remote != null) {
            SciClass remoteClass = SciModelAccess.getModel().findClass("java", remote);
            if (remoteClass != null) {
                EjbSet ejbSet = EjbSet.getByComponent(remoteClass, "javax.ejb.EJBObject");
                SciClass homeClass = ejbSet.getSciClass("javax.ejb.EJBHome");
                if (homeClass != null) return ((SciElement)homeClass).getName();
            }
        }
        return null;
    }

    /**
     * Gibt den Namen zurück, der die bereitgestellte Eigenschaft identifiziert.
     * @return der Eigenschaftennamen.
     */
    public String getPropertyName() {
        return "$HomeInterface";
    }

    public boolean isApplicable(RwiPropertyMap rwiElement) {
        // The attribute must carry the EJB-REF property; the shape check alone is not enough.
        return rwiElement instanceof RwiMember &&
                "Attribute".equals(rwiElement.getProperty("$shapeType")) &&
                ((RwiMember)rwiElement).hasProperty("EJB-REF");
    }


    /**
     * Zeigt an, ob die bereitgestellte Eigenschaft für den angegebenene Eigenschaftswert
     * gelesen werden kann.
     * @param element Das konkrete Element.
     * @return <code>true</code>, wenn die Eigenschaft gelesen werden kann.
     */
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    /**
     * Zeigt an, ob die bereitgestellte Eigenschaft für den angegebenene Eigenschaftswert
     * gesetzt werden kann.
     * @param element Das konkrete Element.
     * @return <code>true</code>, wenn die Eigenschaft gesetzt werden kann.
     */
    public boolean isPropertyWritable(RwiPropertyMap element) {
        return !element.hasProperty("$readOnly");
    }
}
