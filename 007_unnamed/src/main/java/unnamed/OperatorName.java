package unnamed;

/**
 * A C++ name written over several tokens (an operator name such as "operator ()", or a destructor's
 * "~Name" with template arguments): it replaces the plain name node, taking over its tokens, and
 * answers the full text as its name.
 */
public class OperatorName extends QualifiedName {
    /** The first token the name was read from. */
    public ParseNode start;

    public OperatorName(ParseNode name, ParseNode start, String text) {
        // the parser goes on filling the name's token list, now this node's (CppParser.replaceNode)
        super((AbstractNode) name);
        this.start = start;
        this.name = new IdentToken(text);
    }

    /** A copy (a definition copied into another file) is an operator name too, over its own tokens. */
    public Object clone() {
        OperatorName copy = (OperatorName) copyInto(new OperatorName(new QualifiedName(), null, null));
        copy.start = copy.tokens.correspondingNode(tokens, start);
        if (copy.name == null) // the name read, held apart from the tokens until renamed
            copy.name = new IdentToken(getText());
        return copy;
    }

    /** Renamed (a destructor), the new name is written in place of the tokens it was read from; a scope before them stays. */
    public void setText(String text) {
        IdentToken token = new IdentToken(text);
        token.insertBefore(start);
        ParseNodeList.removeBetweenReverse(start, tokens.getLast());
        start = token;
        name = token;
    }
}
