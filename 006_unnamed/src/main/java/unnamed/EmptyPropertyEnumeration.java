package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

/**
 * An enumeration of <code>RwiProperty</code> instances that is always empty.
 */

public class EmptyPropertyEnumeration implements RwiPropertyEnumeration {

    /**
     * Never has elements; the next methods return null rather than throwing.
     */
    public boolean hasMoreElements() {
        return false;
    }

    public Object nextElement() {
        return null;
    }

    public RwiProperty nextRwiProperty() {
        return null;
    }
}
