package unnamed;

/** Block comment.
 * <p>
 * Content between the /* and *&#47; symbols, on one or more lines.</p>
 */
public class BlockComment extends AbstractComment {

    public BlockComment() {
        super();
    }

    public BlockComment(String data) {
        super("/*" + data + "*/");
    }

    public BlockComment(char content[], int offs, int count) {
        super(content, offs, count);
    }

    public BlockComment(char content[], int offs, int count, Scope scope) {
        super(content, offs, count, scope);
    }

    public Object clone() {
        return copyTo(new BlockComment());
    }

    /** The text between the delimiters; "" for a text too short to hold both. */
    public String getContent() {
        if (text.length() >= 4 && text.startsWith("/*") && text.endsWith("*/"))
            return text.substring(2, text.length() - 2);
        return "";
    }

    /** Kind of block comments */
    public int getKind() {
        return 2;
    }

    /** Kind of block comments, as getCommentKind reads it. */
    public int getKindRef() {
        return 2;
    }

    public void dump() {
        System.out.println("AskCommentBlock='" + text + "'");
    }

    public void setContent(String newContent) {
        if (newContent == null)
            newContent = "";
        this.setText("/*" + newContent + "*/");
    }
}
