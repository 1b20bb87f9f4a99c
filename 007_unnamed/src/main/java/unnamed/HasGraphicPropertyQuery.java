/*
 * Answers whether a diagram node's graphic item carries a property of a given name; it is
 * registered as the query function "hasGraphicProperty", which takes a node and a String. The node
 * comes from the node query, or from the diagram context when no node query is given. The name is
 * fixed at construction if its query is a constant, and is otherwise evaluated on each call. A
 * missing context, node or item yields FALSE rather than an error.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class HasGraphicPropertyQuery extends BooleanQuery{
    public Query nodeQuery;
    public Query nameQuery;
    public String propertyName = null;

    public HasGraphicPropertyQuery(Query nodeQuery, Query nameQuery) {
        this.nodeQuery = nodeQuery;
        this.nameQuery = nameQuery;
        // A constant name query is evaluated once here with a null context. If it yields null, the
        // field stays null and execute evaluates the name query on every call instead.
        if (this.nameQuery instanceof ConstantQuery) {
            propertyName = (String)this.nameQuery.execute(null);
        }
    }

    //	compatibility for jdk 1.1.8
    private static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into an error, so that the inline lazy lookup in
     * register needs no try block.
     */
    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    public Object execute(Context context) {
        // The local copy keeps a name evaluated for one call from overwriting the cached field.
        String propertyName = this.propertyName;
        if (context == null) {
            return Boolean.FALSE;
        }
        DiagramNode node = null;
        if (nodeQuery != null) {
            node = (DiagramNode)nodeQuery.execute(context);
        } else {
            DiagramQueryContext dc = (DiagramQueryContext)context.getInstanceOf(QueryTypes.diagramContextClass());
            node = dc.getNode();
        }
        if (node == null) {
            return Boolean.FALSE;
        }
        Item item = node.getItem();
        if (item == null) {
            return Boolean.FALSE;
        }

        if (this.propertyName == null) {
            propertyName = (String)nameQuery.execute(context);
        }

        // Only presence counts: any non-null property value gives TRUE.
        return item.getProperty(propertyName) != null ? Boolean.TRUE : Boolean.FALSE;
    }

    public static void register(Class[] contextTypes) {
        QueryManager qm = QueryManager.getInstance();
        // The builder passes args[0] as the node query and args[1] as the name query. stringClass
        // is loaded on first use and reused afterwards.
        qm.registerFunction(new QueryBuilder() {
            public Query execute(Query args[]) {
                return new HasGraphicPropertyQuery(args[0], args[1]);
            }
        }, "hasGraphicProperty", contextTypes, new Class[] {
            QueryTypes.nodeClass(),
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
        });
    }
}
