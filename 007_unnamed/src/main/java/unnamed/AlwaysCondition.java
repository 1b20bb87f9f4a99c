/*
 * A condition whose execute accepts every object, null included, by always returning true.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryCondition;

public final class AlwaysCondition implements UnaryCondition {
    @Override
    public boolean execute(Object o) {
        return true;
    }
}
