/*
 * Enumerates exactly one element: the given name cut at its first '['. For example, "a[2]" yields
 * "a", and a name without '[' yields itself.
 */
package unnamed;

import java.util.Enumeration;

public class BaseNameEnumeration implements Enumeration {
    public String pending;

    public BaseNameEnumeration(String name) {
        int p = name.indexOf('[');
        if (p >= 0) {
            name = name.substring(0, p);
        }
        pending = name;
    }

    public boolean hasMoreElements() {
        return pending != null;
    }

    public Object nextElement() {
        String ret = pending;
        pending = null;
        return ret;
    }
}
