/*
 * Accepts packages, diagrams, and class elements that carry the "$exception" property. Null,
 * non-elements and all other elements are rejected.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class ExceptionElementCondition implements UnaryCondition
{
    public ExceptionElementCondition() {
    }

    public boolean execute(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof RwiElement) {
            if (object instanceof RwiPackage || object instanceof RwiDiagram) {
                return true;
            }
            else {
                // ElementSelector.isClass must hold as well, so a non-class element with
                // "$exception" is rejected.
                if (ElementSelector.isClass((RwiElement) object)
                        && ((RwiElement) object).hasProperty("$exception")) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
