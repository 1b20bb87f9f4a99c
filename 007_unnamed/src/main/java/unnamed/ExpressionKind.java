package unnamed;

/**
 * Text for the kind code of an expression node in parser traces: "kind " and the code.
 */
public final class ExpressionKind {

    private ExpressionKind() {
    }

    public static String describe(int kind) {
        return "kind " + kind;
    }

    public static String describeKind(int kind) {
        return describe(kind);
    }

    public static String kindName(int kind) {
        return describe(kind);
    }
}
