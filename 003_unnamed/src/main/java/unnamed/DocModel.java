package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.Vector;

//--------------------------------------------------------
/**
 * used by the doclet to obtain information about elements that will enable it to construct html documentation.
 */
public interface DocModel {

    String KIND_CLASS = "class";
    String KIND_INTERFACE = "interface";
    String KIND_METHOD = "method";
    String KIND_CONSTRUCTOR = "constr";
    String KIND_DESTRUCTOR = "destr";
    String KIND_FIELD = "field";

    /**
     * Appends the element to the list for the given kind; duplicates are not checked here.
     */
    void addByKind(RwiElement element, String kind);

    // could be either a MemberReferenceCollection or a DiagramIndex
    void setDoc(RwiElement element, ReferenceCollection col);

    /**
     * Returns the package's diagram set, creating and registering one on first request.
     */
    DiagramIndex docForPackage(RwiPackage pack);

    /**
     * May return null when nothing of that kind was added.
     */
    Vector elementsOfKind(String kind);

    /**
     * May return null for a node whose super references were never collected.
     */
    Vector superRefsOf(RwiNode node);

    // could be either a MemberReferenceCollection or a DiagramIndex
    ReferenceCollection docOf(RwiElement element);

    int levelCount();

    int packageCount();

    ReferenceKinds refsOf(RwiElement element);

    Vector sortedPackages();

    // collects the super references of node, registers node with each
    // documented super and records it there as a derived reference
    void collectSuperRefs(RwiNode node);

    void addDerivedRef(RwiNode node,
                       RwiPackage pack,
                       RwiElement contextElement,
                       String kind);
}
// end DocModel
//--------------------------------------------------------

// end of DocModel.java
//--------------------------------------------------------
