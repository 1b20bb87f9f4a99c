package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

/**
 * Tests whether the operand's element is a node (a class, interface or other diagram node), as in
 * the chooser filter "if (%class%->isNode(), ..., true)".
 */
public class IsNodeQuery extends BooleanQuery {
  public Query operand;

  public IsNodeQuery(Query operand) {
    this.operand = operand;
  }

  /**
   * A null owner or a null element both yield FALSE, since instanceof is false for null.
   */
  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return Boolean.FALSE;

    RwiElement element = owner.getRwiElement();
    return (element instanceof RwiNode) ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Registers "isNode" with one RwiElementOwner operand, producing a Boolean.
   */
  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new IsNodeQuery(ops[0]);
      }
    }, "isNode", null, new Class[]
      {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
  }
}
