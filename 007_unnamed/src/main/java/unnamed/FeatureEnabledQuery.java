/*
 * Defines a boolean query function that evaluates its string operand and asks the IDE manager
 * whether the feature of that name is enabled by the workspace; register() binds it to the
 * function name isFeatureEnabledByWorkspace.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.IdeManagerEx;

public class FeatureEnabledQuery extends BooleanQuery {
    public Query operand;

    public FeatureEnabledQuery(Query operand) {
        this.operand = operand;
    }

    public Object execute(Context context) {
        String result = (String) operand.execute(context);

        // A null operand value yields FALSE before the IDE manager is consulted.
        if (result == null)
            return Boolean.FALSE;

        if (((IdeManagerEx)IdeAccess.getIdeManager()).isFeatureEnabledByWorkspace(result))
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }

    /**
     * Holds the String class, looked up on the first register call and reused after that.
     */
    public static Class stringClass;
    public static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    public static void register() {
		QueryManager.getInstance().registerFunction(new QueryBuilder() {
			public Query execute(Query query[])
					throws QueryException {

				// Only the first argument of the call becomes the operand.
				return new FeatureEnabledQuery(query[0]);
			}
		}, "isFeatureEnabledByWorkspace", null, new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });

    }
}
