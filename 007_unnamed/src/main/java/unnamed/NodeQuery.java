package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

/**
 * Function on 2 Query args, node-query (result: DiagramNode) and name-query (result: String).
 * At execution:
 *   determine node by node-query
 *   resolve the node below which the target is searched
 *   find the target by name in the resolved node, its children and descendants
 *   attach the node to the target
 *
 */
public abstract class NodeQuery implements Query {
	public Query nameQuery;
	public Query nodeQuery = null;
	public String constantName = null;

	public NodeQuery(Query nodeQuery, Query nameQuery) {
		this.nameQuery = nameQuery;
		if (nameQuery instanceof ConstantQuery) {
			// A constant name is evaluated once with a null context; other names are evaluated on
			// each execute.
			constantName = (String)nameQuery.execute(null);
		}
		this.nodeQuery = nodeQuery;
	}

    public Object execute(Context context) {
		if (context == null) {
			return null;
		}
		Diagram diagram = ((DiagramQueryContext)context.getInstanceOf(QueryTypes.diagramContextClass())).getDiagram();
		if (diagram == null) {
			return null;
		}
	
		// nodeQuery must not be null here, unlike in other queries where a null node query falls
		// back to the context.
		DiagramNode node = (DiagramNode)nodeQuery.execute(context);
		if (node == null) {
			return null;
		}
		String name = constantName;
		if (name == null) {
			name = (String)nameQuery.execute(context);
		}
		DiagramNode nodeToAttach = null;
		// resolve node
		DiagramNode resolvedNode = resolveNode(node);
		if (resolvedNode != null) {
			nodeToAttach = findNodeByName(name, resolvedNode);
		}
		// When the target may be missing, the node itself becomes the target.
		if (nodeToAttach == null && !allowsMissingTarget()) {
			// no node found by name
			return null;
		}
		if (nodeToAttach == null) {
			nodeToAttach = node;
		}
		// The target is made visible before attaching, even when attach then makes no change.
		Item item = nodeToAttach.getItem();
		if (item != null) {
			// make sure it is set visible
			item.setVisible(true);
		}
		// The value of attach becomes the query result.
		return attach(context, diagram, node, nodeToAttach);
	}

	/**
	 * Attaches the real node to the target node.
	 * @param context The query context.
	 * @param diagram The diagram containing the nodes.
	 * @param realNode The node specified by the user in the query.
	 * @param parentNode The target node found by name.
	 * @return the result of the query
	 **/
	public abstract Object attach(Context context, Diagram diagram, DiagramNode realNode, DiagramNode parentNode);
	
	/**
	 * Returns the node below which the target is searched.
	 * This implementation returns the node itself.
	 *
	 * @param node The node specified by the user in the query.
	 * @return The node to search in.
	 **/
	public DiagramNode resolveNode(DiagramNode node) {
		return node;
	}

	public Class getResultClass() {
		return QueryTypes.nodeClass();
	}

	/**
	 * Find node recursively with name.
	 *
	 **/
	private DiagramNode findNodeByName(String name, DiagramNode node) {
		String nodeName = "";
		// A null name matches the starting node itself.
		if (name == null) {
			return node;
		}
		nodeName = node.getNodeName();
		if (nodeName != null && name.equals(nodeName)) {
			return node;
		}
		// Direct children are checked before any deeper level, so a shallow match wins over a
		// deeper one. Below that the search is depth-first.
		DiagramNode child = (DiagramNode)node.getFirstChild();
		while (child != null) {
			nodeName = child.getNodeName();
			if (null != nodeName && name.equals(nodeName)) {
				return child;
			}
			child = (DiagramNode)child.getNextSibling();
		}
		// not found in children
		// find recursively
		child = (DiagramNode)node.getFirstChild();
		while (child != null) {
			DiagramNode result = findNodeByName(name, child);
			if (result != null) {
				return result;
			}
			child = (DiagramNode)child.getNextSibling();
		}
		
		return null;
	}
	
	/**
	 * The default implementation for allowsMissingTarget returns true.
	 * Subclasses may override this, indicating to NodeQuery that
	 * the target has to be found.
	 *
	 * @return always true
	 **/
	public boolean allowsMissingTarget() {
		return true;
	}
}
