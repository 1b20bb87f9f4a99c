/*
 * Accepts every object, null included, by always returning true.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryCondition;

public final class AlwaysTrueCondition implements UnaryCondition
{
    public AlwaysTrueCondition() {
    }

    public boolean execute(Object object) {
        return true;
    }
}
