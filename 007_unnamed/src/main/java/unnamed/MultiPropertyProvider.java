package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * Base of the providers of a property that an element may have many times (one per hyperlink,
 * say): subclasses enumerate the values with properties(map) and add values with
 * addProperty; reading the property gives the first value, or null when there is none.
 */
public abstract class MultiPropertyProvider extends RwiPropertyProviderAdapter {

    public String getProperty(RwiPropertyMap element) {
        RwiPropertyEnumeration values = properties(element);
        if (values == null || !values.hasMoreElements()) {
            return null;
        }
        return ((RwiProperty) values.nextElement()).getValue();
    }

    /** True when there is at least one value. */
    public boolean hasProperty(RwiPropertyMap element) {
        RwiPropertyEnumeration values = properties(element);
        return values != null && values.hasMoreElements();
    }
}
