package unnamed;

import com.cyrenia.openapi.sci.SciClass;

/**
 * The subnodes of a class node: its inner classes that are nodes (not a design node's links),
 * each wrapped by the diagram model.
 */
public class SubnodeEnumeration extends InnerClassEnumerationBase {

    public SubnodeEnumeration(SciClass parentClass) {
        super(parentClass);
    }

    public Object createElement(SciClass innerClass) {
        return DiagramModel.getNodeWrapper(innerClass);
    }
}
