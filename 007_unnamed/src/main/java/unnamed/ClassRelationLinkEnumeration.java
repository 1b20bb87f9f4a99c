package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The relation links of a class in the design model: its nested link classes (model type
 * "link"), each as its link wrapper. With reversed false these are the links that start from the
 * class (ContainmentLink); with reversed true those tagged "__reversed", which end at the class
 * (ReversedLinkWrapper).
 */
public class ClassRelationLinkEnumeration implements Enumeration {
    public SciClassEnumeration innerClasses;
    public boolean reversed;
    public Object next;

    public ClassRelationLinkEnumeration(SciClass sciClass, boolean reversed) {
        this.innerClasses = sciClass.innerClasses();
        this.reversed = reversed;
        advance();
    }

    private void advance() {
        next = null;
        while (next == null && innerClasses.hasMoreElements()) {
            SciClass inner = innerClasses.nextSciClass();
            if ("link".equals(DiagramModel.getModelType(inner))
                && (inner.getTagList().getTagValue("__reversed") != null) == reversed)
                next = DiagramModel.wrapLink(inner);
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
