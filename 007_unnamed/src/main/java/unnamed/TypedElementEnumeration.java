/*
 * Lazily filters a source enumeration: each element is wrapped by UmlPackageAdapter.wrapObject and
 * kept only when its "$shapeType" property equals typeName, with an empty typeName accepting every
 * element.
 */
package unnamed;

import java.util.Enumeration;

public class TypedElementEnumeration implements Enumeration {
    public final UmlPackageAdapter owner;
    public String typeName;
    public Enumeration source;
    public UmlPackageAdapter nextMatch;

    public TypedElementEnumeration(UmlPackageAdapter owner, Enumeration elements) {
        this.owner = owner;
        source = elements;
        nextMatch = null;
        typeName = "";
    }

    public TypedElementEnumeration(UmlPackageAdapter owner, Enumeration elements, String typeName) {
        this(owner, elements);
        this.typeName = typeName;
    }

    /**
     * Consumes source elements until one matches and buffers it, so repeated calls don't advance;
     * elements that don't match are discarded.
     */
    public boolean hasMoreElements() {
        while (nextMatch == null && source.hasMoreElements()) {
            Object next = source.nextElement();
            UmlPackageAdapter cand = UmlPackageAdapter.wrapObject(next);
            if (typeName.length() == 0 ||
                    typeName.equals(cand.getProperty("$shapeType"))) {
                nextMatch = cand;
                break;
            }
        }
        return nextMatch != null;
    }

    /**
     * Returns null, not an exception, once the source is exhausted.
     */
    public Object nextElement() {
        if (nextMatch == null) {
            hasMoreElements();
        }
        if (nextMatch != null) {
            UmlPackageAdapter tmp = nextMatch;
            nextMatch = null;
            return tmp;
        } else {
            return null;
        }
    }
}
