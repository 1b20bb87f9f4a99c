/*
 * Provides two query functions, "getDGField" and "getDGVariable", that both build the same
 * QGetDGField from their first argument and therefore behave the same way. execute evaluates the
 * argument to a field name and wraps it in a DGField. It then asks the GnrContext held by the
 * GenDocQueryContext for that field's values, passing null as the second argument. The returned
 * Vector goes to MiscUtils.mergeStrings with ", ", which yields a single string result.
 * registerSelf must run before either name can be used in a query.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;
import com.cyrenia.modules.gendoc.templatemanager.DGField;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.util.Vector;

public class QGetDGField extends StringQuery {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QGetDGField( Query fieldNameQuery ) {
        // The name query is run again on every execute call, so one built query can give different
        // fields in different contexts.
        m_fieldNameQuery = fieldNameQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        // The cast assumes the engine passes the GenDocQueryContext named as the context class at
        // registration; any other context type raises ClassCastException.
        GenDocQueryContext myContext = (GenDocQueryContext) context;
        String fieldName = (String) m_fieldNameQuery.execute( context );
        // A null field name gives a null result, and the GnrContext is not queried.
        if( fieldName == null ) {
            return null;
        }

        // Raw Vector, because getDGFieldValue returns an untyped Vector; only its contents matter
        // to mergeStrings.
        @SuppressWarnings("rawtypes")
        Vector v = myContext.getGnrContext().getDGFieldValue( new DGField( fieldName ), null );
        return MiscUtils.mergeStrings( v, ", " );
    }

    /**
     * Two registrations with identical signatures. The first fills the cached Class fields and the
     * second reuses them.
     */
    public static void registerSelf() {
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QGetDGField( parameters[0] );
            }
        },
            "getDGField",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
        // Alias registration: "getDGVariable" builds exactly the same query as "getDGField".
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QGetDGField( parameters[0] );
            }
        },
            "getDGVariable",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
    }

    /**
     * Query that yields the field name. It is evaluated against the caller's context.
     */
    private Query m_fieldNameQuery;
    /**
     * Lazily loaded Class objects, shared by both registrations in registerSelf.
     */
    static Class genDocQueryContextClass;
    static Class stringClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the lookups can be used inline in
     * the registration arguments.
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
