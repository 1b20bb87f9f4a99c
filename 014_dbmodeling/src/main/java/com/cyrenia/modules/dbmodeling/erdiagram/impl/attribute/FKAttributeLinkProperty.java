/*
 * Abstract attribute property whose value comes from a foreign key link when the element's
 * "foreignLink" id resolves to an RwiLink, and otherwise from a local internal property.
 * Subclasses supply getDerivedProperty to choose what is read from the link. Writes go to the
 * internal key and are permitted only while no link is referenced and the element lacks
 * "$readOnly". Dependencies collapse to that link when one is present.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;

public abstract class FKAttributeLinkProperty extends AttributeProperty {
    /**
     * The internal name is both read by getLocalProperty and written by setProperty.
     */
    private String myExternalName, myInternalName;

    protected FKAttributeLinkProperty(String ext, String intern) {
        myExternalName = ext;
        myInternalName = intern;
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
     * Called only when a link was found, and given both the attribute and that link; the primary
     * key subclass reads the link's identifying flag here.
     */
    protected abstract String getDerivedProperty(RwiPropertyMap element, RwiElement referencedLink);

    /**
     * Overridable, so subclasses can change how the value is read when no link is referenced.
     */
    protected String getLocalProperty(RwiPropertyMap element) {
        return element.getProperty(myInternalName);
    }

    public String getProperty(RwiPropertyMap element) {
        RwiElement referencedLink = getReferencedLink(element);
        if (referencedLink == null) {
            return getLocalProperty(element); // may be NULL
        } else {
            return getDerivedProperty(element, referencedLink);
        }
    }

    public String getPropertyName() {
        return myExternalName;
    }

    private static RwiLink getReferencedLink(RwiPropertyMap elem) {
        RwiElement ans = null;
        // An id that resolves to nothing, or to an element that is not a link, counts as no link.
        String id = elem.getProperty("foreignLink");
        if (id != null)
            ans = RwiModelAccess.getModel().findElement(id);
        if (ans instanceof RwiLink)
            return (RwiLink) ans;
        else
            return null;
    }

    public boolean isPropertyReadable(RwiPropertyMap elem) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap elem) {
        // only writable if not read-only and the value is not taken from a foreign link.
        return !elem.hasProperty("$readOnly") && getReferencedLink(elem) == null;
    }

    public void setProperty(RwiPropertyMap node, String prop) {
        node.setProperty(myInternalName, prop);
    }

    public void setProperty(RwiPropertyMap node, boolean value) {
        // True is stored as an empty string and false as null.
        setProperty(node, value ? "" : null);
    }

    /**
     * Yields only the foreign link if there is one, otherwise the given dependencies.
     */
    static RwiElementEnumeration staticDependencies(RwiPropertyMap elem, RwiElementEnumeration dependencySuper) {
        RwiLink referencedLink = getReferencedLink(elem);
        if (referencedLink == null)
            return dependencySuper;

        final RwiLink l = referencedLink;
        // The link is returned exactly once: after the first next call hasMoreElements turns false
        // and further calls yield null.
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
                    return l;
                }
                return null;
            }
        };
    }
}
