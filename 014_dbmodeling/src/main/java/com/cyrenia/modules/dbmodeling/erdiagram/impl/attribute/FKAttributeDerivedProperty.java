/*
 * Generic foreign-key-aware attribute property. If the element's "referencedAttribute" id resolves
 * to a member, the value is read from that member's origin property and the local copy is
 * read-only; otherwise the value lives under the element's internal key. Three names drive it: the
 * external name the provider answers to, the internal storage key, and the property read from the
 * referenced attribute. Dependencies are reduced to the referenced attribute when one exists.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;

public class FKAttributeDerivedProperty extends AttributeProperty {
    /**
     * The external name is what getPropertyName reports. A null internal name makes the property
     * read-only, and reads then return null when no attribute is referenced.
     */
    private String myExternalName, myInternalName;
    private String myOriginName;

    protected FKAttributeDerivedProperty(String ext, String intern, String origin) {
        myExternalName = ext;
        myInternalName = intern;
        myOriginName = origin;
    }

    public boolean canSetProperty(RwiPropertyMap node, String prop) {
        return true;
    }

    public boolean canSetProperty(RwiPropertyMap node, boolean value) {
        return true;
    }

    public RwiElementEnumeration dependencies(RwiPropertyMap rwiElement) {
        return staticDependencies(rwiElement, super.dependencies(rwiElement));
    }

    /**
     * Subclass hook; by default it copies the origin property from the referenced attribute.
     */
    protected String getDerivedProperty(RwiPropertyMap element, RwiElement referenced) {
        return ((RwiPropertyMap) referenced).getProperty(myOriginName);
    }

    public String getProperty(RwiPropertyMap element) {
        String prop = null;
        // A referenced attribute takes precedence over any locally stored value, even when its own
        // property is null.
        RwiMember linkedAttribute = getReferencedAttribute(element);
        if (linkedAttribute != null) {
            prop = getDerivedProperty(element, linkedAttribute);
        } else if (myInternalName != null) {
            prop = element.getProperty(myInternalName);
        }
        return prop;
    }

    public String getPropertyName() {
        return myExternalName;
    }

    private static RwiMember getReferencedAttribute(RwiPropertyMap elem) {
        RwiElement ans = null;
        // Returns null when there is no id, when the id resolves to nothing, or when it resolves
        // to something other than a member.
        String id = elem.getProperty("referencedAttribute");
        if (id != null)
            ans = RwiModelAccess.getModel().findElement(id);
        if (ans instanceof RwiMember)
            return (RwiMember) ans;
        else
            return null;
    }

    public boolean isPropertyReadable(RwiPropertyMap elem) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap elem) {
        // only writable if not read-only, has an internal property, and
        // the value is not taken from a referenced attribute.
        return !elem.hasProperty("$readOnly") && myInternalName != null && getReferencedAttribute(elem) == null;
    }

    public void setProperty(RwiPropertyMap node, String prop) {
        node.setProperty(myInternalName, prop);
    }

    public void setProperty(RwiPropertyMap node, boolean value) {
        // True is stored as an empty string and false as null.
        setProperty(node, value ? "" : null);
    }

    /**
     * Yields only the referenced attribute if there is one, otherwise the given dependencies.
     */
    static RwiElementEnumeration staticDependencies(RwiPropertyMap elem, RwiElementEnumeration dependencySuper) {
        RwiMember referenced = getReferencedAttribute(elem);
        if (referenced == null)
            return dependencySuper;
        // One-shot enumeration: hasMoreElements stays true until the first next call, which
        // returns the referenced attribute; later calls return null.
        return new RwiElementEnumeration() {
            private boolean myMoreElements = true;

            public boolean hasMoreElements() {
                return myMoreElements;
            }

            public Object nextElement() {
                return nextRwiElement();
            }

            public RwiElement nextRwiElement() {
                if (myMoreElements) {
                    myMoreElements = false;
                    return referenced;
                }
                return null;
            }
        };
    }
}
