/*
 * Defines the query function "diagramIcons", which takes one String argument. On execution it
 * evaluates that argument to an icon name and returns a DiagramIconSequence over the diagram
 * prototypes. The Class objects for String and StringSequence are loaded by name on first need and
 * cached in static fields.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.function.UnaryOperation;

public class DiagramIconsFunction implements Query
{
    /**
     * Evaluated on every execute, so the icon name can differ from one context to the next.
     */
    public Query argQuery;
    private static Class stringClass;
    private static Class stringSequenceClass;

    public DiagramIconsFunction( final Query argQuery )
    {
        this.argQuery = argQuery;
    }

    /**
     * Converts the checked ClassNotFoundException into a NoClassDefFoundError so callers need no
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
        // An argument that yields a non-String throws ClassCastException here.
        final String iconName = (String)argQuery.execute( c );
        final UnaryOperation iconOperation = new DiagramIconOperation( iconName );
        return new DiagramIconSequence( iconOperation );
    }

    public Class getResultClass()
    {
        // Loads the class on the first call and returns the cached value afterwards.
        return ( stringSequenceClass != null ? stringSequenceClass : ( stringSequenceClass = loadClass(
                "com.cyrenia.component.query.StringSequence" ) ) );
    }

    public static void register()
    {
        QueryManager.getInstance().registerFunction(  new QueryBuilder()
        {
            public Query execute( final Query args[] ) throws QueryException
            {
                // Uses only args[0], matching the one-element String parameter list given at
                // registration.
                return new DiagramIconsFunction( args[0] );
            }
        }, "diagramIcons", null, new Class[] { ( stringClass != null ? stringClass : ( stringClass = loadClass( "java.lang.String" ) ) )
                } );
    }
}
