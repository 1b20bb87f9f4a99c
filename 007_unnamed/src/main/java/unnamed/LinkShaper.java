package unnamed;

import COM.objectspace.jgl.Array;

/**
 * Bridges groups of links that share a target, reshapes the selected links, then restores the
 * caller's original nodes and links.
 */
public final class LinkShaper extends LinkRouterBase{
	public LinkShaper(LayoutSettings options,GridRouter handler,boolean vertical){
		super(options,handler,vertical);
	}

	/**
	 * Snaps one end of a multi-point route back to the link's endpoint and aligns its neighbour,
	 * so the end segment leaves the node square to its side.
	 */
	private void adjustEndPoints(NodeLabel link,boolean out){
		int ptCnt = link.getPointCount();
		Point2 adjustPt = link.getEndpoint(out);
		int	endDir = (out ? link.fromDirection : link.toDirection);
		// Codes 3 and 4 are the top and bottom sides (setEndPoint picks 3 above the node and 4
		// below), so the end segment must be vertical.
		boolean	horiz = (endDir == 3 || 
						  endDir == 4);
		// Index 0 for the source end, the last index for the target end; the support point is the
		// one next to it.
		int					adjustIndexP1		= (out ? 0 : ptCnt - 1);
		final int			supportIndex		= (out ? 1 : ptCnt - 2);
		Point2 supportPt = link.getRoutePoint(supportIndex);
		
		// move the end point
		link.setPoint(adjustIndexP1, adjustPt);

		// adjust the support point next to adjustPt
		if (horiz) {
			// adjust the x coordinate, so that connection is vertical
			supportPt.x = adjustPt.x;
		} else {
			// adjust the y coordinate, so that connection is horizontal
			supportPt.y = adjustPt.y;
		}
	}

	/**
	 * Like adjustEndPoints, but keeps the support point and inserts a corner when the side the
	 * link leaves from no longer matches the wanted direction.
	 */
	private void adjustEndPointsLinked(NodeLabel link, boolean out, boolean horiz){
		int ptCnt = link.getPointCount();
		Point2 adjustPt = link.getEndpoint(out);
		int endDir = (out ? link.fromDirection : link.toDirection);
		boolean origHoriz = (endDir == 3 || 
							 endDir == 4);
		int	adjustIndexP1 = (out ? 0 : ptCnt - 1);
		final int supportIndex = (out ? 1 : ptCnt - 2);
		Point2 supportPt = link.getRoutePoint(supportIndex);

		// move the end point
		link.setPoint(adjustIndexP1, adjustPt);

		// insert a corner point next to adjustPt if the direction differs
		if (origHoriz) {
			// The end leaves a top or bottom side but the next segment should be horizontal: a
			// corner at (end x, support y) keeps both segments axis-parallel.
			if (!horiz) {
				Point2	newPt = new Point2(adjustPt.x, supportPt.y);
				// For the target end the corner goes before the last point, at ptCnt - 1, which
				// pushes the endpoint one place back.
				link.insertPoint((out ? 1 : ptCnt - 1), newPt);
			}
		} else {
			if (horiz) {
				Point2	newPt = new Point2(supportPt.x, adjustPt.y);
				link.insertPoint((out ? 1 : ptCnt - 1), newPt);
			}
		}
	}

