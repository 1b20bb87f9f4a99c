/*
 * Filter operation that returns a property unchanged when its name equals the given string
 * exactly, and returns null for null or any other property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.util.function.UnaryOperation;

public final class PropertyNameFilter implements UnaryOperation {

    public PropertyNameFilter(String s) {
        name = s;
    }

    public Object execute(Object obj) {
        if (obj == null)
            return null;
        if (((RwiProperty) obj).getName().equals(name))
            return obj;
        else
            return null;
    }

    public final String name;
}
