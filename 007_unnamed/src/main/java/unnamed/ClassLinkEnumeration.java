package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The links a class starts in the design model: its inheritances (extends and implements) and
 * those of its attributes that are links (associations and the like), each as its link wrapper.
 * Attributes that make no link are left out.
 */
public class ClassLinkEnumeration implements Enumeration {
    public Enumeration inheritances;
    public Enumeration attributes;
    public Object next;

    public ClassLinkEnumeration(SciClass sciClass) {
        inheritances = sciClass.inheritances();
        attributes = sciClass.attributes();
        advance();
    }

    private void advance() {
        next = null;
        while (next == null && inheritances.hasMoreElements()) {
            next = DiagramModel.wrapLink((SciElement) inheritances.nextElement());
        }
        while (next == null && attributes.hasMoreElements()) {
            next = DiagramModel.wrapLink((SciElement) attributes.nextElement());
        }
    }

    public boolean hasMoreElements() {
        return next != null;
    }

    public Object nextElement() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        Object link = next;
        advance();
        return link;
    }
}
