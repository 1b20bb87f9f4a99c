/*
 * Query function "setCanHaveLinks" takes a node query and marks the node it yields as able to have
 * links. The node query runs in the caller's context, and a null node leaves everything unchanged.
 * execute returns null on every path.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public class SetCanHaveLinksQuery extends VoidQuery {
    public Query nodeQuery;

    public SetCanHaveLinksQuery(Query query) {
        nodeQuery = query;
    }

    public Object execute(Context ctx) {
        DiagramNode node = (DiagramNode) nodeQuery.execute(ctx);

        if (node == null)
            return null;

        node.setCanHaveLinks(true);

        return null;
    }

    public static void register(Class[] interphaces) {
        QueryManager.getInstance().registerFunction(
            new SetCanHaveLinksQueryBuilder(),
            "setCanHaveLinks",
            interphaces,
            new Class[] {
                QueryTypes.nodeClass()
            }
        );
    }
}
