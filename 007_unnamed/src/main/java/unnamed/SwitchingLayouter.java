package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.together.service.layout.Layouter;

/**
 * Class implementing the LayoutStrategy interface to select
 * one of three layouting strategies.
*/

public final class SwitchingLayouter implements LayoutStrategy
{
    private LayoutSettings options;
    private LayoutStrategy delegate;

    
    private Array nodes = null;
    private Array links = null;
    private Array savedNodes = null;
	private Array savedLinks = null;
	private Array groupNodes = null;
	private Array groupLinks = null;
	private Array innerLinks = null;
	private HashMap originalStarts = null;
	private HashMap originalEnds = null;

	/**
	 * Creates a switching layouter which delegates its work to
	 * one of several strategies, depending on the current options.
	 */
	public SwitchingLayouter(LayoutSettings options) {
		this.options = options;
        // Kind 1 selects GroupedComponentLayouter, 2 ComponentLayoutRunner and 3 LayoutEngine; any
        // other value throws at construction.
        switch (options.layoutKind) {
            case 1:
				delegate = new GroupedComponentLayouter(options);
				break;
            case 2:
				delegate = new ComponentLayoutRunner(options);
				break;
            case 3:
				delegate = new LayoutEngine(options);
				break;
			default:
				throw new RuntimeException();
		}
	}
	
	/**
     * Runs the selected strategy on the given nodes and links. For layout
     * kinds 1 and 2 the grouped elements are extracted first and restored
     * afterwards, followed by a second pass over the whole graph.
     * Directed links are reversed around the strategy run.
     */
    public void doLayout(Array nodes, Array links)
    {
		this.nodes = nodes;
		this.links = links;
		// Outside compact mode every link's group id is reset to 0 before layout.
		if (!this.options.compactMode)
			for (int i = 0; i < this.links.size(); i++) 
				((NodeLabel)this.links.at(i)).setGroupId(0);
		
		// Only kinds 1 and 2 lay out top-level elements separately; kind 3 receives the whole
		// graph.
		if (this.options.layoutKind == 1 ||
		    this.options.layoutKind == 2) {
			
			extractGroups();
		}
		// Both reversals run while links still holds the extracted top-level set, so each
		// direction-2 link is flipped twice and ends up in its original direction.
		reverseDirectedLinks();
		delegate.doLayout(this.nodes, this.links);
        reverseDirectedLinks();		
		// restoreGroups is true only if groups were extracted, and only then does a second
		// LayoutEngine pass run over the full, restored graph.
		if ((this.options.layoutKind == 1 ||
            this.options.layoutKind == 2) && restoreGroups()) {
			
            for (int i = 0; i < this.nodes.size(); i++) 
                ((VertexNode)this.nodes.at(i)).setSelected(false);
            // For kind 2 every link icon is selected before the second pass.
            if (this.options.layoutKind == 2)
                for (int i = 0; i < this.links.size(); i++) {
                    NodeLabel link = (NodeLabel)this.links.at(i);
                    for (int j = 0; j < link.getIconCount(); j++)
                        link.getIcon(j).setSelected(true);
                }
			Layouter l = new LayoutEngine(this.options);
			l.doLayout(this.nodes, this.links);
		}
	}
	
	/**
	 * Does nothing when no node has a container, leaving savedNodes null so restoreGroups later
	 * returns false.
	 */
	private void extractGroups() {
		// Get started if there are any groups.

		Array ungroupedNodes = null;
		Array ungroupedLinks = null;
		for (int i = 0; i < nodes.size(); i++)
			if (((VertexNode)nodes.at(i)).containingNode != null) {
				ungroupedNodes = new Array();
				ungroupedLinks = new Array();
				groupNodes = new Array();
				groupLinks = new Array();
				innerLinks = new Array();
				originalStarts = new HashMap();
				originalEnds = new HashMap();
				break;
			}
		if (ungroupedNodes == null)
			return;

		// Partition the elements into those that are on top
		// and those that are contained in groups. Move all
		// contained nodes relative to their top-level group to
		// re-assemble them during restoreGroups()

		PositionedItem containingRect;
		for (int i = 0; i < nodes.size(); i++) {
			VertexNode node = (VertexNode)nodes.at(i);
			// Contained nodes are stored relative to their top-level container, e.g. a node at
			// (150, 80) inside a root at (100, 50) becomes (50, 30); roots themselves stay
			// absolute.
			if ((containingRect = findRoot(node)) != null) {
				groupNodes.add(node);
				node.setX(node.getX() - containingRect.getX());
				node.setY(node.getY() - containingRect.getY());
			}
			else
				ungroupedNodes.add(node);
		}
		for (int i = 0; i < links.size(); i++) {
			NodeLabel link = (NodeLabel)links.at(i);
			VertexNode startNode = link.fromNode;
			VertexNode endNode = ((EdgeBase)link).toNode;
			VertexNode startRect = findRoot(startNode);
			VertexNode endRect = findRoot(endNode);
			// Links between top-level nodes stay top-level; links inside one root move with it;
			// all other links are redirected to the roots of their ends and laid out at top level.
			if (startRect == null && endRect == null)
				ungroupedLinks.add(link);
			else if (startRect == endRect) {
				groupLinks.add(link);
				for (int j = 0; j < link.getPointCount(); j++) {
					Point2 point = link.getRoutePoint(j);
					point.setX(point.getX() - startRect.getX());
					point.setY(point.getY() - startRect.getY());
				}
				for (int j = 0; j < link.getIconCount(); j++) {
					NodeIcon icon = link.getIcon(j);
					icon.setX(icon.getX() - startRect.getX());
					icon.setY(icon.getY() - startRect.getY());
				}
			}
			else {
				innerLinks.add(link);

				if (startRect != null) {
					// The original end nodes are recorded per link so restoreGroups can reconnect
					// them.
					originalStarts.put(link, startNode);
					link.fromNode = startRect;
				}
				if (endRect != null) {
					originalEnds.put(link, endNode);
					((EdgeBase)link).toNode = endRect;
				}
				ungroupedLinks.add(link);
			}
		}
		// From here on, nodes and links refer only to the top-level subset, which is what the
		// delegate lays out.
		savedNodes = nodes;
		savedLinks = links;
		nodes = ungroupedNodes;
		links = ungroupedLinks;
	}

