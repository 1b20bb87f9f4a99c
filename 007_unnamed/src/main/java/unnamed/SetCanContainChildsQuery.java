/*
 * Marks the children of one diagram node as layouted; it is registered as "setCanContainChilds"
 * with a single node-typed argument. It always returns null, and it does nothing when the node
 * query yields null.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

/**
 * Marks the children of a diagram node as layouted.
 *
 */
public class SetCanContainChildsQuery extends VoidQuery {
	public Query nodeQuery;

	public SetCanContainChildsQuery(Query nodeQuery) {
		this.nodeQuery = nodeQuery;
	}

    public Object execute(Context context) {
		DiagramNode node = (DiagramNode)nodeQuery.execute(context);
		if (node == null) {
			return null;
		}
		// set value
		node.setChildsLayouted(true);
		
		return null;
    }

	public static void register(Class[] contextTypes) {
        QueryManager qm = QueryManager.getInstance();
        // SetCanContainChildsQueryBuilder wraps args[0] as the node query.
        qm.registerFunction(new SetCanContainChildsQueryBuilder(), "setCanContainChilds", contextTypes, new Class[] {QueryTypes.nodeClass()});
	}

}
