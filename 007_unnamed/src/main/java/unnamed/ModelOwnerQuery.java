package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * The query function getOwner(element): the element that owns a model element, the model's
 * counterpart of getParent for files. A member is owned by its node, a node by its enclosing node
 * or else its package, a package or diagram by its package, and a link by its source. Null when
 * there is no element or no owner.
 */
public class ModelOwnerQuery extends RwiElementQuery {
  public Query operand;

  public ModelOwnerQuery(Query operand) {
    this.operand = operand;
  }

  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return null;

    RwiElement element = owner.getRwiElement();
    if (element instanceof RwiMember)
      return ((RwiMember)element).getContainingNode();
    if (element instanceof RwiLink)
      return ((RwiLink)element).getSource();
    if (element instanceof RwiNode && ((RwiNode)element).getContainingNode() != null)
      return ((RwiNode)element).getContainingNode();
    if (element instanceof RwiContainer)
      return ((RwiContainer)element).getContainingPackage();
    return null;
  }

  /**
   * Registers "getOwner" with one RwiElementOwner operand.
   */
  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new ModelOwnerQuery(ops[0]);
      }
    }, "getOwner", null, new Class[]
      {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
  }

  public String toString() {
    return "getOwner(" + operand + ")";
  }
}
