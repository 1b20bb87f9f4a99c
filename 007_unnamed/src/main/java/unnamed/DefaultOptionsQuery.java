/*
 * Boolean query registered as "isDefaultOptions" that yields TRUE only when the context holds a
 * ConfigLevelContext whose config level is named "$default". A missing context object or missing
 * level gives FALSE.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.configCore.ConfigLevelRO;
import com.cyrenia.together.tools.ClassMap;

public class DefaultOptionsQuery extends BooleanQuery {

    public Query query;

    public Object execute(Context context) {
        // The context class is resolved by name through ClassMap, matching the class given at
        // registration.
        ConfigLevelContext contextObject = (ConfigLevelContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.configUI.inspector.query.ConfigLevelContext"));
        if (contextObject == null) {
            return Boolean.FALSE;
        }

        ConfigLevelRO configLevel = contextObject.getConfigLevel();
        if (configLevel == null) {
            return Boolean.FALSE;
        }
        if (configLevel.getName().equals("$default")) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static void register() {
        // Registered with one context class and no argument types, so the builder ignores
        // inputParameters.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] inputParameters) throws QueryException {
                return new DefaultOptionsQuery();
            }
        },
            "isDefaultOptions",
            new Class[]{ClassMap.forName("com.cyrenia.together.impl.configUI.inspector.query.ConfigLevelContext")},
            new Class[]{});
    }
}
