package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Matches any RwiElement; null and every other object are rejected.
 */
public final class ElementCondition implements UnaryCondition
{
    public ElementCondition() {
    }

    public boolean execute(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof RwiElement) {
            return true;
        }
        return false;
    }
}
