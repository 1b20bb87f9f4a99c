package unnamed;

/**
 * A blueprint (pattern) link found for a source element: its name, its pattern tokens, and the
 * evaluation of the pattern text for a symbol and the writing back of a new value.
 */
public interface BlueprintMatch {

    String getName();

    ParseNodeList getType();

    /** The pattern's value for the symbol, with its placeholders filled. */
    String evaluate(TypeSymbol scope);

    /** The pattern's value for the symbol as it stands in the source. */
    String evaluateRaw(TypeSymbol scope);

    void assign(TypeSymbol scope, String value);
}
