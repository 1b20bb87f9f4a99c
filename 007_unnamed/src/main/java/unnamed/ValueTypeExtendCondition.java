/*
 * Filters candidates for extension. Null and the stored element itself are rejected, and packages
 * and diagrams are accepted. Any other element passes only when ElementSelector reports it as both
 * class and interface, and then only if the stored element is an interface or has "$valuetype".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;

public class ValueTypeExtendCondition implements UnaryCondition
{
    public RwiElement element;

    public ValueTypeExtendCondition(RwiElement elem) {
        element = elem;
    }

    public boolean execute(Object object) {
        if (object == null) {
            return false;
        }
        else if (element == object) {
            return false;
        }
        else {
            if (object instanceof RwiPackage || object instanceof RwiDiagram) {
                return true;
            }
            if (!(object instanceof RwiElement)) {
                return false;
            }
            RwiElement other = (RwiElement) object;
            // Failing either test rejects the candidate, so only elements for which isClass and
            // isInterface both hold reach the check on the stored element.
            if (!ElementSelector.isClass(other) || !ElementSelector.isInterface(other)) {
                return false;
            }
            else {
                return ElementSelector.isInterface(element)
                        || ((RwiPropertyMap) element).hasProperty("$valuetype");
            }
        }
    }
}
