package unnamed;

import java.util.Enumeration;

public class TaggedNode extends Statement implements DeclarationStatement {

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

    /** The symbols the statement declares (its type 5 nodes), in order. */
    public Enumeration getDeclarations() {
        ParseNodeList tokens = getTokens();
        // Children are every node of type 5; without tokens the result is empty.
        return tokens == null ? EmptyEnumeration2.empty() : tokens.nodesOfType(5);
    }

    /** The first declared symbol (type 5 node) of the statement, or null. */
    public ParseNode getRoot() {
        ParseNodeList tokens = getTokens();
        return tokens == null ? null : tokens.findFirstOfType(5);
    }

}
