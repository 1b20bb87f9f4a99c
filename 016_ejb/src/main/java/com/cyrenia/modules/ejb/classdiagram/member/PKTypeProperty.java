/*
 * Mirrors a change to an attribute's "$type" between an entity bean and its primary-key class,
 * then lets the decorated provider apply the change to the attribute itself. The counterpart is
 * located through the EJB set of the containing class and matched by signature. Any exception
 * while mirroring is swallowed, so the write to the original attribute still happens.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.WriteOnlyPropertyProviderDecorator;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;

public class PKTypeProperty extends WriteOnlyPropertyProviderDecorator {
    public String getPropertyName() {
        return "$type";
    }

    public boolean isApplicableForWriting(RwiPropertyMap rwiElement) {
        return rwiElement instanceof RwiMember &&
            "Attribute".equals(rwiElement.getProperty("$shapeType"));
    }

    public void setPropertyIfApplicable(RwiPropertyMap element, String propertyValue) {
        RwiMember member = (RwiMember)element;
        RwiNode containingClass = member.getContainingNode();
        String role = ((RwiPropertyMap)containingClass).getProperty("$ejbRole");
        // A non-null "$ejbRole" means the member sits in an EJB component. Only attributes marked
        // "$primaryKey" are mirrored, into the set's class with role java.io.Serializable.
        if (role != null) {
            if (element.hasProperty("$primaryKey")) {
                try {
                    EjbSet rwiSubModel = EjbSet.getByComponent(containingClass, role);
                    SciClass pkClass = rwiSubModel.getSciClass("java.io.Serializable");
                    // If the primary-key class is missing or has no member with a matching
                    // signature, the resulting exception is caught and ignored.
                    SciAttribute sibling = (SciAttribute)SciUtil.findMemberBySignature(pkClass, (SciAttribute)((RwiElement)member).getCodeElement());
                    ((SciVariable)sibling).getType().setText(propertyValue);
                } catch (Exception e) {
                    // failed to change pk class
                }
            }
        } else {
            // Without a role the containing class is treated as the primary-key class, so the
            // change goes the other way, to the set's entity bean, and only when that bean exists.
            try {
                EjbSet rwiSubModel = EjbSet.getByComponent(containingClass, "java.io.Serializable");
                SciClass bean = rwiSubModel.getSciClass("javax.ejb.EntityBean");
                if (bean != null) {
                    SciAttribute sibling = (SciAttribute)SciUtil.findMemberBySignature(bean, (SciAttribute)((RwiElement)member).getCodeElement());
                    ((SciVariable)sibling).getType().setText(propertyValue);
                }
            } catch (Exception e) {
                // failed to change bean class
            }
        }
        // Runs in every case after mirroring, so the member's own type is set even when the
        // counterpart update failed.
        super.setPropertyIfApplicable(element, propertyValue);
    }
}
