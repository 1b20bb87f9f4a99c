package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;

/**
 * Walks the parent's inner classes, with subclasses deciding what object each class turns into
 * (a class they turn into null is skipped).
 */
public abstract class InnerClassEnumerationBase implements RwiNodeEnumeration {

    public SciClassEnumeration innerClassEnumeration;

    public InnerClassEnumerationBase(SciClass aParentClass) {
        super();
        innerClassEnumeration = aParentClass.innerClasses();
    }

    /**
     * The result is cast to RwiContainer, RwiElement and RwiNode by the typed accessors, so it
     * must implement all three.
     */
    public abstract Object createElement(SciClass aSciClass);
    
    /** The element of the next class createElement answers, once hasMoreElements found it. */
    public Object next;

    public boolean hasMoreElements() {
        while (next == null && innerClassEnumeration.hasMoreElements())
            next = createElement(innerClassEnumeration.nextSciClass());
        return next != null;
    }

    public Object nextElement() {
        if (!hasMoreElements())
            throw new java.util.NoSuchElementException();
        Object element = next;
        next = null;
        return element;
    }

    public RwiContainer nextRwiContainer() {
        return (RwiContainer)nextElement();
    }

    public RwiElement nextRwiElement() {
        return (RwiElement)nextElement();
    }

    public RwiNode nextRwiNode() {
        return (RwiNode)nextElement();
    }

}
