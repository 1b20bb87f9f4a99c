/*
 * Sets a named String property on a diagram node's graphic item; it is registered as
 * "setGraphicProperty" with node, name and value arguments. Name and value are each fixed at
 * construction when their queries are constants, and are otherwise evaluated per call, after the
 * node and item are found. It returns null in every case, and a null context, node or item makes
 * it change nothing.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class SetGraphicPropertyQuery extends VoidQuery{
    public Query nodeQuery;
    public Query nameQuery;
    public Query valueQuery;
    public String propertyName = null;
    public String propertyValue = null;

    public SetGraphicPropertyQuery(Query nodeQuery, Query nameQuery, Query valueQuery) {
        this.nodeQuery = nodeQuery;
        this.nameQuery = nameQuery;
        this.valueQuery = valueQuery;
        // Constants are evaluated with a null context. A null result leaves the field null, so
        // that query is then evaluated on each call.
        if (this.nameQuery instanceof ConstantQuery) {
            propertyName = (String)this.nameQuery.execute(null);
        }
        if (this.valueQuery instanceof ConstantQuery) {
            propertyValue = (String)this.valueQuery.execute(null);
        }
    }

    //	compatibility for jdk 1.1.8
    private static Class stringClass;

    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    public Object execute(Context context) {
        // Locals are used so that per-call results never replace the cached constant fields.
        String propertyName = this.propertyName;
        String propertyValue = this.propertyValue;
        if (context == null) {
            return null;
        }
        DiagramNode node = null;
        if (nodeQuery != null) {
            node = (DiagramNode)nodeQuery.execute(context);
        } else {
            // Without a node query, the context must supply a DiagramQueryContext, or a
            // NullPointerException follows.
            node = ((DiagramQueryContext)context.getInstanceOf(QueryTypes.diagramContextClass())).getNode();
        }
        if (node == null) {
            return null;
        }
        Item item = node.getItem();
        if (item == null) {
            return null;
        }

        // Name and value queries run only once a node and an item exist, so they are skipped
        // whenever there is nothing to set.
        if (this.propertyName == null) {
            propertyName = (String)nameQuery.execute(context);
        }
        if (this.propertyValue == null) {
            propertyValue = (String)valueQuery.execute(context);
        }

        // Whatever the queries returned is passed on as is, including a null value.
        item.setProperty(propertyName, propertyValue);

        return null;
    }

    public static void register(Class[] contextTypes) {
        QueryManager qm = QueryManager.getInstance();
        // SetGraphicPropertyQueryBuilder maps args[0], args[1] and args[2] to the node, name and
        // value queries in that order.
        qm.registerFunction(new SetGraphicPropertyQueryBuilder(), "setGraphicProperty", contextTypes, new Class[] {
            QueryTypes.nodeClass(),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
        });
    }
}
