/*
 * Base for multi-valued properties: subclasses supply an enumeration through properties, and the
 * single-value and presence queries are derived from it.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public abstract class EnumeratedPropertyProvider extends RwiPropertyProviderAdapter
{
    /**
     * The first enumerated value stands for the whole property. The result is null for no
     * enumeration, an empty one, or a null first element.
     */
    public String getProperty(RwiPropertyMap element) {
        RwiPropertyEnumeration iter = properties(element);
        if (iter == null)
            return null;
        else if (iter.hasMoreElements()) {
            RwiProperty p = iter.nextRwiProperty();
            if (p != null)
                return p.getValue();
        }
        return null;
    }

    public boolean hasProperty(RwiPropertyMap element) {
        RwiPropertyEnumeration iter = properties(element);
        if (iter == null)
            return false;
        return iter.hasMoreElements();
    }

    /**
     * This null default makes getProperty return null and hasProperty false unless a subclass
     * overrides it.
     */
    public RwiPropertyEnumeration properties(RwiPropertyMap element) {
        return null;
    }
}
