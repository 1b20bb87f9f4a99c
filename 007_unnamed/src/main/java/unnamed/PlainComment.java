package unnamed;

/**
 * A plain COBOL comment (kind 0) as ClassEditor adds it: each line of the comment text becomes a
 * comment line opened by "*" and closed by a line end.
 */
public class PlainComment extends LineComment {
    public PlainComment() {
    }

    public PlainComment(String content) {
        this();
        setContent(content);
    }

    public int getKind() {
        return 0;
    }

    public Object clone() {
        return copyTo(new PlainComment());
    }

    /** The comment lines without their "*" openers (line ends kept). */
    public String getContent() {
        StringBuffer sb = new StringBuffer();
        boolean lineStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!(lineStart && c == '*'))
                sb.append(c);
            lineStart = c == '\n';
        }
        return sb.toString();
    }

    public void setContent(String content) {
        if (content == null)
            content = "";
        StringBuffer sb = new StringBuffer();
        int start = 0;
        do {
            int end = content.indexOf('\n', start);
            String line = end == -1 ? content.substring(start) : content.substring(start, end);
            sb.append('*').append(line).append('\n');
            start = end == -1 ? content.length() : end + 1;
        } while (start < content.length());
        setText(sb.toString());
    }
}
