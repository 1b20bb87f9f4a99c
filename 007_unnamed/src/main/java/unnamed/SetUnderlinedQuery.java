/*
 * Underlines the text of a label item; it is registered as "setUnderlined" twice, with an
 * item-typed and with a node-typed argument. The node form uses the node's item. It always returns
 * null, and anything that is not a LabelItem is left untouched.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

/**
 * Sets the text of a graph item to appear underlined.
 *
 */
public class SetUnderlinedQuery extends VoidQuery {
    public Query itemQuery = null;
	public Query nodeQuery = null;

	/**
	 * The builders set only one of these: SetUnderlinedFromItemBuilder passes (args[0], null) and
	 * SetUnderlinedFromNodeBuilder passes (null, args[0]). If both were set, the item query would
	 * win.
	 */
	public SetUnderlinedQuery(Query itemQuery, Query nodeQuery) {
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
		
		// instanceof is false for null, so a null item, or having neither query set, also ends
		// here.
		if (!(item instanceof LabelItem)) {
			return null;
		}
		LabelItem li = (LabelItem)item;
		li.setUnderlined(true);
		return null;
    }

	public static void register(Class[] contextTypes) {
        QueryManager qm = QueryManager.getInstance();
        qm.registerFunction(new SetUnderlinedFromItemBuilder(), "setUnderlined", contextTypes, new Class[] {QueryTypes.itemClass()});
        qm.registerFunction(new SetUnderlinedFromNodeBuilder(), "setUnderlined", contextTypes, new Class[] {QueryTypes.nodeClass()});
	}

}