	@Override
	public void reshapeSingle(NodeLabel link){
		int ptCnt = link.getPointCount();
		// Direction -1 means no side is fixed, so the current first or last route point is kept as
		// the end.
		final Point2 src = (link.fromDirection != -1 ? link.getAnchorPoint() : link.getRoutePoint(0));
		final Point2 tgt = (link.toDirection != -1 ? link.getEndPoint() : link.getRoutePoint(ptCnt - 1));
		// Two points or fewer carry no bends worth keeping, so the route is rebuilt from scratch;
		// longer routes only get their ends realigned.
		if (ptCnt <= 2) {
			// few points: rebuild an orthogonal route from the end points
			link.clearPoints();
			int srcDir = link.fromDirection;
			int tgtDir = link.toDirection;
			boolean srcHoriz = (srcDir == 3 || 
								srcDir == 4);
			boolean tgtHoriz = (tgtDir == 3 || 
								tgtDir == 4);
			if (srcHoriz) {
				if (tgtHoriz) {
					// Same x at both top/bottom ends means one vertical segment is enough.
					if (src.x == tgt.x) {
						link.addPoint(src);
						link.addPoint(tgt);
					} else {
						// Integer average, truncated: src.y 10 and tgt.y 30 give a horizontal
						// crossing at y 20.
						final int midY = (src.y + tgt.y) / 2;
						link.addPoint(src);
						link.addPoint(new Point2(src.x, midY, link));
						link.addPoint(new Point2(tgt.x, midY, link));
						link.addPoint(tgt);
					}
				} else {
					link.addPoint(src);
					// Mixed sides need one corner, taking x from the top/bottom end and y from the
					// side end.
					link.addPoint(new Point2(src.x, tgt.y, link));
					link.addPoint(tgt);
				}
			} else {
				if (tgtHoriz) {
					link.addPoint(src);
					link.addPoint(new Point2(tgt.x, src.y, link));
					link.addPoint(tgt);
				} else {
					if (src.y == tgt.y) {
						link.addPoint(src);
						link.addPoint(tgt);
					} else {
						// Same as midY for two left/right ends: x 0 and 40 give a vertical
						// crossing at x 20.
						final int midX = (src.x + tgt.x) / 2;
						link.addPoint(src);
						link.addPoint(new Point2(midX, src.y, link));
						link.addPoint(new Point2(midX, tgt.y, link));
						link.addPoint(tgt);
					}
				}
			}
		} else {
			adjustEndPoints(link, true);
			adjustEndPoints(link, false);
		}
	}

	/**
	 * Gives every link group with at least one selected link a bridge node, and swaps the enlarged
	 * node and link arrays in only when a bridge was added.
	 */
	private void updateGraph(){
		int i,j;
		// mark groups of selected links that can be bridged
		for (i = 0; i < shapes.length; i++)
			shapes[i].annotation = null;
		for (i = 0; i < nodes.length; i++)
			LayoutUtils.mergeLinksByGroup(nodes[i], -1);
		boolean found = false;
		// Groups are read back from each link's annotation after merging; a group with no selected
		// link is marked processed and left unbridged.
		for (i = 0; i < shapes.length; i++) {
			LinkGroup group = shapes[i].annotation;
			if (group != null) {
				NodeLabel[] l = group.links;
				// The loop stops at the first selected link, so j reaches l.length only when none
				// is selected.
				for (j = 0; j < l.length && !l[j].isSelected(); j++) ;
				if (j == l.length) {
					// this group has no selected links
					group.processed = true;
				} else {
					group.processed = false;
					found = true;
				}
			}
		}
		// bridge groups (add new nodes)
		addedNodes.clear();
		addedShapes.clear();
		if (found != false) {
			for (i = 0; i < shapes.length; i++) {
				LinkGroup group = shapes[i].annotation;
				if (group != null && group.processed==false) {
					// Several links can share one group, so processed ensures each group gets just
					// one bridge.
					addBridge(group);
					group.processed = true;
				}
			}
			// add new nodes to master array
			appendNewNodes();
			// Both arrays must be enlarged before relinkNodes, which counts adjacency over nodes
			// and shapes together.
			appendNewShapes();
			// append new nodes to links
			relinkNodes();
			// remove group information
			for (i = 0; i < shapes.length; i++)
				shapes[i].annotation = null;
		}
	}

