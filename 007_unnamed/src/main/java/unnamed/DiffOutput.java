package unnamed;

import java.io.Reader;

/**
 * The result of a raw diff command: the diff text the version control system printed and a
 * reader of the file's content to show the changes in.
 */
public class DiffOutput {
    public StringBuffer text;
    public Reader reader;

    public DiffOutput(StringBuffer text, Reader reader) {
        this.text = text;
        this.reader = reader;
    }

    public StringBuffer getText() {
        return text;
    }

    public Reader getReader() {
        return reader;
    }

    /** The first line of the diff text, which names what was compared. */
    public String getTitle() {
        String s = text.toString();
        int end = s.indexOf('\n');
        return (end < 0 ? s : s.substring(0, end)).trim();
    }
}
