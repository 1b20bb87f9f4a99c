package unnamed;

import java.util.Enumeration;

public class TaggedNode extends Statement implements Container2 {

    public TaggedNode() {
    }

    public TaggedNode(CodeBlock CodeBlock) {
        super(CodeBlock, 13);
    }

    public Object clone() {
        return copyInto(new TaggedNode());
    }

    public Object copyInto(TaggedNode trseg) {
        super.copyTo(trseg);
        return trseg;
    }

    public Enumeration getChildren() {
        NodeList2 tokens = getTokens();
        // Children are every node of type 5; without tokens the result is empty.
        return tokens == null ? EmptyEnumeration2.empty() : tokens.nodesOfType(5);
    }

    public ClassElement getRoot() {
        NodeList2 tokens = getTokens();
        // The root is the first type 5 node, cast to ClassElement, or null when there are no
        // tokens or no such node.
        return tokens == null ? null : (ClassElement) tokens.findFirstOfType(5);
    }

}
