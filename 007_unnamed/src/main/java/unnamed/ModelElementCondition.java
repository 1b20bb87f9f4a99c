/*
 * Accepts packages, diagrams, and class elements that are not interfaces. Null, non-elements and
 * other elements are rejected.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.function.UnaryCondition;

public final class ModelElementCondition implements UnaryCondition
{
    public ModelElementCondition() {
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
                // Both tests apply, so an element that ElementSelector reports as both class and
                // interface is rejected.
                if (ElementSelector.isClass((RwiElement) object)
                        && !ElementSelector.isInterface((RwiElement) object)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
