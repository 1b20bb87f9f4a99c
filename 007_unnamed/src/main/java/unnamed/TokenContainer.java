package unnamed;

/**
 * A code-model node that keeps its own tokens: the list of child nodes it was parsed from.
 */
public interface TokenContainer {

    ParseNodeList getChildSet();
}
