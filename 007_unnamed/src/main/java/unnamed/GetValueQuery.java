/*
 * Query function getValue: evaluates one operand to an RwiProperty and returns that property's
 * value as a StringQuery result. A null property gives null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.rwi.RwiProperty;

public class GetValueQuery extends StringQuery {

  public Query operand;

  public GetValueQuery(Query operand) {
    this.operand = operand;
  }

  public Object execute(Context context) {
    RwiProperty property = (RwiProperty)operand.execute(context);
    if (property == null)
      return null;

    return property.getValue();
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[]) throws QueryException {
        // The only registered operand type is RwiProperty, so the builder reads only ops[0].
        return new GetValueQuery(ops[0]);
      }
    }, "getValue", null, new Class[] {RwiProperty.class});
  }
}
