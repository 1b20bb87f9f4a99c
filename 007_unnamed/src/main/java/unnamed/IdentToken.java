package unnamed;

/**
 * Identifier token (kind 9) holding its text; two are equal when their texts are.
 */
public class IdentToken extends ParseNode implements TokenText, AskName {
    public String text;

    public IdentToken(String text) {
        super(9);
        this.text = text;
    }

    public IdentToken(char[] source, int start, int length) {
        this(new String(source, start, length));
    }

    public Object clone() {
        return copyBaseInto(new IdentToken(text));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return text;
    }

    public void setName(String name) {
        this.text = name;
    }

    public int length() {
        return text.length();
    }

    public void writeTo(char[] symbols, int index) {
        text.getChars(0, text.length(), symbols, index);
    }

    public boolean equals(Object object) {
        return object instanceof TokenText && ((TokenText) object).getText().equals(getText());
    }

    public int hashCode() {
        return text.hashCode();
    }

    /** Links this token in right before node, to take its place once node is detached. */
    public void attachLink(ParseNode node) {
        insertBefore(node);
    }
}
