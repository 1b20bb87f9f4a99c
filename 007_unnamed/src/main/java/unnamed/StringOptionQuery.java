/*
 * Returns a string option of the current diagram, looked up on its RwiDiagram under the key
 * prefixed with "option.". Its builder is an anonymous QueryBuilder inside register, so
 * getStringOption has no separate builder class.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.impl.gdi.gde.Diagram;

public class StringOptionQuery extends StringQuery {
    /**
     * A ConstantQuery key is turned into the full option key once here; for any other key query,
     * optionKey stays null and execute builds the key on each call.
     */
    public StringOptionQuery(Query query) {
        keyQuery = null;
        keyQuery = query;
        if(keyQuery instanceof ConstantQuery)
            optionKey = "option." + (String)query.execute(null);
    }

    public static Class class$(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Returns null for a null context, and otherwise returns whatever getOption gives, null
     * included, with no default. Example: key "style" looks up option.style.
     */
    public Object execute(Context context) {
        if(context == null)
            return null;
        String s = optionKey;
        if(optionKey == null)
            s = "option." + keyQuery.execute(context);
        // The diagram's object is cast to RwiDiagram without a check.
        Diagram diagram = ((DiagramQueryContext)context.getInstanceOf(QueryTypes.diagramContextClass())).getDiagram();
        RwiDiagram rwidiagram = (RwiDiagram)diagram.getObject();
        return rwidiagram.getOption(s);
    }

    public static void register(Class aclass[]) {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {

            public Query execute(Query qs[]) throws QueryException {
                return new StringOptionQuery(qs[0]);
            }

        }

        , "getStringOption",
        aclass, new Class[] {
            (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
        });
    }

    public static Class class$java$lang$String;

    public String optionKey = null;
    public Query keyQuery;
}
