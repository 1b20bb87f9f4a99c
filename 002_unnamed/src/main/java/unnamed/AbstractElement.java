/*
 * Base element for a read-only model view: it holds a container, a parent element and a property
 * array, and delegates timestamp, deletion state, unique name and default code element up to the
 * parent. Creating, editing and linking are refused with false, null or no-op results. copy and
 * cut return the element itself, and the only links offered come from RwiEnumerations.getLinkEnum.
 * Subclasses supply accept and may replace getPropertyArray to expose real properties.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;

public abstract class AbstractElement extends AbstractPropertyMap implements RwiElement {
    public String name;
    public RwiContainer container;
    public RwiElement parent;
    public RwiProperty properties[];
  

    public AbstractElement(RwiContainer container1, RwiElement rwielement, String s) {
        // Starts empty, so findProperty, getProperty and hasProperty find nothing until a subclass
        // overrides getPropertyArray.
        properties = new RwiProperty[0];
        container = container1;
        name = s;
        parent = rwielement;
    }

    public AbstractElement(RwiElement rwielement, String s) {
        this(null, rwielement, s);
    }

    public abstract Object accept(RwiVisitor rwivisitor);

    public boolean canCreateIncomingLink(String s) {
        return false;
    }

    public boolean canCreateOutgoingLink(String s) {
        return false;
    }

    public boolean canCreateOutgoingLink(String s, RwiElement rwielement) {
        return false;
    }

    public boolean canCreateOutgoingLinkByPattern(String s, RwiElement rwielement) {
        return false;
    }

    public boolean canCut() {
        return false;
    }

    public boolean canDelete() {
        return false;
    }

    /**
     * By default the code element is the parent, so a root element with no parent yields the empty
     * element enumeration.
     */
    public Enumeration codeElements() {
        if (getCodeElement() != null)
            return new SingleEnumeration(getCodeElement());
        else
            return RwiEnumerations.getElementEnum();
    }

    public RwiElement copy() {
        return this;
    }

    public RwiLink createOutgoingLink(String s, RwiElement rwielement) {
        return null;
    }

    public RwiLink createOutgoingLinkByPattern(String s, RwiElement rwielement) {
        return null;
    }

    public RwiElement cut() {
        return this;
    }

    public void delete() {
    }

    public Object getCodeElement() {
        return getParentElement();
    }

    public RwiElement getParentElement() {
        return parent;
    }

    public RwiContainer getContainerOf() {
        return container;
    }

    public RwiProperty[] getPropertyArray() {
        return properties;
    }

    /**
     * rwinode must be an RwiPropertyMap and, when a package is given, also an RwiContainer, or a
     * ClassCastException follows. Example: a node in package p asked relative to p gets its $name,
     * but relative to another package it gets its $fullName. With a null package it always gets
     * $name.
     */
    public String getNameRelativeTo(RwiNode rwinode, RwiPackage rwipackage) {
        if (rwipackage == null)
            return ((RwiPropertyMap) rwinode).getProperty("$name");
        if (((RwiContainer) rwinode).getContainingPackage() != null && ((RwiContainer) rwinode).getContainingPackage().equals(rwipackage))
            return ((RwiPropertyMap) rwinode).getProperty("$name");
        else
            return ((RwiPropertyMap) rwinode).getProperty("$fullName");
    }

    public long getTimeStamp() {
        // Requires a parent element; with a null parent this throws NullPointerException. The same
        // holds for isDeleted.
        return getParentElement().getTimeStamp();
    }

    /**
     * Recurses up the parent chain, so every element in a tree reports the $fullName of its root
     * element.
     */
    public String getUniqueName() {
        if (getParentElement() == null)
            return getProperty("$fullName");
        else
            return getParentElement().getUniqueName();
    }

    public boolean isDeleted() {
        return getParentElement().isDeleted();
    }

    public boolean isExportable() {
        return true;
    }

    public boolean isStrictMode() {
        // Reads the global settings on every call, so a change to them is seen at once.
        return IdlAccess.getSettings().isProcessPublicMembersOnly();
    }

    public RwiLinkEnumeration outgoingLinks() {
        return RwiEnumerations.getLinkEnum();
    }
}
