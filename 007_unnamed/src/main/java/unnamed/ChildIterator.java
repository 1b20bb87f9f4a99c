package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Goes over the nodes of a token list in order, up to its end.
 */
public class ChildIterator implements Enumeration {
    public ParseNodeList list;
    public ParseNode current;

    public ChildIterator(ParseNodeList list) {
        this.list = list;
        this.current = list.getFirst();
    }

    public boolean hasMoreElements() {
        return current != list.getEnd();
    }

    public Object nextElement() {
        if (!hasMoreElements())
            throw new NoSuchElementException();
        ParseNode node = current;
        current = current.getNext();
        return node;
    }
}
