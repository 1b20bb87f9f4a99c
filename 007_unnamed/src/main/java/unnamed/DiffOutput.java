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

    /** The whole diff text, which the diff parser is given as its label to read the changes from. */
    public String getTitle() {
        return text.toString();
    }
}
