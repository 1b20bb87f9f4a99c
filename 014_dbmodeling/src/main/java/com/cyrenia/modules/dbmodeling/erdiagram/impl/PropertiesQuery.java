/*
 * A query function, registered as "stringProperties", that yields the values of every property
 * with a given name on a model element. execute evaluates the element subquery to an owner,
 * unwraps its element and evaluates the name subquery. It then returns a sequence whose elements()
 * builds a new filtered enumeration over the element's properties on each call. registerSelf must
 * run once before the query manager knows the function, and its builder passes the two argument
 * queries in order.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringSequence;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class PropertiesQuery implements Query {
    private Query myElement;
    private Query myPropertyName;

    public PropertiesQuery(Query element, Query propertyName) {
        myElement = element;
        myPropertyName = propertyName;
    }

    public Object execute(Context context) {
        RwiElementOwner symbol =
            (RwiElementOwner)myElement.execute(context);
        // A null from either argument query, or a missing element, ends evaluation with null
        // rather than with an empty sequence.
        if (symbol == null)
            return null;
        final RwiElement element = ((RwiElementService)symbol).getRwiElement();
        if (element == null)
            return null;
        final String propertyName = (String)myPropertyName.execute(context);
        if (propertyName == null)
            return null;
        final UnaryOperation filter = new UnaryOperation() {
            // Turns each RwiProperty into its value; anything else maps to null.
            public Object execute(Object arg) {
                return arg instanceof RwiProperty ? ((RwiProperty)arg).getValue() : null;
            }
        };
        return new StringSequence() {
            public Enumeration elements() {
                return new FilterEnumeration(
                    ((RwiPropertyMap)element).properties(propertyName), filter);
            }
        };
    }

    static Class classForName(String pClassName) {
        try {
            // Converts a missing class into NoClassDefFoundError, which is unchecked, so the lazy
            // class lookups below need no throws clause.
            return Class.forName(pClassName);
        }
        catch(ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class stringClass;
    static Class rwiPropertySequenceClass;
    /**
     * Loads the StringSequence class on the first call and caches it in the static field, so later
     * calls reuse it.
     */
    public Class getResultClass() {
        return rwiPropertySequenceClass != null ? rwiPropertySequenceClass :
            (rwiPropertySequenceClass =
            classForName(
                "com.cyrenia.component.query.StringSequence"
        ));
    }

    public static void registerSelf() {
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] parameters) throws QueryException {
                    return new PropertiesQuery(parameters[0], parameters[1]);
                }
            },
            "stringProperties",
            null,
            new Class[] {
                ClassMap.forName(
                    "com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                stringClass != null ? stringClass : (stringClass = classForName(
                    "java.lang.String")) }
        );
    }

}
