package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;

/**
 * The RWI node of a class whose model type is "node" (a class the design shows as a node that
 * holds other classes): a class node whose class is the container classes are moved into.
 */
public class NodeElement extends ClassWrapper {
    public NodeElement(SciClass sciClass) {
        super(sciClass);
    }

    /** The class itself, as the container of the classes placed on this node. */
    public SciContainer getSciContainer() {
        return getSciClass();
    }
}
