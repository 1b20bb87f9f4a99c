/*
 * Provides the query function "getDGOption", which returns a report option by name. execute
 * evaluates its one argument to an option name. It then reads the report generator from the
 * GenDocQueryContext and returns getReportOption for that name unchanged. registerSelf must be
 * called before query text can use the function, and the registration declares GenDocQueryContext
 * as the context and one String parameter.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;

public class QGetDGOption extends StringQuery {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QGetDGOption( Query optionNameQuery ) {
        // Evaluated anew on each execute call, so the option name can come from any String
        // expression.
        m_optionNameQuery = optionNameQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        // Requires a GenDocQueryContext; the registration declares that class for this reason.
        GenDocQueryContext myContext = (GenDocQueryContext) context;
        String optionName = (String) m_optionNameQuery.execute( context );
        if( optionName == null ) {
            // A null name returns null without touching the report generator.
            return null;
        }

        // Whatever getReportOption returns, including null, is passed straight back to the query
        // engine.
        return myContext.getReportGenerator().getReportOption( optionName );
    }

    public static void registerSelf() {
        // The builder wraps parameters[0] only.
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QGetDGOption( parameters[0] );
            }
        },
            "getDGOption",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
    }

    private Query m_optionNameQuery;
    /**
     * Cached on first registration, so the class lookup by name happens only while the field is
     * null.
     */
    static Class genDocQueryContextClass;
    static Class stringClass;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError.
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
