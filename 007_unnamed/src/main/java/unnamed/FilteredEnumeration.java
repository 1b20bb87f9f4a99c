package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of a scope (and, when recursive, of the scopes within it) that the
 * subclass accepts.
 */
public abstract class FilteredEnumeration implements Enumeration {
    public Enumeration source;
    public Object next = null;

    public FilteredEnumeration(AskScope scope, boolean recursive) {
        source = scope.elements(recursive);
    }

    /** True for the elements to enumerate. */
    public abstract boolean accepts(Object obj);

    public boolean hasMoreElements() {
        while (next == null && source.hasMoreElements()) {
            Object candidate = source.nextElement();
            if (accepts(candidate))
                next = candidate;
        }
        return next != null;
    }

    public Object nextElement() {
        if (!hasMoreElements())
            throw new NoSuchElementException();
        Object result = next;
        next = null;
        return result;
    }
}
