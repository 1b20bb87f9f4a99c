/*
 * Provides the isImported() query function, which takes no arguments and tells whether the current
 * element of the GenDocQueryContext is an imported reference. registerSelf registers a builder
 * that creates a new instance for each use in a query.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic.querysupport;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 * Implements Open Together Query --- isImported()
 * 
 */
public class QIsImported extends BooleanQuery
{

    /**
     * Any element that is not an RwiReference, null included, gives false instead of an error.
     */
    public Object execute(Context context)
    {
        Object rwiObject = ((GenDocQueryContext)context).getRwiObject();
        return new Boolean(rwiObject instanceof RwiReference ? ((RwiReference)rwiObject).isImported() : false);
    }
    
  public static void registerSelf() {
    // Registered with a null argument-type list; the builder ignores its parameters.
    QueryManager.getInstance().registerFunction(
      new QueryBuilder() {
        public Query execute(Query[] parameters) throws QueryException {
          return new QIsImported();
        }
      },
      "isImported",
      new Class[] {
        (genDocQueryContextClass != null) ? genDocQueryContextClass : (genDocQueryContextClass =loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")),
      },
      null
    );
  }
    
  /**
   * Resolves a class by name and turns a missing class into an error; it fills
   * genDocQueryContextClass on first use.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  static Class genDocQueryContextClass;
}
