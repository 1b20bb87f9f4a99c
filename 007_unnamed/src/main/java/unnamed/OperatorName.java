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

    /** Renamed (a destructor), the new name is written in place of the tokens it was read from; a scope before them stays. */
    public void setText(String text) {
        IdentToken token = new IdentToken(text);
        token.insertBefore(start);
        NodeList2.removeBetweenReverse(start, tokens.getLast());
        start = token;
        name = token;
    }
}
