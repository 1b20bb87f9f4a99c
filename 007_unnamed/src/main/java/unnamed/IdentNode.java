package unnamed;

/**
 * Plain text among the comments of a code builder: the text is kept as it is, without comment
 * markers.
 */
public class IdentNode extends AbstractComment {

    public IdentNode() {
        super();
    }

    public IdentNode(String text) {
        super(text);
    }

    public Object clone() {
        return copyTo(new IdentNode());
    }

    /** The whole text is the content. */
    public String getContent() {
        return text;
    }

    /** Kind 0: plain text (1 is a line comment, 2 a doc comment). */
    public int getKind() {
        return 0;
    }

    /** Kind 0 as the comment kind (getKind stays with it until its readers use getCommentKind). */
    public int getKindRef() {
        return 0;
    }

    public void setContent(String newContent) {
        text = newContent == null ? "" : newContent;
    }
}
