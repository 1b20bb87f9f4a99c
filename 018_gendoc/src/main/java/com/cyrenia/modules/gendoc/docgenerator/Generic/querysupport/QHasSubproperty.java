/*
 * Provides the query function "hasSubproperty", the test counterpart of getSubproperty. execute
 * evaluates an RwiProperty and then a name, and returns a Boolean from hasProperty on the
 * property's subproperties. A null from either argument makes the result null rather than a
 * Boolean, so callers can see three outcomes: TRUE, FALSE or null. registerSelf must run before
 * the function is available, and the parameters are declared in the order RwiProperty, String.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiProperty;

public class QHasSubproperty extends BooleanQuery {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QHasSubproperty( Query rwiPropertyQuery, Query parameterQuery ) {
        // Stored unevaluated; both queries are re-run on every execute call.
        m_rwiPropertyQuery = rwiPropertyQuery;
        m_parameterQuery = parameterQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        // A non-RwiProperty result raises ClassCastException here.
        RwiProperty rwiProperty = (RwiProperty) m_rwiPropertyQuery.execute( context );
        // The result is null, not FALSE, when no property is found, and the name query is skipped.
        if( rwiProperty == null ) {
            return null;
        }
        String name = (String) m_parameterQuery.execute( context );
        // A null name also gives null rather than a Boolean.
        if( name == null ) {
            return null;
        }

        // The primitive from hasProperty is boxed into a new Boolean. For example, a property
        // whose subproperties contain the name gives TRUE.
        return new Boolean( rwiProperty.getSubproperties().hasProperty( name ) );
    }

    public static void registerSelf() {
        // The builder maps parameters[0] and parameters[1] to the property and name queries in the
        // declared order.
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QHasSubproperty( parameters[0], parameters[1] );
            }
        },
            "hasSubproperty",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { rwiPropertyClass != null ? rwiPropertyClass : (rwiPropertyClass = classForName( "com.cyrenia.openapi.rwi.RwiProperty" )),
                stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
    }

    private Query m_rwiPropertyQuery;
    private Query m_parameterQuery;
    static Class genDocQueryContextClass;
    /**
     * Loaded by name on first registration, then reused.
     */
    static Class rwiPropertyClass;
    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError.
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