	/**
	 * Adds a locked bridge node in front of the group's target and redirects every group link to
	 * it; restoreOriginalNodes later uses locked, ancestor and incomingLink to undo this.
	 */
	private void addBridge(LinkGroup group){
		int		i;
		// create dummy bridge node and link
		final VertexNode		targNode = group.toNode;
		VertexNode bridgeNode = new VertexNode();
		NodeLabel bridgeLink = new NodeLabel();

		bridgeNode.locked = true;
		bridgeNode.ancestor = targNode;
		bridgeNode.incomingLink = bridgeLink;
		bridgeNode.setX(-536870911);
		bridgeNode.setWidth(1073741823);
		bridgeNode.setHeight(0);
		bridgeLink.fromNode = bridgeNode;
		bridgeLink.toNode = targNode;

		// find y of unconnected selected link inside/closest to target node
		final NodeLabel[]		lnkArr = group.links;
		int						minDist = Integer.MAX_VALUE;
		int						bridgeY = Integer.MAX_VALUE;
		
		// A selected link whose two ends are not reshaped wins at once; otherwise the route y
		// closest outside the node is used.
		for (i = 0; i < lnkArr.length; i++) {
			final NodeLabel otherLink = lnkArr[i];
			final int lastRt = otherLink.getPointCount() - 2;
			if (lastRt <= 0)
				// link has no route points between its ends
				continue;
			final int rtY = otherLink.getRoutePoint(lastRt).y;			
			if (otherLink.isSelected() && otherLink.fromNode.isReshaped() == false && otherLink.toNode.isReshaped() == false) {
				bridgeY = rtY;
				break;
			}else{			
				int	dist = Integer.MAX_VALUE;
				// A y inside the node's vertical span keeps dist at MAX_VALUE, so it is never
				// chosen by distance.
				if (rtY > targNode.getMaxY())
					dist = rtY - targNode.getMaxY();
				else if (rtY < targNode.getMinY())
					dist = targNode.getMinY() - rtY;
				if (dist < minDist) {
					minDist = dist;
					bridgeY = rtY;
				}
			}
		}
		if (bridgeY == 	Integer.MAX_VALUE)
			// no good Y to use: position bridge 30 units below bottom of node
			bridgeY = targNode.getMaxY()+30;
		bridgeNode.setY(bridgeY);

		// find x of unconnected selected link
		int bridgeX = Integer.MAX_VALUE;
		for (i = 0; i < lnkArr.length; i++) {
			NodeLabel otherLink = lnkArr[i];
			int srtRt = otherLink.getPointCount() - 1;
			if (srtRt < 0)
				continue;
			final Point2 pt = otherLink.getRoutePoint(srtRt);
			// Only a last point lying on the node's top or bottom edge gives x; later matches
			// overwrite earlier ones unless a selected, unreshaped link stops the search.
			if (pt.y == targNode.getMinY() || pt.y == targNode.getMaxY()) {
				bridgeX = pt.x;
				if (otherLink.isSelected() && otherLink.fromNode.isReshaped() == false &&
					otherLink.toNode.isReshaped() == false)
					break;
			}
		}
		if (bridgeX != Integer.MAX_VALUE) {
			// add point from target node perimeter to bridge node below node
			final Point2 startPt = new Point2(bridgeX, bridgeY,bridgeLink);
			final Point2 endPt = new Point2(bridgeX, targNode.getMaxY(),bridgeLink);
			bridgeLink.addPoint(startPt);
			bridgeLink.addPoint(endPt);
			if (targNode.isReshaped())
				// force bridgeLink to be selected if the target node is
				bridgeLink.setSelected(true);
		} else
			// by not adding route points, we force this link to be routed
			bridgeLink.setSelected(true);
	
		// switch all links coming into group to new node
		for (i = 0; i < lnkArr.length; i++) {
			NodeLabel otherLink = lnkArr[i];
			// remove old obstacles
			if (otherLink.isMarked()) {
				otherLink.removeSegmentsFrom(handler);
				otherLink.unmark();
			}
			otherLink.toNode = bridgeNode;
			// remove last stub to target side
			int	lastPt = otherLink.getPointCount() - 1;
			if (lastPt == -1)
				continue;
			final Point2 lst = otherLink.getRoutePoint(lastPt);
			final Point2 lst1 = otherLink.getRoutePoint(lastPt - 1);
			// A vertical last segment drops the two points that lead down into the target; the
			// point before them is moved to bridgeY so the route meets the bridge level
			// horizontally.
			if (lst.x == lst1.x) {
				// last segment is vertical
				otherLink.removePoint(lastPt);
				otherLink.removePoint(lastPt - 1);
				// With lastPt 2 only one point is left, which is removed too so the link ends with
				// an empty route.
				if (lastPt == 2) {
					// down to 1 point route
					otherLink.removePoint(0);
				} else if (lastPt > 2) {
					// adjust preceding point to be horiz to bridgeY
					otherLink.getRoutePoint(lastPt - 2).y =bridgeY;
				}
			} else {
				// last segment is horizontal
				otherLink.removePoint(lastPt);
				if (lastPt == 1) {
					// down to 1 point route
					otherLink.removePoint(0);
				} else {
					// adjust preceding point to be horiz to bridgeY
					otherLink.getRoutePoint(lastPt - 1).y = bridgeY;
				}
			}
			// An empty route gets selected so later passes reroute it.
			if (otherLink.getPointCount() == 0) {
				// make sure ending edges are presentable
				otherLink.setSelected(true);
			}
		}
		// keep new link and node for use by master graph
		addedNodes.add(bridgeNode);
		addedShapes.add(bridgeLink);
	}

