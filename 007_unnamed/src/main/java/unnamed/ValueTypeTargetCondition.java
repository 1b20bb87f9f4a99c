/*
 * Accepts another element when the stored element is an interface and the candidate is an
 * interface or has the "valuetype" property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class ValueTypeTargetCondition implements UnaryCondition
{
    public RwiElement element;

    public ValueTypeTargetCondition(RwiElement elem) {
        element = elem;
    }

    public boolean execute(Object object) {
        if (object == null) {
            return false;
        }
        else if ((object instanceof RwiElement) && element != object) {
            // If the stored element is not an interface, every candidate is rejected.
            if (ElementSelector.isInterface(element)) {
                return ElementSelector.isInterface((RwiElement) object) || ((RwiElement) object).hasProperty("valuetype");
            }
        }
        return false;
    }
}
