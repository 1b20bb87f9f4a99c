/*
 * Adds the numeric results of two subqueries and registers a builder under "+" whose two
 * parameters are typed as Number. The builder makes params[0] the left operand and params[1] the
 * right one, and each execute evaluates both against the same context.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.NumberQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/**
 * Query which adds two numbers; it is registered with the name "+".
 */
public class AddQuery extends NumberQuery
{
  public Query left;

  public Query right;

  public AddQuery(Query h, Query h2)
  {
    left = h;
    right = h2;
  }


  /**
   * Evaluates left, then right, casts each result to Number and sums their double values, so
   * Integer 2 and Integer 3 give Double 5.0.
   */
  public Object execute(Context context)
  {
    return new Double( ((Number) left.execute(context)).doubleValue() +
                       ((Number) right.execute(context)).doubleValue());
  }

  /**
   * Caches java.lang.Number for register, where the first array element loads it and the second
   * reuses it.
   */
  private static Class numberClass;
  private static Class classForName(String className) {
    try {
      return Class.forName(className);
    }catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(
           new QueryBuilder(){
            public Query execute(Query[] params) throws QueryException {
              return new AddQuery(params[0], params[1]);
            }
          },
          "+",
          null,
	 new Class[]{numberClass!=null? numberClass : ( numberClass = classForName("java.lang.Number")), numberClass!=null? numberClass : ( numberClass = classForName("java.lang.Number"))});
  }

  public String toString() {
    return "" + left + " + " + right+ "" ;
  }


}
