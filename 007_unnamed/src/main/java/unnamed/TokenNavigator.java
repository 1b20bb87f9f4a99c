package unnamed;

/**
 * TokenNavigator functions provide token traversing that skips insignificant
 * tokens.
 */
public final class TokenNavigator {
    /**
     * Goes from the given token to the next one, skipping tokens of kinds 0, 1
     * and 3.
     *
     * @param token is any node of parser tree.
     * @return next significant token.
     */
    public static ParseNode nextSignificant(ParseNode token) {
        // Starts after the given token, so the token itself is never returned.
        ParseNode current = token.next();
        while (true) {
            // No end check: each skipped kind must be followed eventually by another kind,
            // otherwise next() must fail or the loop never ends.
            switch (current.getKind()) {
                case 0:
                case 1:
                case 3:
                    current = current.next();
                    continue;
                default:
                    return current;
            }
        }
    }

    /**
     * Goes from the given token to the next one, skipping tokens of kinds 0, 1,
     * 3 and 16.
     *
     * @param token is any node of parser tree.
     * @return next significant token.
     */
    public static ParseNode nextSignificantSkipTag(ParseNode token) {
        ParseNode current = token.next();
        while (true) {
            switch (current.getKind()) {
                case 0:
                case 1:
                case 3:
                // Kind 16 is also skipped here, which is all that separates this method from
                // nextSignificant.
                case 16:
                    current = current.next();
                    continue;
                default:
                    return current;
            }
        }
    }

    /**
     * Goes from the given token to the previous one, skipping tokens of kinds
     * 0, 1 and 3.
     *
     * @param token is any node of parser tree.
     * @return previous significant token.
     */
    public static ParseNode previousSignificant(ParseNode token) {
        // Starts before the given token, so the token itself is never returned.
        ParseNode current = token.previous();
        while (true) {
            // No start check: each skipped kind must be preceded eventually by another kind,
            // otherwise previous() must fail or the loop never ends.
            switch (current.getKind()) {
                case 0:
                case 1:
                case 3:
                    current = current.previous();
                    continue;
                default:
                    return current;
            }
        }
    }

    /**
     * Goes from the given token to the previous one, skipping tokens of kinds
     * 0, 1, 3 and 16.
     *
     * @param token is any node of parser tree.
     * @return previous significant token.
     */
    public static ParseNode previousSignificantSkipTag(ParseNode token) {
        ParseNode current = token.previous();
        while (true) {
            switch (current.getKind()) {
                case 0:
                case 1:
                case 3:
                // Kind 16 is also skipped here, which is all that separates this method from
                // previousSignificant.
                case 16:
                    current = current.previous();
                    continue;
                default:
                    return current;
            }
        }
    }
}
