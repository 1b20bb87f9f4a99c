package unnamed;

/**
 * One entry of a message page: its kind (type bits), its text, the link it opens and the help
 * topic it shows; the text is also its key.
 */
public class MessageEntry implements ListEntry {
    public int kind;
    public String text;
    /** Link (editor URL) opened by the entry, or null. */
    public String description;
    /** Help topic of the entry, or null. */
    public String name;

    public MessageEntry(int kind, String text, String description, String name) {
        this.kind = kind;
        this.text = text;
        this.description = description;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return text;
    }

    public int getKind() {
        return kind;
    }

    public String toString() {
        return text;
    }
}
