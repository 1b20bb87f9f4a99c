package unnamed;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

/**
 * The inspector field macro "LongField": a whole-number property edited in a formatted text field
 * whose text must read as a long value, which is what IntFieldPredicate checks for "IntField".
 */
public class LongFieldMacro extends IntFieldQuery {

    /**
     * Registers this query as the "LongField" macro for the custom inspector property context.
     */
    public static void register() {
        QueryManager.getInstance().registerMacro(new LongFieldMacro(),
                "LongField",
                new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
    }
}
