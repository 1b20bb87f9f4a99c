/*
 * Looks up a DiagramNode by node name below a starting node. The start comes from the first
 * argument or, when that query is absent, from the context's current node. A constant name is
 * evaluated once at construction and reused; otherwise the name query runs on each call.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class FindElementByNameQuery implements Query{

    public FindElementByNameQuery(Query parentQuery,Query nameQuery) {
        this.parentQuery = parentQuery;
        this.nameQuery = nameQuery;

        if (nameQuery instanceof ConstantQuery) {
           constantName = (String)nameQuery.execute(null);
        }

    }

    public static Class class$(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }

    }

    /**
     * Returns null for a null context or a missing start node.
     */
    public Object execute(Context context) {

        //по умолчанию контекст это диаграмма
        if(context == null)
            return null;

        DiagramNode node;
        // Without parentQuery, the DiagramQueryContext from getInstanceOf supplies the start node.
        if (parentQuery != null)
            node = (DiagramNode)parentQuery.execute(context);
        else
            node = ((DiagramQueryContext)context.getInstanceOf(QueryTypes.diagramContextClass())).getNode();

        if(node == null)
            return null;

        String constant = constantName;
        if(constant == null)
            constant = (String)nameQuery.execute(context);

        // A null name returns the start node itself instead of searching.
        return findNodeByName(constant,node);
    }

    /**
     * The search never matches the start node itself: it compares all direct children first, then
     * descends into each child in order. Example: a root with children A (whose child X is named
     * "n") and B named "n" returns B, since B is a direct child. If B had another name, X would be
     * found through A. Returns null when nothing matches.
     */
    private DiagramNode findNodeByName(String name,DiagramNode node){


        if(name == null)
            return node;

        for(DiagramNode temp = (DiagramNode)node.getFirstChild(); temp != null; temp=(DiagramNode)temp.getNextSibling()){

            // name is non-null here, so a child with a null node name simply does not match.
            if(name.equals(temp.getNodeName())){
                return temp;
            }

        }

        for(DiagramNode temp = (DiagramNode)node.getFirstChild(); temp != null; temp=(DiagramNode)temp.getNextSibling()){

           DiagramNode tempNode = findNodeByName(name,temp);
           if(tempNode != null)
               return tempNode;

        }

        return null;
    }


    public Class getResultClass()
    {
      return QueryTypes.diagramNodeClass();
    }
    /**
     * Registers findElementByName with a diagram node argument followed by a String.
     */
    public static void register(Class mainQueryTypes[])
    {
      QueryManager qmr = QueryManager.getInstance();
      qmr.registerFunction(new FindElementByNameQueryBuilder(), "findElementByName",
        mainQueryTypes, new Class[] { QueryTypes.diagramNodeClass(),
        (class$java$lang$String != null) ?
        class$java$lang$String :
        (class$java$lang$String = class$("java.lang.String")) });
    }
    public Query parentQuery,nameQuery;
    public String constantName=null;

    public static Class class$java$lang$String;

}
