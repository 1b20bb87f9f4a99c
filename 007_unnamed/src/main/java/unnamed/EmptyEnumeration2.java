/*
 * A shared Enumeration that never has elements; both getters return the same EMPTY instance, and
 * nextElement returns null instead of throwing.
 */
package unnamed;

import java.util.Enumeration;

public class EmptyEnumeration2 implements Enumeration {
    public static Enumeration EMPTY = new EmptyEnumeration2();

    public static Enumeration getEmpty() {
        return EMPTY;
    }

    public static Enumeration empty() {
        return EMPTY;
    }

    public boolean hasMoreElements() {
        return false;
    }

    public Object nextElement() {
        return null;
    }
}
