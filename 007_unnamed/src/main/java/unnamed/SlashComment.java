package unnamed;

/**
 * Comment line stored as a slash (the COBOL comment line that also starts a new page), the
 * content, then a newline.
 */
public class SlashComment extends LineComment {
    public SlashComment() {
    }

    public SlashComment(String prefixContent) {
        super(new StringBuffer("/").append(prefixContent).append("\n").toString());
    }

    public SlashComment(char[] data, int offset, int length) {
        super(data, offset, length);
    }

    /**
     * Line kind 2, the kind ClassEditor.createComment makes it for.
     */
    public int getKind() {
        return 2;
    }

    public Object clone() {
        return copyTo(new SlashComment());
    }

    public String getContent() {
        // Drops the leading slash and the trailing newline.
        return this.text.substring(1, this.text.endsWith("\n") && this.text.length() > 1 ? this.text.length() - 1 : this.text.length());
    }

    public void setContent(String text) {
        this.text = "/" + text + "\n";
        notifyModified();
    }
}
