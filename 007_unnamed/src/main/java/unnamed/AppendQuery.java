/*
 * Query function "append" adds text to the end of the label on the diagram node held by the
 * current context. register maps the name to AppendQueryBuilder, which takes one String argument,
 * and the builder stores that argument as suffixQuery. On execute the node comes from the
 * DiagramQueryContext, and the suffix query runs in the same context. The joined label is written
 * back to the node's LabelItem. The node is returned even when its label is left unchanged; null
 * comes back only when there is no context or no node.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class AppendQuery implements Query {
    public Query suffixQuery;

    public AppendQuery(Query suffix) {
        suffixQuery = suffix;

    }

    /**
     * Caches the String class for register and is filled the first time it is needed.
     */
    public static Class class$java$lang$String;

    /**
     * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
     * callers need not handle a checked exception.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    public Object execute(Context ctx) {
        DiagramNode node = null;

        if (ctx == null)
            return null;

        // Assumes the context supplies a DiagramQueryContext. If none is found, dctx is null and
        // getNode throws.
        DiagramQueryContext dctx = (DiagramQueryContext) ctx.getInstanceOf(QueryTypes.diagramContextClass());
        node = dctx.getNode();

        if (node == null)
            return null;

        Item item = node.getItem();

        if (item == null)
            return node;

        if (!(item instanceof LabelItem))
            return node;

        LabelItem li = (LabelItem) item;

        if (suffixQuery == null)
            return node;

        String suffix = (String) suffixQuery.execute(ctx);

        if (suffix == null)
            return node;

        // The suffix goes after the old text: for a label "Order" and a suffix " (2)", the new
        // label is "Order (2)".
        String label = li.getLabel() + suffix;

        li.setLabel(label);

        return node;
    }

    public Class getResultClass() {
        return QueryTypes.nodeClass();
    }

    public static void register(Class[] interphaces) {
        QueryManager.getInstance().registerFunction(
            new AppendQueryBuilder(),
            "append",
            interphaces,
            new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            }
        );
    }
}
