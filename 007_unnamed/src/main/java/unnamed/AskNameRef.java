package unnamed;

/**
 * A keyword token of a C-like source (C++, IDL): its token type is the keyword's code and
 * keywordIndex the place of its text in the language's keyword table.
 */
public abstract class AskNameRef extends ParseNode {
    public int keywordIndex;

    public AskNameRef() {
    }

    public AskNameRef(int type, int keywordIndex) {
        super(type);
        this.keywordIndex = keywordIndex;
    }

    public Object copyInto(AskNameRef copy) {
        copy.keywordIndex = keywordIndex;
        return copyBaseInto(copy);
    }
}
