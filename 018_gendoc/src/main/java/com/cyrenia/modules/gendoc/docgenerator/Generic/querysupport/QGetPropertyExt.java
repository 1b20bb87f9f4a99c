/*
 * Provides the query function "getPropertyExt", which reads a named property from an element given
 * as an argument rather than from the generator's current element. execute evaluates the element
 * query first and then the name query. A null from either gives null. If the element differs from
 * the GnrContext's m_rwiObject, the context is duplicated and the copy is pointed at that element,
 * so the context held by GenDocQueryContext is not reassigned. The property values come from
 * getPropertyValue with a MetaTypeProperty and are merged into one string with ", ".
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

import java.util.Vector;

public class QGetPropertyExt extends StringQuery {
    //--------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------
    public QGetPropertyExt( Query rwiElementQuery, Query propertyNameQuery ) {
        // The argument order matches the builder, which passes parameters[0] as the element query
        // and parameters[1] as the name query.
        m_rwiElementQuery = rwiElementQuery;
        m_propertyNameQuery = propertyNameQuery;
    }

    //--------------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------------
    public Object execute( Context context ) {
        // The element is evaluated first. If it is null, the name query is never run.
        RwiElementOwner rwiElementOwner = (RwiElementOwner) m_rwiElementQuery.execute( context );
        if( rwiElementOwner == null ) {
            return null;
        }
        // Evaluated only after a non-null element has been found.
        String propertyName = (String) m_propertyNameQuery.execute( context );
        if( propertyName == null ) {
            return null;
        }

        GnrContext gnrContext = ((GenDocQueryContext) context).getGnrContext();
        // The comparison is by reference (!=), so an equal but distinct element object also causes
        // a duplicate.
        if( gnrContext.m_rwiObject != ((RwiElementService) rwiElementOwner).getRwiElement() ) {
            // The context is duplicated before m_rwiObject is assigned; assigning on the original
            // would change the context that the surrounding query sees. When the element already
            // matches, the original context is used as-is.
            gnrContext = gnrContext.duplicate();
            gnrContext.m_rwiObject = ((RwiElementService) rwiElementOwner).getRwiElement();
        }

        // Raw Vector from getPropertyValue; its contents are handed to mergeStrings.
        @SuppressWarnings("rawtypes")
        Vector v = gnrContext.getPropertyValue( new MetaTypeProperty( propertyName ) );
        return MiscUtils.mergeStrings( v, ", " );
    }

    public static void registerSelf() {
        // Registers two parameter classes, RwiElementOwner and then String, in the same order the
        // builder reads parameters[0] and parameters[1].
        QueryManager.getInstance().registerFunction( new QueryBuilder() {
            public Query execute( Query[] parameters ) throws QueryException {
                return new QGetPropertyExt( parameters[0], parameters[1] );
            }
        },
            "getPropertyExt",
            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = classForName( "com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext" )) },
            new Class[] { rwiElementOwnerClass != null ? rwiElementOwnerClass : (rwiElementOwnerClass = classForName( "com.cyrenia.together.service.rwi.query.RwiElementOwner" )),
                          stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) } );
    }

    /**
     * Query that yields the element, as an RwiElementOwner that must also be an RwiElementService.
     */
    private Query m_rwiElementQuery;
    private Query m_propertyNameQuery;
    static Class genDocQueryContextClass;
    /**
     * Loaded by name on first registration, like the other cached Class fields.
     */
    static Class rwiElementOwnerClass;
    static Class stringClass;

    /**
     * Converts the checked lookup failure into NoClassDefFoundError.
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
