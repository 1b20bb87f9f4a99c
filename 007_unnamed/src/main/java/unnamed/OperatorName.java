package unnamed;

/**
 * A C++ name written over several tokens (an operator name such as "operator ()", or a name with
 * template arguments) kept as one name node with the full text; it replaces the plain name node.
 */
public class OperatorName extends QualifiedName {
    /** The first token the name was read from. */
    public ParseNode start;

    public OperatorName(ParseNode name, ParseNode start, String text) {
        super(text);
        this.start = start;
        if (name != null)
            setType(name.getType());
    }
}
