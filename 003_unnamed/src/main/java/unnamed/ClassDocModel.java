/*
 * Implements the kind index and the reference bookkeeping of the document model. Elements are
 * grouped by kind string, and each source element or package gets a lazily created
 * PackageElementIndex that holds (package, context, kind) references.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.HashMap;
import java.util.Vector;

/**
 * Not much more than a data repository that can be queried.  Used by the doclet to obtain information about types and
 * elements.
 */
public class ClassDocModel extends AbstractDocModel {

    public HashMap refsByElement = new HashMap();
    public HashMap elementsByKind = new HashMap();

    /**
     * Appends to the kind's Vector without checking, so an element added twice appears twice.
     */
    public void addByKind(RwiElement element, String kind) {
        if (elementsByKind.containsKey(kind)) {
            Vector v = (Vector) elementsByKind.get(kind);
            v.add(element);
        } else {
            Vector v = new Vector();
            v.add(element);
            elementsByKind.put(kind, v);
        }
    }

    private void addRef(RwiElement src, RwiPackage pack,
                        RwiElement context, String kind) {
        ReferenceKinds refs;
        if (refsByElement.containsKey(src)) {
            refs = (ReferenceKinds) refsByElement.get(src);
        } else {
            refs = new PackageElementIndex();
            refsByElement.put(src, refs);
        }
        refs.addReference(pack, context, kind);
    }

    /**
     * Null for a kind that was never added.
     */
    public Vector elementsOfKind(String kind) {
        return (Vector) elementsByKind.get(kind);
    }

    public ReferenceKinds refsOf(RwiElement element) {
        return (ReferenceKinds) refsByElement.get(element);
    }

    /**
     * Records nothing for a node without a documentation collection. Otherwise, for class B in
     * package p extending A, the call addDerivedRef(A, p, B, "subclass") adds (p, B, "subclass")
     * to A's references and (p, B, "class") to those of A's containing package. In the package
     * entry a member context is replaced by its containing node.
     */
    public void addDerivedRef(RwiNode node, RwiPackage pack,
                              RwiElement contextElement, String kind) {
        ReferenceCollection refs = docOf(node);
        if (refs == null) {
            return;
        }
        addRef(node, pack, contextElement, kind);
        RwiPackage superPack = ((RwiContainer) node).getContainingPackage();
        addRef(superPack, pack, (contextElement instanceof RwiMember) ?
               ((RwiMember) contextElement).getContainingNode() :
               (RwiNode) contextElement, KIND_CLASS);
    }
}
// end ClassDocModel
//--------------------------------------------------------

// end of ClassDocModel.java
//--------------------------------------------------------