	//editで編集された線分をトリムする
	private void trimSelectedShapes(){
		for (int i = 0; i < shapes.length; i++) {
			NodeLabel selLink = shapes[i];
			if (selLink.isSelected() && selLink.fromNode != selLink.toNode) {
				if (!selLink.isYLink()) {
					if (selLink.flipped)
						trimEnd(selLink, true);
					if (selLink.reversed)
						trimEnd(selLink, false);
				}
			}
		}
	}

	// drop end points whose last segment comes closer to the end node than the margin
	private void trimEnd( NodeLabel link,  boolean end){
		final int ptCnt = link.getPointCount();
		// Two points or fewer cannot be shortened while keeping a bend, so the route is cleared
		// instead.
		if (ptCnt <= 2) {
			link.clearPoints();
			return;
		}	

		boolean trim = false;
		final Point2 endPt = link.getRoutePoint(end ? 0 : ptCnt - 1);
		final Point2 lastPt = link.getRoutePoint(end ? 1 : ptCnt - 2);
		final PositionedItem endNode = (end ? link.fromNode : link.toNode);
		final int dx = endPt.x - lastPt.x;
		final int dy = endPt.y - lastPt.y;
		// Only axis-parallel end segments are checked; a diagonal one is never trimmed.
		if (dx == 0) {
			if (dy > 0) {
				if (endNode.getMinY() < lastPt.y + options.margin)
					trim = true;
			} else if (endNode.getMaxY() > lastPt.y - options.margin)
				trim = true;
		} else if (dy == 0) {
			if (dx > 0) {
				if (endNode.getMinX() < lastPt.x + options.margin)
					trim = true;
			} else if (endNode.getMaxX() > lastPt.x - options.margin)
				trim = true;
		}
		// Trimming repeats on the same end until its segment keeps the margin or at most two
		// points remain, which clears the route.
		if (trim==true) {
			link.removePoint(end ? 0 : ptCnt - 1);
			trimEnd(link, end);
		}
	}


