/*
 * Query function "setLayout" assigns a layout manager, chosen by name, to a node's item. A
 * constant name is resolved once in the constructor. A non-constant name is kept as a query and
 * resolved on every execute, which overwrites layoutManager. Names are matched without regard to
 * case: "move" and "vertical" map to the two Layouts managers. Any other name, or a null name,
 * gives null, and that null is still passed to Diagram.setLayout.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DELayoutManager;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.Layouts;

public class SetLayoutQuery extends VoidQuery {
    public Query nodeQuery = null;
    public Query layoutNameQuery = null;
    /**
     * Holds the last resolved manager; when the name is not constant, it holds the value from the
     * most recent execute.
     */
    public DELayoutManager layoutManager = null;

    public SetLayoutQuery(Query node, Query layoutName) {
        nodeQuery = node;

        if (layoutName instanceof ConstantQuery) {
            layoutManager = resolveLayout(layoutName, null);
        } else {
            layoutNameQuery = layoutName;
        }
    }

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
        DiagramNode node = (DiagramNode) nodeQuery.execute(ctx);

        if (node == null)
            return null;

        if (layoutNameQuery != null)
            layoutManager = resolveLayout(layoutNameQuery, ctx);

        // A node without an item is left unchanged, but by this point the layout manager has
        // already been resolved and stored.
        if (node.getItem() == null)
            return null;

        Diagram.setLayout(node.getItem(), layoutManager);

        return null;
    }

    /**
     * Runs the name query in ctx, which is null when called from the constructor, and maps the
     * name; for example "Vertical" gives Layouts.Vertical and "grid" gives null.
     */
    private DELayoutManager resolveLayout(Query layoutNameQuery, Context ctx) {
        String layoutName = (String) layoutNameQuery.execute(ctx);

        if (layoutName == null)
            return null;

        if (layoutName.equalsIgnoreCase("move"))
            return Layouts.Move;

        if (layoutName.equalsIgnoreCase("vertical"))
            return Layouts.Vertical;

        if (layoutName.equalsIgnoreCase("null"))
            return null;

        return null;
    }

    public static void register(Class[] interphaces) {
        QueryManager.getInstance().registerFunction(
            new SetLayoutQueryBuilder(),
            "setLayout",
            interphaces,
            new Class[] {
                QueryTypes.nodeClass(),
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            }
        );
    }
}
