/*
 * Maps any input, which it ignores, to the fixed label "Select element".
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

public final class SelectElementOperation implements UnaryOperation {
    @Override
    public Object execute(Object o) {
        return "Select element";
    }
}
