/*
 * Keeps the thrown exceptions ($throw) of paired EJB operations consistent. Adding an exception to
 * a business or creator method also adds it to the matching methods on the other side. Those are
 * the remote and bean business methods, or ejbCreate, ejbPostCreate and the home create. A
 * counterpart that already lists an exception with the same short name is skipped. Setting the
 * property instead clears $throw entries on the counterparts, then writes the element through the
 * superclass.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.WriteOnlyPropertyProviderDecorator;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class BeanMethodThrowProperty extends WriteOnlyPropertyProviderDecorator {
    public String getPropertyName() {
        return "$throw";
    }

    /**
     * The match is on the whole short class name, so "x.FooException" also matches an existing
     * "y.FooException".
     */
    private boolean hasException(RwiMember rwiMember, String typeName) {
        RwiPropertyMap rpm = (RwiPropertyMap) rwiMember;
        RwiPropertyEnumeration rpe = rpm.properties("$throw");
        while (rpe.hasMoreElements()) {
            RwiProperty property = rpe.nextRwiProperty();
            // The short name is recomputed on each pass. a.b.FooException gives FooException, and
            // a name without a dot is compared as it is.
            int pos = typeName.lastIndexOf(".");
            String shortname = typeName;
            if (pos != -1) shortname = typeName.substring(pos + 1);
            String value = property.getValue();
            int valuePos = value.lastIndexOf(".");
            String valueShortname = valuePos != -1 ? value.substring(valuePos + 1) : value;
            if (valueShortname.equals(shortname)) return true;
        }
        // Reached when no entry matched, including when the member has no $throw entries at all.
        return false;
    }

    public RwiProperty addPropertyIfApplicable(RwiPropertyMap element, String propertyName) {
        // The exception is first added to this element through the superclass. The copies to
        // counterparts do not change the returned property.
        RwiProperty realProperty = super.addPropertyIfApplicable(element, propertyName);

        if (element.hasProperty("$ejbBusinessMethod")) {
            RwiMember thisMethod = null;
            // A business method on a $ejbBean class is paired with its remote method. One on an
            // $ejbRemote class is paired with its bean method. On a class with neither marker
            // nothing is copied.
            if (((RwiPropertyMap) ((RwiMember) element).getContainingNode()).hasProperty("$ejbBean"))
                thisMethod = EjbUtil.getRemoteBusinessMethod((RwiMember) element);
            else if (((RwiPropertyMap) ((RwiMember) element).getContainingNode()).hasProperty("$ejbRemote"))
                thisMethod = EjbUtil.getBeanBusinessMethod((RwiMember) element);

            if (thisMethod != null) {
                if (!hasException(thisMethod, propertyName))
                    ((RwiPropertyMap) thisMethod).addProperty("$throw", propertyName);
            }
        }

        if (element.hasProperty("$ejbCreatorMethod")) {
            if (((RwiPropertyMap) ((RwiMember) element).getContainingNode()).hasProperty("$ejbBean")) {
                // element is on the bean side
                String name = element.getProperty("$name");
                RwiMember thisMethod = null;
                RwiMember otherMethod = null;

                // For ejbPostCreate, the paired ejbCreate is found first and the home create is
                // reached from it. For ejbCreate, both the ejbPostCreate and the home create are
                // looked up from the element. Any other creator name leaves both null and copies
                // nothing.
                if ("ejbPostCreate".equals(name)) {
                    thisMethod = EjbUtil.getCreateMethodByPostCreate((RwiMember) element);
                    otherMethod = EjbUtil.getHomeCreateMethod(thisMethod);
                }

                if ("ejbCreate".equals(name)) {
                    thisMethod = EjbUtil.getPostCreateMethodByCreate((RwiMember) element);
                    otherMethod = EjbUtil.getHomeCreateMethod((RwiMember) element);
                }

                if (otherMethod != null) {
                    if (!hasException(otherMethod, propertyName))
                        ((RwiPropertyMap) otherMethod).addProperty("$throw", propertyName);
                }

                if (thisMethod != null) {
                    if (!hasException(thisMethod, propertyName))
                        ((RwiPropertyMap) thisMethod).addProperty("$throw", propertyName);
                }
            } else if (((RwiPropertyMap) ((RwiMember) element).getContainingNode()).hasProperty("$ejbHome")) {
                // element is on the home side
                RwiMember thisMethod = null;
                RwiMember otherMethod = null;
                // From a home create the bean ejbCreate is found, then its ejbPostCreate from that
                // result. Each gets the exception if it lacks one of the same short name.
                thisMethod = EjbUtil.getBeanCreateMethod((RwiMember) element);
                otherMethod = EjbUtil.getPostCreateMethodByCreate(thisMethod);
                if (thisMethod != null)
                    if (!hasException(thisMethod, propertyName))
                        ((RwiPropertyMap) thisMethod).addProperty("$throw", propertyName);
                if (otherMethod != null)
                    if (!hasException(otherMethod, propertyName))
                        ((RwiPropertyMap) otherMethod).addProperty("$throw", propertyName);
            }
        }
        return realProperty;
    }

    public boolean isApplicableForWriting(RwiPropertyMap rwiElement) {
        return rwiElement instanceof RwiMember
                && "Operation".equals(rwiElement.getProperty("$shapeType"))
                && ((RwiPropertyMap) ((RwiMember) rwiElement).getContainingNode()).hasProperty("$ejbRole");
    }

    public void setPropertyIfApplicable(RwiPropertyMap element, String propertyValue) {
        RwiMember thisMethod = null;
        RwiMember otherMethod = null;
        RwiPropertyEnumeration rpe = null;

        // Only a method in an $ejbRemote class has its bean business method's entries cleared.
        // Bean-side business methods clear nothing in this step.
        if (element.hasProperty("$ejbBusinessMethod")) {
            RwiMember remoteMethod = null;
            if (((RwiPropertyMap) ((RwiMember) element).getContainingNode()).hasProperty("$ejbRemote"))
                remoteMethod = EjbUtil.getBeanBusinessMethod((RwiMember) element);

            if (remoteMethod != null) {
                rpe = ((RwiPropertyMap) remoteMethod).properties("$throw");
                while (rpe.hasMoreElements()) {
                    RwiProperty property = rpe.nextRwiProperty();
                    property.setValue(null); // deletes a 'Throw'
                }
            }
        }
        // On an $ejbEntity class, ejbPostCreate clears its ejbCreate, and ejbCreate clears its
        // ejbPostCreate. This test uses $ejbEntity, whereas addPropertyIfApplicable tests
        // $ejbBean.
        if (((RwiPropertyMap) ((RwiMember) element).getContainingNode()).hasProperty("$ejbEntity")) {
            // element is on the bean side
            String name = element.getProperty("$name");
            if ("ejbPostCreate".equals(name)) {
                thisMethod = EjbUtil.getCreateMethodByPostCreate((RwiMember) element);
                otherMethod = null;
            }

            if ("ejbCreate".equals(name)) {
                thisMethod = null;
                otherMethod = EjbUtil.getPostCreateMethodByCreate((RwiMember) element);
            }
        }

        // A home create sets both targets, the bean ejbCreate and its ejbPostCreate, replacing any
        // chosen above.
        if (((RwiPropertyMap) ((RwiMember) element).getContainingNode()).hasProperty("$ejbHome")) {
            // element is on the home side
            thisMethod = EjbUtil.getBeanCreateMethod((RwiMember) element);
            otherMethod = EjbUtil.getPostCreateMethodByCreate(thisMethod);
        }

        if (thisMethod != null) {
            rpe = ((RwiPropertyMap) thisMethod).properties("$throw");
            while (rpe.hasMoreElements()) {
                RwiProperty property = rpe.nextRwiProperty();
                property.setValue(null); // deletes a 'Throw'
            }
        }

        if (otherMethod != null) {
            rpe = ((RwiPropertyMap) otherMethod).properties("$throw");
            while (rpe.hasMoreElements()) {
                RwiProperty property = rpe.nextRwiProperty();
                property.setValue(null); // deletes a 'Throw'
            }
        }
        // The element's own value is written only after the counterparts have been cleared.
        super.setPropertyIfApplicable(element, propertyValue);
    }
}
