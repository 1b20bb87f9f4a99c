/*
 * Query function findElement: evaluates one String operand as an element name and looks it up in
 * the model returned by RwiModelAccess.getModel().
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

public class FindElementQuery extends RwiElementQuery {
  public Query nameQuery;

  public FindElementQuery(Query nameQuery) {
    this.nameQuery = nameQuery;
  }

  public Object execute(Context context) {
    String name = (String)nameQuery.execute(context);
    // A null name skips the model lookup entirely and makes the whole query yield null.
    if (name == null)
      return null;

    return RwiModelAccess.getModel().findElement(name);
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
        public Query execute(Query ops[])
            throws QueryException {
          // The builder reads only ops[0], matching the single String operand type registered
          // below.
          return new FindElementQuery(ops[0]);
        }
      }, "findElement", null, new Class[] {String.class});
  }
}
