/*
 * Query function "setResizable" sets whether a node's item can be reshaped while keeping the
 * item's moveable flag as it was. The Boolean argument is handled as in the other setter queries.
 * A constant value is read once in the constructor, and any other argument is evaluated again on
 * each execute. The moveable state is read before setReshapable runs and written back after it.
 * Both branches make the same three calls and differ only in the flag they pass.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class SetResizableQuery extends VoidQuery {
    public Query valueQuery = null;
    public Query nodeQuery = null;

    /**
     * Defaults to true; a constant argument always replaces it in the constructor.
     */
    public boolean value = true;

    public SetResizableQuery(Query node, Query value) {
        nodeQuery = node;
        if (value instanceof ConstantQuery) {
            // The check compares against Boolean.TRUE with ==, so a null result gives false.
            this.value = ((Boolean) value.execute(null)) == Boolean.TRUE;
        } else {
            valueQuery = value;
        }
    }

    public static Class class$java$lang$Boolean;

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

        if (valueQuery != null)
            value = ((Boolean) valueQuery.execute(ctx)) == Boolean.TRUE;

        // changing reshapability must not change whether the item can be moved
        if (!value) {
            // The flag has to be read before setReshapable runs, so that an item that was moveable
            // is still moveable after setReshapable(false).
            boolean mvble = node.getItem().isMoveable();
            node.getItem().setReshapable(false);
            node.getItem().setMoveable(mvble);
        } else {
            boolean mvble = node.getItem().isMoveable();
            node.getItem().setReshapable(true);
            node.getItem().setMoveable(mvble);
        }

        return null;
    }

    public static void register(Class[] interphaces) {
        QueryManager.getInstance().registerFunction(
            new PairQueryBuilder(),
            "setResizable",
            interphaces,
            new Class[] {
                QueryTypes.nodeClass(),
               class$java$lang$Boolean != null ? class$java$lang$Boolean : (class$java$lang$Boolean = class$("java.lang.Boolean"))
            }
        );
    }
}
