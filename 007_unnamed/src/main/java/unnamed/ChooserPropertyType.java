package unnamed;

import com.cyrenia.component.query.AdvancedQueryBuilderAdapter;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.component.query.QueryPropertiesBuilderAdapter;
import com.cyrenia.together.tools.ClassMap;

/**
 * Inspector item "ChooserProperty": a property edited with an element chooser. Its "condition"
 * query says whether the chooser is offered, its "type" query is the field query of the property
 * (OperationField, StringField ...); PropertyInspectorBuilder reads both.
 */
public class ChooserPropertyType extends AbstractQuery {
    public Query conditionQuery;
    public Query typeQuery;

    public ChooserPropertyType(Query query) {
        // The argument is evaluated once, with a null context, to read its named sub-queries.
        QueryProperties properties = (QueryProperties) query.execute(null);
        conditionQuery = properties.getProperty("condition");
        typeQuery = properties.getProperty("type");
    }

    public Query getConditionQuery() {
        return conditionQuery;
    }

    public Query getTypeQuery() {
        return typeQuery;
    }

    /** The editor is the one the type query makes. */
    public Object execute(Context context) {
        return typeQuery != null ? typeQuery.execute(context) : null;
    }

    public static void registerPropertyType() {
        final QueryPropertiesBuilderAdapter propertiesBuilder = new QueryPropertiesBuilderAdapter() {
            public Class getPropertyClass(String name) throws QueryException {
                return name.equalsIgnoreCase("condition") ? Boolean.class : null;
            }

            public Class[] getPropertyContextTypes(String name, Class[] contextTypes) throws QueryException {
                return name.equalsIgnoreCase("condition") || name.equalsIgnoreCase("type") ? contextTypes : null;
            }
        };
        QueryManager.getInstance().registerFunction(new AdvancedQueryBuilderAdapter() {
            public Query execute(Query[] args) {
                return new ChooserPropertyType(args[0]);
            }

            public QueryPropertiesBuilder getBuilderForQueryPropertiesParameter(Query[] args, Class[] argHints) {
                return propertiesBuilder;
            }
        }, "ChooserProperty",
                new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")},
                new Class[]{ClassMap.forName("com.cyrenia.component.query.QueryProperties")});
    }
}