	// Update the graph (insert bridges if necessary) and apply reshaping.
	@Override
	public void reshapeAll(VertexNode[] nodes, NodeLabel[] shapes)	
	{
		// Order matters: bridging must precede routing, end directions are read before trimming,
		// and the original nodes are restored before the final straighten and re-registration of
		// segments.
		this.nodes = nodes;
		this.shapes = shapes;
		removeCollinearPoints();
		updateGraph();
		linker.reshapeAll(this.nodes, this.shapes);
		// set endpoint directions here
		for (int i = 0; i < this.shapes.length; i++) {
			NodeLabel link = this.shapes[i];
			if (link.isSelected()) {
				setEndDirection(link, true);
				setEndDirection(link, false);
			}
		}
		trimSelectedShapes();
		linker.straightenSegments();
		linker.processIcons();
		applyPendingReshapes();
		restoreOriginalNodes();
		straightenSegments();
		removeCollinearPoints();
		processIcons();
	}

	@Override
	public void reshapeWithNodes(NodeLabel link, VertexNode[] nodes, NodeLabel[] shapes){
		this.nodes = nodes;
		this.shapes = shapes;
		// identify coordinates of selected point
		final Point2 selPt = link.getSelectedPoint();
		int selIndex;
		int	ptCnt = link.getPointCount();
		// The selected point is matched by identity, not by coordinates.
		for (selIndex = 0; selIndex < ptCnt; selIndex++)
			if (link.getRoutePoint(selIndex) == selPt)
				break;
		if (selIndex == ptCnt)
			throw new RuntimeException();

		VertexNode srcNode = link.fromNode;
		VertexNode tgtNode = link.toNode;
	
		linker.reshapeAll(this.nodes, this.shapes);
		linker.prepareRouting();
		linker.updateRouting();
		// find line directions
		boolean	origPrevHoriz;
		// The selected point must be an inner point: moving the first or last point is rejected.
		if (selIndex == 0)
			throw new RuntimeException();
		if (selIndex == 1) {
			int prevDir = link.fromDirection;
			origPrevHoriz = (prevDir == 3 || 
							 prevDir == 4);
		} else {
			Point2 prevPt1 = link.getRoutePoint(selIndex - 1);
			Point2 prevPt2 = link.getRoutePoint(selIndex - 2);
			// Inner neighbours take their direction from their own segment; neighbours next to an
			// end take it from the end's side code.
			origPrevHoriz = (prevPt1.y == prevPt2.y);
		}
		boolean origNextHoriz;		
		if (selIndex == ptCnt - 1)
			throw new RuntimeException();
		if (selIndex == ptCnt - 2) {
			int	nextDir = link.toDirection;
			origNextHoriz =  (nextDir == 3 ||
							  nextDir == 4);
		} else {
			Point2 nextPt1 = link.getRoutePoint(selIndex + 1);
			Point2 nextPt2 = link.getRoutePoint(selIndex + 2);
			origNextHoriz = (nextPt1.y == nextPt2.y);
		}

		// retain direction of previous segment by changing previous point 
		setEndPoint(link, selIndex, -1, origPrevHoriz);

		// switch direction of next segment by inserting intermediate point
		if (origPrevHoriz == origNextHoriz && link.fromNode != link.toNode) {
			final Point2 thru = link.getRoutePoint(selIndex + 1);
			Point2		adj;
			if (origNextHoriz)
				adj = new Point2(thru.x, selPt.y);
			else
				adj = new Point2(selPt.x, thru.y);
			// we add an intermediate point to reverse the direction of the next segment
			link.insertPoint(selIndex + 1, adj);
		} else
			// now both endpoints can be adjusted
			setEndPoint(link, selIndex, 1, origNextHoriz);

		linker.routeAll(false);

		// re-align the end segments if the selected point is next to an end
		if (link.getSelectedPoint() == link.getRoutePoint(1))
			adjustEndPointsLinked(link, true, origPrevHoriz);
		if (link.getSelectedPoint() == link.getRoutePoint(link.getPointCount() - 2))
			adjustEndPointsLinked(link, false, origNextHoriz);
		straightenSegments();
	}

	
	/**
	 * Aligns the neighbour of ptIndex on the side given by fromTo (-1 before, 1 after); when that
	 * neighbour is the endpoint, the end's side and offset are recomputed instead.
	 */
	private void setEndPoint( NodeLabel link,  int ptIndex,  int fromTo,  boolean horiz){
		Point2 pt = link.getRoutePoint(ptIndex);
		int	ptCnt = link.getPointCount();
		if (ptIndex != (fromTo == -1 ? 1 : ptCnt - 2)) {
			Point2 adj = link.getRoutePoint(ptIndex + fromTo);
			if (horiz)
				adj.x = pt.x;
			else
				adj.y = pt.y;
		} else {
			final PositionedItem endNode = (fromTo == -1 ? link.fromNode : link.toNode);
			final int nodeL = endNode.getMinX();
			final int nodeR = endNode.getMaxX();
			final int nodeT = endNode.getMinY();
			final int nodeB = endNode.getMaxY();
			// side of the node the point lies on: -1 before, 1 after, 0 within
			int	horizDir = 0;
			if (pt.x < nodeL)
				horizDir = -1;
			else if (pt.x > nodeR)
				horizDir = 1;
			int	vertDir = 0;
			if (pt.y < nodeT)
				vertDir = -1;
			else if (pt.y > nodeB)
				vertDir = 1;
			int	dir;
			// Offset stays -1 unless the point lies within the node's span on the sliding axis; it
			// is then measured from the node's left or top edge.
			int	offset = -1;
			if (horiz) {
				if (horizDir < 0)
					dir = 1;
				else if (horizDir > 0)
					dir = 2;
				else {
					// Within the horizontal span the link must leave the top (3) when the point is
					// above the node, otherwise the bottom (4).
					dir = (vertDir < 0 ? 3 : 4);
					offset = pt.x - nodeL;
				}
			} else if (vertDir < 0)
				dir = 3;
			else if (vertDir > 0)
				dir = 4;
			else {
				dir = (horizDir < 0 ? 1 : 2);
				offset = pt.y - nodeT;
			}
			if (fromTo == -1) {
				link.fromDirection = dir;
				link.fromOffset = offset;
			} else {
				link.toDirection = dir;
				link.toOffset = offset;
			}
		}
	}

