/*
 * Query function "systemProperty" that evaluates its single string operand and returns the Java
 * system property of that name. A null operand result yields null, and so does an unset property,
 * because System.getProperty returns null then. register declares the argument type as String,
 * resolving the class once and caching it in stringClass.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

public class SystemPropertyQuery extends StringQuery
{
    public SystemPropertyQuery(Query query)
    {
        operand = query;
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers such as register need
     * no checked-exception handling.
     */
    public static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public Object execute(Context context)
    {
        String prop = (String)operand.execute(context);
        if (prop == null)
        {
            return null;
        } else
        {
            return System.getProperty(prop);
        }
    }

    public static void register()
    {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {

            public Query execute(Query q[])
                throws QueryException
            {
                return new SystemPropertyQuery(q[0]);
            }

            },
                                                    "systemProperty", null, new Class[] {
                                                        stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
                                                    });
    }

    public String toString()
    {
        // An operand whose text form is "x" prints as systemProperty(x).
        return (new StringBuffer("systemProperty(")).append(operand).append(")").toString();
    }

    public Query operand;
    public static Class stringClass;
}
