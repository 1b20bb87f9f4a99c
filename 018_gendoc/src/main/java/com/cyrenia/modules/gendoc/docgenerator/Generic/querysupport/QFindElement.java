/*
 * Provides the query function "findElement", which looks up a model element by its unique name.
 * registerSelf must run before any query text can call the function; it gives QueryManager a
 * builder that wraps the first parsed argument in a new QFindElement. Each execute call evaluates
 * that argument against the current context to get the name, then asks the model from
 * RwiModelAccess for the matching element. Because the name comes from a nested query, any
 * expression that yields a String can supply it.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

public class QFindElement extends RwiElementQuery {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QFindElement( Query parameterQuery ) {
        // The argument is stored unevaluated and run again on every execute call, so the name can
        // differ per context.
        m_parameterQuery = parameterQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        GenDocQueryContext myContext = (GenDocQueryContext) context;
        String uniqueName = (String) m_parameterQuery.execute( context );
        // A null name gives a null result, and the model is never consulted.
        if( uniqueName == null ) {
            return null;
        }
        // The model is fetched on every call rather than held in a field.
        RwiModel model = RwiModelAccess.getModel();
        return model.findElement( uniqueName );
    }

    public static void registerSelf() {
        // The builder reads only parameters[0]. The registration names GenDocQueryContext as the
        // context class and declares one String parameter.
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QFindElement( parameters[0] );
            }
        },
            "findElement",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
    }

    private Query m_parameterQuery;
    /**
     * Filled on first use by the conditional expressions in registerSelf, so Class.forName runs
     * for these names only while the field is still null.
     */
    static Class genDocQueryContextClass;
    static Class stringClass;

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError with the same message,
     * so the lookup can sit inside an expression without a try block.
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
