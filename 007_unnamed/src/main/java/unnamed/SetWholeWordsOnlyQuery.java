/*
 * Turns on the whole-words-only flag of a graph label; it is registered as "setWholeWordsOnly"
 * twice, with an item-typed and with a node-typed argument. The node form uses the node's item. It
 * always returns null, and items that are not GraphLabel are ignored.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphLabel;

/**
 * Sets the whole-words-only flag of a graph label.
 *
 */
public class SetWholeWordsOnlyQuery extends VoidQuery {
    public Query itemQuery = null;
	public Query nodeQuery = null;

	/**
	 * SetWholeWordsOnlyFromItemBuilder passes (args[0], null) and SetWholeWordsOnlyFromNodeBuilder
	 * passes (null, args[0]), so exactly one query is set. The item query is checked first.
	 */
	public SetWholeWordsOnlyQuery(Query itemQuery, Query nodeQuery) {
		this.itemQuery = itemQuery;
		this.nodeQuery = nodeQuery;
	}

    public Object execute(Context context) {
		Item item = null;
		if (itemQuery != null) {
			item = (Item)itemQuery.execute(context);
		} else if (nodeQuery != null) {
			DiagramNode node = (DiagramNode)nodeQuery.execute(context);
			if (node == null) {
				return null;
			}
			item = node.getItem();
		}
		
		// This also catches a null item, including when neither query is set.
		if (!(item instanceof GraphLabel)) {
			return null;
		}
		GraphLabel gl = (GraphLabel)item;
		gl.setWholeWordsOnly(true);
		return null;
    }

	public static void register(Class[] contextTypes) {
        QueryManager qm = QueryManager.getInstance();
        qm.registerFunction(new SetWholeWordsOnlyFromItemBuilder(), "setWholeWordsOnly", contextTypes, new Class[] {QueryTypes.itemClass()});
        qm.registerFunction(new SetWholeWordsOnlyFromNodeBuilder(), "setWholeWordsOnly", contextTypes, new Class[] {QueryTypes.nodeClass()});
	}

}
