/*
 * Provides the query function "getDGRwiProperty", which returns the property that the generator
 * context stores for a given name. execute evaluates its one argument to a String and passes it to
 * getDGRwiProperty on the GnrContext from GenDocQueryContext. The class implements Query directly
 * instead of extending a typed base, so it reports its own result class, RwiProperty. That is the
 * same class that getSubproperty and hasSubproperty in this package declare for their first
 * parameter.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;

public class QGetDGRwiProperty implements Query {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QGetDGRwiProperty( Query parameterQuery ) {
        // Kept unevaluated and run again on each execute call.
        m_parameterQuery = parameterQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        // The cast requires the GenDocQueryContext named at registration.
        GenDocQueryContext myContext = (GenDocQueryContext) context;
        String parameter = (String) m_parameterQuery.execute( context );
        // A null parameter returns null before the GnrContext is consulted.
        if( parameter == null ) {
            return null;
        }

        // The GnrContext's result is returned unchanged.
        return myContext.getGnrContext().getDGRwiProperty( parameter );
    }

    public static void registerSelf() {
        // The builder wraps parameters[0] only. The registration declares one String parameter.
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QGetDGRwiProperty( parameters[0] );
            }
        },
            "getDGRwiProperty",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
    }

    /**
     * Reports RwiProperty as the result type. The class is loaded by name on the first call and
     * cached in rwiPropertyClass.
     */
    public Class getResultClass() {
        return rwiPropertyClass != null ? rwiPropertyClass : (rwiPropertyClass = classForName( "com.cyrenia.openapi.rwi.RwiProperty" ));
    }

    private Query m_parameterQuery;
    /**
     * Filled lazily by getResultClass, not by registerSelf.
     */
    static Class rwiPropertyClass;
    static Class genDocQueryContextClass;
    static Class stringClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so the lazy loads can appear inside
     * expressions.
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
