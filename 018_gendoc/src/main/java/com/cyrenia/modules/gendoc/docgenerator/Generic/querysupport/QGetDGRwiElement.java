/*
 * Provides the query function "getDGRwiElement", which returns the element the generator context
 * stores for a given name. execute evaluates its one argument to a String and passes it to
 * getDGRwiElement on the GnrContext held by the GenDocQueryContext. The class extends
 * RwiElementQuery, so the engine can treat the result as an element. registerSelf must run first,
 * and it declares GenDocQueryContext as the context and one String parameter.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

public class QGetDGRwiElement extends RwiElementQuery {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QGetDGRwiElement( Query parameterQuery ) {
        // Stored unevaluated and re-run on every execute call.
        m_parameterQuery = parameterQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        // Cast assumes the engine supplies the GenDocQueryContext declared at registration.
        GenDocQueryContext myContext = (GenDocQueryContext) context;
        String parameter = (String) m_parameterQuery.execute( context );
        // A null parameter gives a null result, and the GnrContext is never asked.
        if( parameter == null ) {
            return null;
        }

        // The value from getDGRwiElement, which may be whatever the GnrContext holds, is returned
        // without further checks.
        return myContext.getGnrContext().getDGRwiElement( parameter );
    }

    public static void registerSelf() {
        // The builder uses only the first parsed argument.
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QGetDGRwiElement( parameters[0] );
            }
        },
            "getDGRwiElement",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
    }

    private Query m_parameterQuery;
    /**
     * Set lazily by registerSelf and reused on later calls.
     */
    static Class genDocQueryContextClass;
    static Class stringClass;

    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, keeping its message.
     */
    static Class classForName( String className ) {
        try {
            return Class.forName( className );
        }
        catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}


//-----------------------------------------------------------
// END OF FILE
//-----------------------------------------------------------
