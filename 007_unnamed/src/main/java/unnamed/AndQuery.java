/*
 * Boolean AND node for the query language: both operand queries run against the same Context, and
 * the result is Boolean.TRUE or Boolean.FALSE. register hands the QueryManager singleton a builder
 * that wraps the first two parsed operands under the name "&&".
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class AndQuery extends BooleanQuery {

  public Query left;
  public Query right;
  public AndQuery(Query left, Query right) {
    this.left = left;
    this.right = right;
  }

  public Object execute(Context context) {
    // right operand is only evaluated when the left one is true
    return (((Boolean)left.execute(context)).booleanValue() && ((Boolean)right.execute(context)).booleanValue()) ? Boolean.TRUE : Boolean.FALSE;
  }

  public static void register() {
      QueryManager.getInstance().registerFunction(new QueryBuilder() {
        public Query execute(Query ops[])
            throws QueryException {
          return new AndQuery(ops[0], ops[1]);
        }
      }, "&&", null, new Class[] {Boolean.class, Boolean.class});
  }

  public String toString() {
    // Renders as "left && right"; the leading empty string makes Java concatenation print a null
    // operand as "null" instead of calling a method on it.
    return "" + left + " && " + right;
  }
}
