/*
 * Provides the query function "getContainingDiagram", which returns the diagram that the current
 * model reports for a given element. The single argument is a query that yields an
 * RwiElementOwner. execute runs that query, takes the underlying model element through
 * RwiElementService.getRwiElement, and passes it to RwiModel.findDiagramFor. registerSelf must run
 * before query text can use the function. Unlike its neighbours, the registration passes null as
 * the parameter class list.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.query.RwiDiagramQuery;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

public class QGetContainingDiagram extends RwiDiagramQuery {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QGetContainingDiagram( Query parameterQuery ) {
        // Kept unevaluated and re-run on each execute call.
        m_parameterQuery = parameterQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        // The result is cast to RwiElementOwner and then to RwiElementService, so an object that
        // is not both fails here with ClassCastException.
        RwiElementOwner rwiElementOwner = (RwiElementOwner) m_parameterQuery.execute( context );
        // A null owner gives a null result before the model is fetched.
        if( rwiElementOwner == null ) {
            return null;
        }
        RwiModel model = RwiModelAccess.getModel();
        return model.findDiagramFor( ((RwiElementService) rwiElementOwner).getRwiElement() );
    }

    public static void registerSelf() {
        // The builder takes only parameters[0]. The context class is GenDocQueryContext, and null
        // stands in the parameter-class position.
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QGetContainingDiagram( parameters[0] );
            }
        },
            "getContainingDiagram",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            null );
    }

    private Query m_parameterQuery;
    /**
     * Loaded once by name on first registration and reused afterwards.
     */
    static Class genDocQueryContextClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping the message.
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
