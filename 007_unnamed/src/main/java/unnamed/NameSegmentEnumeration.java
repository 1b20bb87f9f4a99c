package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The dot-separated segments of a qualified name, first to last: "java.util.Vector" gives
 * "java", "util" and "Vector". An empty name gives no segment.
 */
public class NameSegmentEnumeration implements Enumeration {
    public final String name;
    public int position;

    public NameSegmentEnumeration(String name) {
        this.name = name == null ? "" : name;
        this.position = this.name.length() == 0 ? -1 : 0;
    }

    public boolean hasMoreElements() {
        return position >= 0;
    }

    public Object nextElement() {
        if (position < 0) {
            throw new NoSuchElementException();
        }
        int dot = name.indexOf('.', position);
        String segment;
        if (dot < 0) {
            segment = name.substring(position);
            position = -1;
        } else {
            segment = name.substring(position, dot);
            position = dot + 1;
        }
        return segment;
    }
}
