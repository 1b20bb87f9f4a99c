/*
 * Appends a new graphic item as the last child of a diagram node. The item is given either
 * directly or as a type-name string. attach receives the diagram and target node as parameters,
 * while the node and name queries are handed to the NodeQuery base. addToCompartment is registered
 * for both (node, String, String) and (node, Item, String).
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.viewmap.shapes.GraphicObjectFactory;
import com.cyrenia.together.tools.ClassMap;

public class AddToCompartmentQuery extends NodeQuery
{

  /**
   * Evaluates itemQuery: an Item is used as is, and a String goes to
   * GraphicObjectFactory.createItem. Any other result, null included, makes attach return null.
   * The new item copies the node item's colors when there is one.
   */
  public Object attach(Context context, Diagram diagram, DiagramNode parent, DiagramNode node)
  {
    Object object = itemQuery.execute(context);
    Item itemnew = null;
    if (object instanceof Item)
    {
      itemnew = (Item)object;
      if (itemnew == null)
      {
        ErrorLog.report("AddToCompartment: canot create graphic shape");
        return null;
      }
    } else
    if (object instanceof String)
    {
      // A type name the factory cannot build is reported together with the name, and the call ends
      // with null.
      itemnew = GraphicObjectFactory.createItem((String)object);
      if (itemnew == null)
      {
        ErrorLog.report("AddToCompartment: canot create graphic shape - " + (String)object);
        return null;
      }
    }
    if (itemnew == null)
      return null;
    if (node.getItem() != null)
    {
      itemnew.setForeground(node.getItem().getForeground());
      itemnew.setBackground(node.getItem().getBackground());
    }
    // The item is appended last in the default layer -1, unlike addCompartment, which inserts
    // before element children.
    return diagram.appendChild(node, itemnew, -1);
  }

  /**
   * nodeQuery and nameQuery go to NodeQuery; itemQuery may return either an Item or a type-name
   * String.
   */
  public AddToCompartmentQuery(Query nodeQuery, Query itemQuery, Query nameQuery)
  {
    super(nodeQuery, nameQuery);
    this.itemQuery = itemQuery;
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
   * Both registrations use a fresh AddToCompartmentQueryBuilder; the second differs only in
   * declaring Item as the middle argument.
   */
  public static void register(Class mainQueryTypes[])
  {
    QueryManager qmr = QueryManager.getInstance();
    qmr.registerFunction(new AddToCompartmentQueryBuilder(), "addToCompartment", mainQueryTypes, new Class[] {
      QueryTypes.diagramNodeClass(), 
      (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), 
      (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
    Class itemTypes[] = {
      ClassMap.forName("com.cyrenia.together.impl.gdi.agk.Item"),
      (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };
    qmr.registerFunction(new AddToCompartmentQueryBuilder(), "addToCompartment", mainQueryTypes, new Class[] {
      QueryTypes.diagramNodeClass(), 
      (class$com$cyrenia$together$impl$gdi$agk$Item != null) ? class$com$cyrenia$together$impl$gdi$agk$Item : (class$com$cyrenia$together$impl$gdi$agk$Item = class$("com.cyrenia.together.impl.gdi.agk.Item")), 
      (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
  }
  /**
   * Evaluated in attach to get the item or its type name.
   */
  public Query itemQuery;
  public static Class class$java$lang$String;
  /**
   * Item class cache, filled lazily through class$ for the second registration.
   */
  public static Class class$com$cyrenia$together$impl$gdi$agk$Item;
}
