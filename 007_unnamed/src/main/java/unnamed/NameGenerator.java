package unnamed;

/**
 * Makes names for generated declarations that no identifier of the owner uses yet: the prefix
 * followed by the lowest free number ("param1", "param2", ...).
 */
public abstract class NameGenerator {

    public static String uniqueName(AbstractNode owner, String prefix) {
        for (int i = 1; ; i++) {
            String name = prefix + i;
            if (!usesName(owner.getTokens(), name)) {
                return name;
            }
        }
    }

    /** Whether an identifier (kind 9) of the list or of a list nested in it reads name. */
    private static boolean usesName(ParseNodeList tokens, String name) {
        for (ParseNode p = tokens.getFirst(); p != tokens.getEnd(); p = p.getNext()) {
            ParseNodeList children = p.getChildList();
            if (children != null) {
                if (usesName(children, name)) {
                    return true;
                }
            } else if (p.getType() == 9 && name.equals(p.toString())) {
                return true;
            }
        }
        return false;
    }
}
