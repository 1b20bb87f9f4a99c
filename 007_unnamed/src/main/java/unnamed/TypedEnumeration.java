package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The child parse nodes of a scope that a subclass accepts, in source order: matches() tests the
 * node held in current (SyntaxTreeUtil's member, class and namespace enumerations).
 */
public abstract class TypedEnumeration implements Enumeration {
    public ParseNodeList list;
    /** The node being tested; after a successful test, the next element. */
    public ParseNode current;
    public boolean found;
    public boolean done;

    public TypedEnumeration(ParseNode scope) {
        list = scope == null ? null : scope.getChildList();
        done = list == null;
        current = done ? null : list.getEnd();
    }

    public abstract boolean matches();

    public boolean hasMoreElements() {
        while (!found && !done) {
            current = current.next;
            if (current == list.getEnd())
                done = true;
            else
                found = matches();
        }
        return found;
    }

    public Object nextElement() {
        if (!hasMoreElements())
            throw new NoSuchElementException();
        found = false;
        return current;
    }
}
