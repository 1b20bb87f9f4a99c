package unnamed;

import java.util.Enumeration;

/*
 * Represents the name of any element that can be named.
 */
public abstract class NamedElement extends AskTokenNode implements AskType {

    public String text;
    public ErrorAware scope;

    public NamedElement() {
    }

    public NamedElement(AskTokenNode first, AskTokenNode last, ErrorAware scope) {
        super(17);
        char[] chars = AskTokenUtil.extractChars(first, last);
        text = new String(chars);
        // The last token's text is appended before the tokens between first and last are removed,
        // so the name also holds the last token's text.
        append2((AskTokenLink) last);
        // Runs after the text is captured; removing the tokens first would leave nothing to
        // extract.
        AskTokenUtil.removeBetweenReverse(first, last);
        this.scope = scope;
    }

    public NamedElement(String text) {
        super(17);
        this.text = text;
        scope = null;
    }

    public NamedElement(String text, ErrorAware scope) {
        super(17);
        this.text = text;
        this.scope = scope;
    }

    /**
     * Copies length chars starting at offset; the range must lie inside chars or the String
     * constructor throws.
     */
    public NamedElement(char chars[], int offset, int length, ErrorAware scope) {
        super(17);
        text = new String(chars, offset, length);
        this.scope = scope;
    }

    public void append2(AskTokenNode node) {
        // If text is null the result starts with "null", because StringBuffer appends null that
        // way.
        text = (new StringBuffer()).append(text).append(node).toString();
    }

    /**
     * Copies the node state, text and scope into the given element and returns that same element.
     */
    public Object copyInto(NamedElement namedElement) {
        super.copyNodeTo(namedElement);
        namedElement.text = text;
        namedElement.scope = scope;
        return namedElement;
    }

    public String getClassName() {
        return getText();
    }

    public FileSymbol getScope() {
        return scope;
    }

    public int length() {
        return text.length();
    }

    public String getText() {
        return text;
    }

    public Enumeration chars() {
        return new CharEnumeration(text);
    }

    public void printText() {
        System.out.println((new StringBuffer()).append("AskTypeOI=").append(text).toString());
    }

    public void setClassName(String name) {
        setText(name);
    }

    /**
     * A null scope skips the touch, so elements built from text alone change their name without
     * notifying anything.
     */
    public void setText(String text) {
        this.text = text;
        if (this.scope != null) {
            this.scope.touch();
        }
    }

    public void setOuterScope(AskScope scope) {
        this.scope = scope.getErrorScope();
    }

    /**
     * The destination must have room for length() chars from destBegin.
     */
    public void getChars(char chars[], int destBegin) {
        text.getChars(0, text.length(), chars, destBegin);
    }

    public String toString() {
        return text;
    }

}
