/*
 * Sets the node name of a DiagramNode chosen by one argument to a string from another, and returns
 * nothing. It is registered as setElementName, taking a diagram node and a String.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class SetElementNameQuery extends VoidQuery
{
  /**
   * Parameters
   */
  public Query nodeQuery;
  public Query nameQuery;

  /**
   * Optimized parameter
   */
  public String constantName = null;

  public static Class class$java$lang$String;
  /**
   * When the name argument is a ConstantQuery, its value is fetched here once with a null context.
   * A null value leaves constantName null, so execute keeps evaluating nameQuery.
   */
  public SetElementNameQuery(Query nodeQuery,Query nameQuery)
  {
    this.nodeQuery = nodeQuery;
    this.nameQuery = nameQuery;

    if (nameQuery instanceof ConstantQuery)
    {
      constantName = (String)nameQuery.execute(null);
    }
  }

  public static Class class$(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }

  }

  /**
   * Does nothing when the node query yields null; otherwise it writes the name, which may itself
   * be null when nameQuery returns null. Always returns null.
   */
  public Object execute(Context context)
  {
    DiagramNode node = (DiagramNode)nodeQuery.execute(context);
    if (node == null)
      return null;

    String nameNew = constantName;
    if (nameNew == null)
      nameNew = (String)nameQuery.execute(context);

    node.setNodeName(nameNew);
    return null;
  }

  public static void register(Class mainQueryTypes[])
  {
    QueryManager qmr = QueryManager.getInstance();
    qmr.registerFunction(new SetElementNameQueryBuilder(), "setElementName",
      mainQueryTypes, new Class[] { QueryTypes.diagramNodeClass(),
      (class$java$lang$String != null) ?
      class$java$lang$String :
      (class$java$lang$String = class$("java.lang.String")) });
  }
}
