package unnamed;

/**
 * One licence entry as read from the licence file: its text and the status the parser gives it
 * (STATUS_INVALID when its checksum or form is wrong).
 */
public class ElementNode {
    public static final int STATUS_UNCHECKED = 0;
    public static final int STATUS_INVALID = 2;

    /** The licence text, "&lt;hex checksum&gt;;&lt;properties&gt;". */
    public String value;
    public int status = STATUS_UNCHECKED;

    public ElementNode(String value) {
        this.value = value;
    }
}
