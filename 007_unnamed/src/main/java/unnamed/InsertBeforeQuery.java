/*
 * Query behind insertBefore. It gets an Item, either passed in or created by class name through
 * GraphicObjectFactory. It inserts the item as a new sibling before the node from nodeQuery in the
 * context's diagram and returns the created node. A constant class-name argument is read once at
 * construction.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.Layouts;
import com.cyrenia.together.impl.viewmap.shapes.GraphicObjectFactory;
import com.cyrenia.together.tools.ClassMap;

public class InsertBeforeQuery implements Query 
{
	public Query nodeQuery;
	public Query itemQuery;
	public String itemClassName = null;
	
	public static Class stringClass;

	public InsertBeforeQuery(Query nodeQuery, Query itemQuery) {
		this.nodeQuery=nodeQuery;
		this.itemQuery=itemQuery;
		// With a constant argument, execute never evaluates itemQuery and uses this cached name.
		if (itemQuery instanceof ConstantQuery)
			itemClassName = (String)itemQuery.execute(null);
	}

	public static Class class$(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public Object execute(Context context)
	{
		// A null context, or a context with no diagram, yields null and inserts nothing.
		if (context==null) {
			return null;
		}
		Diagram diag=((DiagramQueryContext)context.getInstanceOf(QueryTypes.diagramContextClass())).getDiagram();
		if (diag==null) {
			return null;
		}
		DiagramNode node=(DiagramNode)nodeQuery.execute(context);
		Object objectOrName = itemClassName == null ? this.itemQuery.execute(context) : null;
		Item graphicObject = null;
		// An Item argument is inserted as given; any other argument is used as a class name.
		if (objectOrName instanceof Item)
			graphicObject = (Item)objectOrName;
		else {
			String className = itemClassName == null && objectOrName instanceof String
					? (String) objectOrName 
					: itemClassName;
			// When the target node already has an item, that item is passed to the factory along
			// with the class name.
			if (node.getItem() != null)
				graphicObject = GraphicObjectFactory.createItem(className, node.getItem());
			else
				graphicObject = GraphicObjectFactory.createItem(className);
		}
		// A failed creation is logged, and an item of the "$Error" class takes its place so the
		// insertion still happens.
		if (graphicObject == null) {
			ErrorLog.report(new StringBuffer("InsertBeforeQuery: cannot create graphic object: ").append(objectOrName != null ? objectOrName : itemClassName).toString());
			graphicObject = GraphicObjectFactory.createItem("$Error");
		}
		DiagramNode createdNode=diag.insertSiblingBefore(node, graphicObject);
		Diagram.setLayout(graphicObject, Layouts.Vertical);
		Item parentItem = ((DiagramNode)node.getParent()).getItem();
	   	// The new item takes the parent item's foreground only when the parent set one and the new
	   	// item has none of its own.
	   	if (parentItem != null && parentItem.isForegroundSet() && !graphicObject.isForegroundSet()) {
	   		graphicObject.setForeground(parentItem.getForeground());
	   	}
	   	return createdNode;
	}

	public Class getResultClass()
	{
		return ClassMap.forName("com.cyrenia.together.impl.gdi.gde.DiagramNode");
	}

	/**
	 * Registers insertBefore twice, with a String or an Item as the second argument; one builder
	 * serves both, and execute tells them apart by the argument's runtime type.
	 */
	public static void registerFunctions(Class[] ownerTypes) {
		QueryManager qm=QueryManager.getInstance();
		qm.registerFunction(new InsertBeforeQueryBuilder(), "insertBefore", ownerTypes, new Class[] { 
				QueryTypes.diagramNodeClass(),
				stringClass != null ? stringClass : (stringClass = class$("java.lang.String"))});
		qm.registerFunction(new InsertBeforeQueryBuilder(), "insertBefore", ownerTypes, new Class[] {
				QueryTypes.diagramNodeClass(),
				ClassMap.forName("com.cyrenia.together.impl.gdi.agk.Item")});
	}
}
