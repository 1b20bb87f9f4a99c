/*
 * Provides the query function "getSubproperty", which returns a subproperty of a given RwiProperty
 * by name. execute evaluates the property query first and then the name query, and returns null as
 * soon as either yields null. Otherwise it returns getProperty(name) from the property's
 * getSubproperties(). Property queries such as getDGRwiProperty can feed the first argument, since
 * its declared type is RwiProperty. registerSelf must run before the function can be used.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.rwi.RwiProperty;

public class QGetSubproperty extends StringQuery {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QGetSubproperty( Query rwiPropertyQuery, Query parameterQuery ) {
        // parameters[0] becomes the property query and parameters[1] the name query, matching the
        // registered parameter order.
        m_rwiPropertyQuery = rwiPropertyQuery;
        m_parameterQuery = parameterQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        // The result is cast to RwiProperty. Any other non-null type raises ClassCastException.
        RwiProperty rwiProperty = (RwiProperty) m_rwiPropertyQuery.execute( context );
        // A null property stops evaluation before the name query runs.
        if( rwiProperty == null ) {
            return null;
        }
        String name = (String) m_parameterQuery.execute( context );
        // A null name returns null instead of being passed to getProperty.
        if( name == null ) {
            return null;
        }

        // Whatever getProperty returns for the name, including for a missing subproperty, passes
        // straight through.
        return rwiProperty.getSubproperties().getProperty( name );
    }

    public static void registerSelf() {
        // Declares two parameters, RwiProperty then String, with GenDocQueryContext as the context
        // class.
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QGetSubproperty( parameters[0], parameters[1] );
            }
        },
            "getSubproperty",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { rwiPropertyClass != null ? rwiPropertyClass : (rwiPropertyClass = classForName( "com.cyrenia.openapi.rwi.RwiProperty" )),
                stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
    }

    /**
     * Yields the property whose subproperties are searched.
     */
    private Query m_rwiPropertyQuery;
    private Query m_parameterQuery;
    static Class genDocQueryContextClass;
    /**
     * Loaded lazily on first registration and reused afterwards.
     */
    static Class rwiPropertyClass;
    static Class stringClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping its message.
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
