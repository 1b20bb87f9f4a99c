package unnamed;

/**
 * Line-end token (kind 1) of a parsed source: style 1 is "\n", 2 is "\r\n" and 3 is a lone "\r".
 */
public class EndMarker extends ParseNode {
    public static final short LF = 1;
    public static final short CRLF = 2;
    public static final short CR = 3;

    public short style;

    public EndMarker() {
        this(LF);
    }

    public EndMarker(short style) {
        super(1);
        this.style = style;
    }

    public Object clone() {
        return copyBaseInto(new EndMarker(style));
    }

    public String getText() {
        switch (style) {
        case CRLF:
            return "\r\n";
        case CR:
            return "\r";
        default:
            return "\n";
        }
    }

    public int length() {
        return style == CRLF ? 2 : 1;
    }

    public void writeTo(char[] symbols, int index) {
        String text = getText();
        text.getChars(0, text.length(), symbols, index);
    }
    /** Links this line end in right after the given node (the end of a comment or declaration). */
    public void appendTo(ParseNode node) {
        insertAfter(node);
    }

    /**
     * Completes the insertion of a line end that bounds a group of nodes (the end of the members
     * kept between two markers): it is flagged as a marker so that it is kept apart from the
     * line ends of the text.
     */
    public void finishAdd() {
        flags |= FLAG_MARKER;
    }
}
