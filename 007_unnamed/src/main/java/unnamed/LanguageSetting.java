package unnamed;

/**
 * Zero-width layout marker (kind 0, blank to the tree editors) that generated code puts where a
 * new line of its own starts, in front of that line's indentation; it writes no text.
 */
public class LanguageSetting extends ParseNode {

    public LanguageSetting() {
        super(0);
    }

    public Object clone() {
        return copyBaseInto(new LanguageSetting());
    }
}
