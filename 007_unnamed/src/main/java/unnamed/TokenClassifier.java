package unnamed;

/**
 * Sorts parse-tree token types for the declaration texts (DeclarationSplit): whitespace and
 * comments (the types below 4, as ParseNode.isWhitespace has it) are left out of a declaration's
 * text; every other token is part of it.
 */
public class TokenClassifier {

    public static boolean isDeclStarter(int tokenType) {
        return tokenType >= 4;
    }
}