	private void restoreOriginalNodes(){
		int i;
		// No bridges were added, so the arrays were never swapped and there is nothing to undo.
		if (addedNodes.size() == 0)
			return;
		nodes = oldNodes;
		shapes = oldShapes;
		for (i = 0; i < shapes.length; i++) {
			NodeLabel link = shapes[i];
			// Only bridge nodes are locked here; the link goes back to the original target and
			// takes a copy of the bridge link's route, then is selected for rerouting.
			if (link.toNode.locked == true) {
				final NodeLabel oldLink = link.toNode.incomingLink;
				link.toNode = link.toNode.ancestor;
				// copy route points
				for (int j = 0; j < oldLink.getPointCount(); j++) {
					final Point2 srcPt = oldLink.getRoutePoint(j);
					link.addPoint( (Point2)srcPt.clone());
							// add new point to actual link
				}
				link.setSelected(true);
			}
		}
		// rebuild the adjacency of the restored nodes
		relinkNodes();
	}

	// remove collinear points from all selected links
	private boolean removeCollinearPoints(){
		boolean moved = false;
		for (int i = 0; i < shapes.length; i++)
			if (shapes[i].isSelected() != false && removeCollinearPointsOf(shapes[i]) != false)
				moved = true;
		return moved;
	}

	// remove middle points of straight runs, except the selected point
	private boolean removeCollinearPointsOf( NodeLabel link){
		boolean	moved = false;
		for (int i = 1; i < link.getPointCount() - 1; i++) {
			final Point2 pt = link.getRoutePoint(i);
			// The selected point is kept even when it lies in a straight run, so it stays
			// draggable.
			if (link.getSelectedPoint() == pt)
				continue;
			final Point2 pt1 = link.getRoutePoint(i - 1);
			final Point2 pt2 = link.getRoutePoint(i + 1);
			boolean		collinear;
			// When x differs, only a shared y makes the three points collinear.
			if (pt1.x == pt.x)
				collinear = (pt.x == pt2.x);
			else
				collinear = (pt1.y == pt.y && pt.y == pt2.y);
			if (collinear) {
				link.removePoint(i);
				// Stepping back rechecks the point that has just moved into position i.
				i--;
				moved = true;
			}
		}
		return moved;
	}

