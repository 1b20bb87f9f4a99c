package unnamed;

/**
 * One entry of the code completion list: the name offered, what is typed after it, its kind
 * (KIND_METHOD entries are shown with "()"), the detail shown beside it and, for methods, the
 * parameter signature shown in the tip.
 */
public class CompletionItem {
    public static final int KIND_FIELD = 0;
    public static final int KIND_METHOD = 1;
    public static final int KIND_CLASS = 2;

    public String name;
    public String suffix;
    public int kind;
    public String detail;
    public String signature;

    public CompletionItem(String name, int kind, String suffix, String detail, String signature) {
        this.name = name;
        this.kind = kind;
        this.suffix = suffix;
        this.detail = detail;
        this.signature = signature;
    }

    public String toString() {
        return name;
    }
}
