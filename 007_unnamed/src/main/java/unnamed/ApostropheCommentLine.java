/*
 * Represents one comment line whose stored text is an apostrophe, the content, then a newline. The
 * constructors and setContent build that form. getContent strips it back off, so setting content
 * and then reading it returns the same string.
 */
package unnamed;

public class ApostropheCommentLine extends LineComment {

    @Override
    public Object clone() {
        return copyTo(new ApostropheCommentLine());
    }

    public int getKind() {
        return 1;
    }

    public ApostropheCommentLine() {
    } // default ctor

    /**
     * For example, prefixContent " note" is stored as "' note\n".
     */
    public ApostropheCommentLine(String prefixContent) {
        super(new StringBuffer(ApostropheSupport.APOSTROPHE)
                .append(prefixContent).append("\n").toString());
    }

    public ApostropheCommentLine(char[] data, int offset, int length) {
        super(data, offset, length);
    }

    public String getContent() {
        // Drops the leading apostrophe and the trailing newline that setContent adds.
        String content = this.text.substring(1);
        return content.endsWith("\n") ? content.substring(0, content.length() - 1) : content;
    }

    /**
     * Rebuilds the full line with its apostrophe and newline, then reports the change to
     * listeners.
     */
    public void setContent(String text) {
        this.text = new StringBuffer(ApostropheSupport.APOSTROPHE)
                .append(text).append("\n").toString();
        notifyModified();
    }

    public void dump() {
        System.out.println("AskCommentLine='" + getContent() + "'");
    }
}