	/*
	 * Finds the top-level container that a node belongs to,
	 * or null if the node itself is a top-level node.
	 */
	private static VertexNode findRoot(VertexNode node) {
		// Returns the outermost container by following containingNode until it is null.
		if (node.containingNode == null)
			return null;
		VertexNode container = node.containingNode;
		while (container.containingNode != null)
			container = container.containingNode;
		return container;
	}

	/*
	 * Reverts the direction of links whose direction value is 2,
	 * together with their route points and icon positions.
	 * It is necessary to call this method again at the end of
	 * doLayout() to restore the original layout.
	 */
	private void reverseDirectedLinks() {
		for (int i = 0; i < links.size(); i++) {
			NodeLabel link = (NodeLabel)links.at(i);
			if (link.getDirected() == 2) {
				VertexNode temp = link.fromNode;
				link.fromNode = ((EdgeBase)link).toNode;
				((EdgeBase)link).toNode = temp;
				// Route points are copied before clearPoints and re-added in reverse; horizontal
				// icon positions 1 and 2 swap, other values stay, so two calls restore the
				// original.
				Point2[] points = new Point2[link.getPointCount()];
				for (int j = 0; j < points.length; j++)
					points[j] = link.getRoutePoint(j);
				link.clearPoints();
				for (int j = points.length - 1; j >= 0; j--)
					link.addPoint(points[j]);

				for (int j = 0; j < link.getIconCount(); j++) {
					NodeIcon icon = link.getIcon(j);
					if (icon.getHorPos() == 1)
						icon.setHorPos(2);
					else if (icon.getHorPos() == 2)
						icon.setHorPos(1);
				}
			}
		}
	}	

	/*
	 * Undoes all modifications made in extractGroups, restoring
	 * the original state of the class.
	 */
	private boolean restoreGroups() {
		if (savedNodes == null)
			return false;

		// Restore original starting and ending nodes of
		// links that cross group boundaries.
		for (int i = 0; i < innerLinks.size(); i++) {
			NodeLabel link = (NodeLabel)innerLinks.at(i);
			VertexNode start = (VertexNode)originalStarts.get(link);
			if (start != null)
				link.fromNode = start;
			VertexNode end = (VertexNode)originalEnds.get(link);
			if (end != null)
				((EdgeBase)link).toNode = end;
		}
		// Increase all coordinates of nodes contained in the top-
		// level groups again (except top-level nodes, which were
		// not modified in extractGroups())
		for (int i = 0; i < groupNodes.size(); i++) {
			VertexNode node = (VertexNode)groupNodes.at(i);
			// The root's position is read after layout, so contained nodes follow their moved
			// root, e.g. offset (50, 30) under a root now at (300, 200) gives (350, 230).
			PositionedItem containingRect = findRoot(node);
			node.setX(node.getX() + containingRect.getX());
			node.setY(node.getY() + containingRect.getY());
		}
		// Increase all coordinates of links contained in the
		// top-level groups.
		for (int i = 0; i < groupLinks.size(); i++) {
			NodeLabel link = (NodeLabel)groupLinks.at(i);
			// Group links were not redirected, so fromNode is still inside the group and findRoot
			// yields the moved root.
			PositionedItem rect = findRoot(link.fromNode);
			for (int j = 0; j < link.getPointCount(); j++) {
				Point2 point = link.getRoutePoint(j);
				point.setX(point.getX() + rect.getX());
				point.setY(point.getY() + rect.getY());
			}
			for (int j = 0; j < link.getIconCount(); j++) {
				NodeIcon icon = link.getIcon(j);
				icon.setX(icon.getX() + rect.getX());
				icon.setY(icon.getY() + rect.getY());
			}
		}

		// The full graph is restored for the second pass, and the temporary fields are cleared so
		// the next extraction starts empty.
		nodes = savedNodes;
		links = savedLinks;
		savedNodes = null;
		savedLinks = null;
		groupNodes = null;
		groupLinks = null;
		innerLinks = null;
		originalStarts = null;
		originalEnds = null;
		return true;
	}
}
