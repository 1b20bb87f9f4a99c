/*
 * Boolean query registered as "isGlobalOptions" that yields TRUE when the context's config level
 * has no "$diagram" level anywhere in its base-level chain, including itself. It needs both the
 * config core and the level. Without either, or without the context object, it returns FALSE.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.tools.ClassMap;

public class GlobalOptionsQuery extends BooleanQuery {

    public Query query;

    public Object execute(Context context) {
        ConfigLevelContext contextObject = (ConfigLevelContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.configUI.inspector.query.ConfigLevelContext"));
        if (contextObject == null) {
            return Boolean.FALSE;
        }

        // The config core supplies getBaseLevel for the walk below.
        ConfigCoreRO configCore = contextObject.getConfigCore();
        if (configCore == null) {
            return Boolean.FALSE;
        }

        ConfigLevel configLevel = contextObject.getConfigLevel();
        if (configLevel == null) {
            return Boolean.FALSE;
        }

        // Example: L has base P, whose base is null, so the loop ends on null and the result is
        // TRUE. If L's base is "$diagram", or L itself is "$diagram", the loop stops on that level
        // and the result is FALSE.
        while ((configLevel != null) && (!"$diagram".equals(configLevel.getName()))) {
            configLevel = configCore.getBaseLevel(configLevel);
        }
        if (configLevel == null) {
            // no $diagram level parent found --> global options
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            // Built with no arguments; only the context class is declared at registration.
            public Query execute(Query[] inputParameters) throws QueryException {
                return new GlobalOptionsQuery();
            }
        },
            "isGlobalOptions",
            new Class[]{ClassMap.forName("com.cyrenia.together.impl.configUI.inspector.query.ConfigLevelContext")},
            new Class[]{});
    }
}
