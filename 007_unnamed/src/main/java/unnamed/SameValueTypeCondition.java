/*
 * Accepts an element other than the stored one when both carry the "$valuetype" property. Null,
 * non-elements and the stored element itself are rejected.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class SameValueTypeCondition implements UnaryCondition
{
    public RwiElement element;

    public SameValueTypeCondition(RwiElement elem) {
        element = elem;
    }

    public boolean execute(Object object) {
        if (object == null) {
            return false;
        }
        else if ((object instanceof RwiElement) && element != object) {
            return ((RwiPropertyMap) element).hasProperty("$valuetype")
                    && ((RwiElement) object).hasProperty("$valuetype");
        }
        return false;
    }
}
