/*
 * Query function hasPropertyValue: tests whether an element's named property equals a given
 * string. The first operand is evaluated to an RwiElementOwner and unwrapped to its RwiElement.
 * The property is read only when that element is also an RwiPropertyMap. Every path returns
 * Boolean.TRUE or Boolean.FALSE, never null. toString renders the call together with its three
 * operand queries.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public class HasPropertyValueQuery extends BooleanQuery {
  public Query operand;
  public Query nameQuery;
  public Query valueQuery;

  public HasPropertyValueQuery(Query operand, Query nameQuery, Query valueQuery) {
    this.operand = operand;
    this.nameQuery = nameQuery;
    this.valueQuery = valueQuery;
  }

  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return Boolean.FALSE;

    RwiElement element = owner.getRwiElement();
    // A null owner, a null element or a non-map element all answer FALSE before the name and value
    // queries are evaluated.
    if (!(element instanceof RwiPropertyMap))
      return Boolean.FALSE;

    String name = (String)nameQuery.execute(context);
    String value = (String)valueQuery.execute(context);
    String realValue = ((RwiPropertyMap)element).getProperty(name);

    // When getProperty returns null, the result is TRUE only if the expected value is also null;
    // otherwise String.equals compares the two, and a null expected value then gives FALSE.
    if (realValue == null) {
      return value == null ? Boolean.TRUE : Boolean.FALSE;
    }
    else {
      return realValue.equals(value) ? Boolean.TRUE : Boolean.FALSE;
    }
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new HasPropertyValueQuery(ops[0], ops[1], ops[2]);
      }
    }, "hasPropertyValue", null, new Class[]
      {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), String.class, String.class});
  }

  public String toString() {
    StringBuffer buff = new StringBuffer();
    buff.append("hasPropertyValue(");
    buff.append(operand.toString());
    buff.append(",");
    buff.append(nameQuery.toString());
    buff.append(",");
    buff.append(valueQuery.toString());
    buff.append(")");
    return buff.toString();
  }
}