	/**
	 * Keeps the old array in oldShapes so restoreOriginalNodes can put it back.
	 */
	private void 	appendNewShapes(){
		final int	oldSize = shapes.length;
		NodeLabel newShapes[] = new NodeLabel[oldSize + addedShapes.size()];
		
		for (int i = 0; i < shapes.length; i++)
			newShapes[i] = shapes[i];
		for (int i = 0; i < addedShapes.size(); i++)
			newShapes[oldSize + i] = (NodeLabel)addedShapes.at(i);
		oldShapes = shapes;
		shapes = newShapes;
	}

	// Append new nodes to the 
	// global nodes array, retaining the old array
	private void appendNewNodes(){
		VertexNode newNodes[] = new VertexNode[nodes.length + addedNodes.size()];
		for (int i = 0; i < nodes.length; i++)
			newNodes[i] = nodes[i];
		for (int i = 0; i < addedNodes.size(); i++)
			newNodes[nodes.length + i] = (VertexNode)addedNodes.at(i);
		oldNodes = nodes;
		nodes = newNodes;
	}

	// record whether the start or end segment is vertical (1) or horizontal (2)
	private void setEndDirection(NodeLabel link, boolean start){
		final int end = link.getPointCount();
		if (end < 2)
			return;
		Point2 pt = link.getRoutePoint(start ? 0 : end - 1);
		Point2 pt1 = link.getRoutePoint(start ? 1 : end - 2);
		// Equal x means the end segment is vertical.
		int	dir = (pt.x == pt1.x ? 1 : 2);
		if (start)
			link.routeStart = dir;
		else
			link.routeEnd = dir;		
	}	

	//initialize linkRelated variables at nodes
	private void relinkNodes(){
		// boxLeft is first used as a degree count that sizes the adjacency array, then componentId
		// serves as its fill index.
		int i;
		for (i = 0; i < nodes.length; i++) {
			nodes[i].boxLeft = 0;
		}
		for (i = 0; i < shapes.length; i++) {
			NodeLabel link = shapes[i];
			VertexNode fromNode= link.fromNode;
			VertexNode toNode = link.toNode;
			fromNode.boxLeft++;
			// A self link is counted and stored once, with weight 0; otherwise the source gets
			// weight 1 and the target -1.
			if (fromNode != toNode)
				toNode.boxLeft++;
		}
		for (i = 0; i < nodes.length; i++) {
			VertexNode node = nodes[i];
			node.adjacency = new Adjacency[node.boxLeft];
			node.componentId = 0;
		}
		for (i = 0; i < shapes.length; i++) {
			NodeLabel link = shapes[i];
			VertexNode fromNode= link.fromNode;
			VertexNode toNode = link.toNode;
			if (fromNode.adjacency != null)
				(fromNode.adjacency[fromNode.componentId++]) = new Adjacency(toNode, link, (fromNode != toNode ? 1 : 0));
			if (fromNode != toNode && toNode.adjacency!=null)
				(toNode.adjacency[toNode.componentId++]) = new Adjacency(fromNode, link, -1);
		}
	}

	public Array addedNodes = new Array();	// bridge nodes
	public Array addedShapes = new Array();		// bridge links

	public VertexNode[] oldNodes = null;
	public NodeLabel[] oldShapes = null;
}
