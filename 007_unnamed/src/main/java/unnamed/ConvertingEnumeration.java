package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.sci.SciObject;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Goes over source model objects and hands out the model elements made from them; objects that
 * give no element are skipped. Subclasses say how an object becomes an element.
 */
public abstract class ConvertingEnumeration implements RwiElementEnumeration {
    public Enumeration source;
    public RwiElement pending;

    /** Sets the objects to go over. */
    public void start(Enumeration source) {
        this.source = source;
        pending = null;
    }

    /** The element for the object, or null when it has none. */
    public abstract RwiElement toElement(SciObject object);

    public boolean hasMoreElements() {
        while (pending == null && source != null && source.hasMoreElements())
            pending = toElement((SciObject) source.nextElement());
        return pending != null;
    }

    public RwiElement nextRwiElement() {
        if (!hasMoreElements())
            throw new NoSuchElementException();
        RwiElement e = pending;
        pending = null;
        return e;
    }

    public Object nextElement() {
        return nextRwiElement();
    }
}
