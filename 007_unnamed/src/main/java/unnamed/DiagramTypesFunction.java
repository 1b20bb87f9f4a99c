/*
 * Defines the query function "diagramTypes", which takes no arguments and returns a new
 * DiagramTypesSequence on each execution. Its result class, StringSequence, is loaded by name once
 * and cached.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class DiagramTypesFunction implements Query
{
    private static Class stringSequenceClass;

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so callers need no checked
     * handler.
     */
    private static Class loadClass( final String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( final ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    public Object execute( final Context c )
    {
        // The context is ignored; every call yields a fresh sequence.
        return new DiagramTypesSequence();
    }

    public Class getResultClass()
    {
        // Loads the class on the first call and reuses it afterwards.
        return ( stringSequenceClass != null ? stringSequenceClass : ( stringSequenceClass = loadClass(
                "com.cyrenia.component.query.StringSequence" ) ) );
    }

    public static void register()
    {
        // Registered with an empty parameter list, so the function takes no arguments.
        QueryManager.getInstance().registerFunction(  new QueryBuilder()
        {
            public Query execute( final Query args[] ) throws QueryException
            {
                return new DiagramTypesFunction();
            }
        }, "diagramTypes", null, new Class[] {} );
    }
}
