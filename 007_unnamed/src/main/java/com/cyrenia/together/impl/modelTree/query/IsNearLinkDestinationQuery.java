/*
 * Implements isNearLinkDestination, a predicate with no arguments that reports the matching flag
 * of the ModelTreeMenuContext found in the query context.
 */
package com.cyrenia.together.impl.modelTree.query;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.modelTree.ModelTreeMenuContext;
import com.cyrenia.together.tools.ClassMap;

public class IsNearLinkDestinationQuery extends BooleanQuery {

  /**
   * Maps the primitive flag onto the shared Boolean constants instead of allocating a new Boolean.
   */
  public Object execute(Context context) {
    ModelTreeMenuContext modelContext = (ModelTreeMenuContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.modelTree.ModelTreeMenuContext"));
    return modelContext.isNearLinkDestination() ? Boolean.TRUE : Boolean.FALSE;
  }

  public static void registerSelf() {
    // Declares ModelTreeMenuContext as the only context class, which is the instance execute
    // reads, and takes no arguments.
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] parameters) throws QueryException {
        return new IsNearLinkDestinationQuery();
      }
    }, "isNearLinkDestination", new Class[]{
                                  ClassMap.forName("com.cyrenia.together.impl.modelTree.ModelTreeMenuContext")
                                }, new Class[0]);
  }
}
