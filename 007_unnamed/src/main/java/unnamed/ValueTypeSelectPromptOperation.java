/*
 * Returns the same fixed prompt text for any argument, null included.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

public final class ValueTypeSelectPromptOperation implements UnaryOperation
{
    public ValueTypeSelectPromptOperation() {
    }

    public Object execute(Object object) {
        return "Select valuetype to extend";
    }
}
