/*
 * Query function getDestination: evaluates its single operand to an RwiElementOwner, unwraps the
 * RwiElement it holds and, when that element is an RwiLink, returns the link's destination. Every
 * other case yields null, so callers see the same null for a missing owner and for a non-link
 * element.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class DestinationQuery extends RwiElementQuery {
  public Query operand;

  public DestinationQuery(Query operand) {
    this.operand = operand;
  }

  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return null;

    RwiElement element = owner.getRwiElement();
    // instanceof is also false for a null element, so a null RwiElement returns null here without
    // a separate check.
    if (!(element instanceof RwiLink))
      return null;

    return ((RwiLink)element).getDestination();
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new DestinationQuery(ops[0]);
      }
    }, "getDestination", null, new Class[]
      {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
  }
}
