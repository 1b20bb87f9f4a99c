/*
 * Resolves an id to an international resource string inside the query framework. registerSelf
 * installs a builder in the shared QueryManager, passing "[]" and a single String parameter type.
 * When the argument is a constant, the lookup runs once at build time and yields a ConstantQuery.
 * Otherwise, an InternalizationQuery evaluates the id query on each execution and looks it up
 * then.
 */
package com.cyrenia.together.impl.configCore.query;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.service.config.util.PropertyUtil;

public class InternalizationQuery extends StringQuery {

  private Query myId;

  public InternalizationQuery(Query id) {
    myId = id;
  }

  /**
   * Executes the query.
   * @param c The execution context.
   * @return The execution result.
   */
  public Object execute(Context c) {
    // The id query runs against the caller's context, and a null id returns null without a lookup.
    String id = (String) myId.execute(c);
    return (id == null) ? null : PropertyUtil.getInternationalResource(id);
  }

  /**
   * Registers internalization functionality in <em>QueryManager</em>
   */
  public static void registerSelf() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] params) throws QueryException {
        if (params[0] instanceof ConstantQuery) {
          // A constant argument is executed with a null context and resolved here, so the lookup
          // is not repeated on each execution.
          String name = (String) params[0].execute(null);
          return new ConstantQuery((name != null) ? PropertyUtil.getInternationalResource(name): null);
        } else {
          return new InternalizationQuery(params[0]);
        }
      }
    }, "[]", null, new Class[]{String.class});
  }

  /**
   * Returns the string representation of this query
   */
  public String toString() {
    // Wraps the id query's text in brackets, so an id printing as key gives [key].
    return new StringBuffer("[").append(myId.toString()).append("]").toString();
  }
}
