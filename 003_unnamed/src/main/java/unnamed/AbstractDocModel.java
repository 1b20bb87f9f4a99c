/*
 * Holds the shared state of a documentation model: a documentation collection per element, the
 * packages seen, and the resolved supertype references of each node. Packages enter through
 * docForPackage, which lists them and gives each one a DiagramIndex, while other elements get
 * their collection through setDoc. collectSuperRefs walks a node's "$extends" properties up
 * through its supertypes. It registers the node only with supertypes that already have a
 * collection, and hands the kind-specific bookkeeping to addDerivedRef.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

public abstract class AbstractDocModel implements DocModel {

    public Vector packages = new Vector();
    public HashMap docs = new HashMap();
    public HashMap superRefs = new HashMap();

    public boolean sorted = false;
    public boolean populated = false;

    public abstract void addByKind(RwiElement element, String kind);

    public void setDoc(RwiElement element, ReferenceCollection col) {
        docs.put(element, col);
    }

    /**
     * The first call for a package stores a fresh DiagramIndex; later calls return that same index
     * from docs.
     */
    public DiagramIndex docForPackage(RwiPackage pack) {
        DiagramIndex pIndex;

        if (packages.contains(pack)) {
            pIndex = (DiagramIndex) docOf(pack);
        } else {
            packages.add(pack);
            pIndex = new DiagramIndex();
            docs.put(pack, pIndex);
        }
        return pIndex;
    }

    public abstract Vector elementsOfKind(String kind);

    /**
     * Null for a node that collectSuperRefs was never called on.
     */
    public Vector superRefsOf(RwiNode node) {
        return (Vector) superRefs.get(node);
    }

    public ReferenceCollection docOf(RwiElement key) {
        return (ReferenceCollection) docs.get(key);
    }

    public int levelCount() {
        return 1;
    }

    public int packageCount() {
        return packages.size();
    }

    public abstract ReferenceKinds refsOf(RwiElement element);

    /**
     * Sorts by full name in place and returns the same Vector, not a copy.
     */
    public Vector sortedPackages() {
        if (!sorted) {
            Collections.sort(packages, RwiUtils.elementFullNameComparator);
            sorted = true;
        }
        return packages;
    }

    public void collectSuperRefs(RwiNode node) {
        if (superRefs.containsKey(node)) { // protect against cyclic induces
            return;
        }
        // Storing the entry before visiting any supertype makes a cycle, or a supertype reached by
        // two paths, stop at the check above.
        Vector refs = new Vector();
        superRefs.put(node, refs);

        RwiPropertyEnumeration supersIter =
                ((RwiPropertyMap) node).properties("$extends");
        for (; supersIter.hasMoreElements(); ) {
            RwiProperty superProp = supersIter.nextRwiProperty();
            String superId = superProp.getSubproperties().getProperty("$referencedElement");

            NamedNodeRef ref = new ModelNodeRef(superProp.getValue(), superId);
            refs.add(ref);

            // An unresolved supertype stays in the list but is not walked. A resolved one is
            // walked even without a collection, and then only its registration is skipped. A super
            // with "$interface" is recorded as "subinterface", any other as "subclass".
            if (ref.getNode() != null) {
                RwiNode superNode = ref.getNode();
                MemberReferenceCollection superDoc = (MemberReferenceCollection) docOf(superNode);
                if (superDoc != null) {
                    superDoc.addNode(node);
                    addDerivedRef(superNode,
                                  ((RwiContainer) node).getContainingPackage(),
                                  node,
                                  ((RwiPropertyMap) superNode).hasProperty("$interface") ? "subinterface" : "subclass");
                }
                collectSuperRefs(superNode);
            }
        }
    }

    public abstract void addDerivedRef(RwiNode node,
                                       RwiPackage pack,
                                       RwiElement contextElement,
                                       String kind);
}
// end AbstractDocModel
//--------------------------------------------------------

// end of AbstractDocModel.java
//--------------------------------------------------------
