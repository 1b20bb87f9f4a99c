package unnamed;

/**
 * A C++ scoped name as the parser reads it ("A::B::name", type names with their scopes): a
 * qualified name whose tokens are collected while parsing; finishNode makes the last identifier
 * its name, and its text is the whole scoped name.
 */
public class ScopedIdent extends QualifiedName {

    public ScopedIdent() {
        super();
    }

    /** Parsing is done: the last identifier (type 9) becomes the name. */
    public void finishNode() {
        ParseNode last = tokens.findLastOfType(9);
        if (last instanceof TokenText)
            setNameHolder((TokenText) last);
    }

    /** The whole scoped name as written. */
    public String getText() {
        return toString();
    }
}
