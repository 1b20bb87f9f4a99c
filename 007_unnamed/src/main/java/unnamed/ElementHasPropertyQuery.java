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

/**
 * Tests whether an element carries a property of the given name.
 */
public class ElementHasPropertyQuery extends BooleanQuery {
  public Query operand;
  public Query nameQuery;

  public ElementHasPropertyQuery(Query operand, Query nameQuery) {
    this.operand = operand;
    this.nameQuery = nameQuery;
  }

  /**
   * Elements that are not property maps, and null owners, yield FALSE before the name operand is
   * evaluated.
   */
  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return Boolean.FALSE;

    RwiElement element = owner.getRwiElement();
    if (!(element instanceof RwiPropertyMap))
      return Boolean.FALSE;

    // The name is passed as evaluated, even when null.
    String name = (String)nameQuery.execute(context);
    return ((RwiPropertyMap)element).hasProperty(name) ?
    Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Registers "hasProperty" with an RwiElementOwner and a String name.
   */
  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new ElementHasPropertyQuery(ops[0], ops[1]);
      }
    }, "hasProperty", null, new Class[]
      {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), String.class});
  }

  /**
   * Renders the call in function syntax, for example hasProperty(x,"name").
   */
  public String toString() {
    StringBuffer buff = new StringBuffer();
    buff.append("hasProperty(");
    buff.append(operand.toString());
    buff.append(",");
    buff.append(nameQuery.toString());
    buff.append(")");
    return buff.toString();
  }
}
