/*
 * Represents one comment line stored as a star, the content, then a newline. getContent strips
 * both marks, so setting content and reading it back returns the same string.
 */
package unnamed;

public class StarCommentLine extends LineComment {
    public StarCommentLine() {
    }

    public StarCommentLine(String prefixContent) {
        super(new StringBuffer("*").append(prefixContent).append("\n").toString());
    }

    public StarCommentLine(char[] data, int offset, int length) {
        super(data, offset, length);
    }

    public int getKind() {
        return 1;
    }
    
    public Object clone() {
        return copyTo(new StarCommentLine());
    }

    /**
     * substring(1) assumes the stored text starts with a single star, as the constructors and
     * setContent write it.
     */
    public String getContent() {
        // Drops the leading star and the trailing newline, so the content matches what setContent takes.
        String content = this.text.substring(1);
        return content.endsWith("\n") ? content.substring(0, content.length() - 1) : content;
    }

    /**
     * Always writes the plain star, whatever the fixed-format setting, then notifies listeners.
     */
    public void setContent(String text) {
        this.text = "*" + text + "\n";
        notifyModified();
    }

    public void dump() {
        System.out.println("AskCommentLine='" + getContent() + "'");
    }
}
