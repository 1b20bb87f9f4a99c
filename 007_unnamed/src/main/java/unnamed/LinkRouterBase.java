/*
 * An abstract base for reshaping orthogonal link routes. It holds the layout settings, a grid
 * router, an orientation flag and a ConnectorRouter built from the settings and the flag.
 * Subclasses supply the three reshape entry points and assign the nodes and shapes arrays that the
 * final helpers walk. processIcons adds each unmarked shape's segments to the grid router,
 * applyPendingReshapes reroutes selected shapes whose ends changed, and straightenSegments
 * shortcuts their routes.
 */
package unnamed;

public abstract class LinkRouterBase{
	public LayoutSettings options;
	public GridRouter handler;
	public boolean	vertical;
	public ConnectorRouter linker;

	/**
	 * Both arrays stay null until a subclass assigns them, and the final loops read shapes.length,
	 * so they must be set before any helper here runs.
	 */
	public VertexNode[] nodes = null;
	public NodeLabel[] shapes = null;

	public LinkRouterBase(LayoutSettings options,GridRouter handler, boolean vertical){
		this.options = options;
		this.handler = handler;
		this.vertical = vertical;
		this.linker = new ConnectorRouter(this.options,this.vertical);
	}
	
	public abstract void reshapeWithNodes(NodeLabel link,VertexNode[] nodes, NodeLabel[] shapes);
	public abstract void reshapeSingle(NodeLabel shape);
	public abstract void reshapeAll(VertexNode[] nodes, NodeLabel[] shapes);

	public final void processIcons(){
		for (int i = 0; i < shapes.length; i++) {
			NodeLabel shape = shapes[i];
			// The mark makes each shape's segments go into the handler only once, until something
			// unmarks the shape.
			if (shape.isMarked() == false) { 
				shape.addSegmentsTo(handler);
				shape.mark();
				if (shape.isSelected()){	
					for (int j = 0; j < shape.getIconCount(); j++){
						NodeIcon icon = shape.getIcon(j);
						// Only marked icons go back into the handler, and each one is then
						// unmarked and selected.
						if (icon.isMarked()) {
							handler.insert(icon);
							icon.unmark();
							icon.setSelected(true);
						}
					}
				}
			}
		}
	}

	public final void applyPendingReshapes(){
		for (int i = 0; i < shapes.length; i++) {
			NodeLabel shape = shapes[i];
			if (shape.isSelected() != false) {
				applyShapeChange(shape);
				// The flags are cleared after rerouting so that a later pass does not reroute the
				// same shape again.
				shape.flipped = false;
				shape.reversed = false;
			}
		}
	}
	
	// reroute a link whose start or end was changed; self links go around their node
	public final void applyShapeChange( NodeLabel shape){
		if (!shape.flipped && !shape.reversed)
			return;
		// A link whose two ends are the same node gets a loop around that node instead of a
		// reshape between two nodes.
		if (shape.fromNode == shape.toNode) {
			routeAroundNodes(shape);	
		} else {
			reshapeSingle(shape);
		}
	}
	
	/**
	 * Returns true if any selected shape's route changed in any pass.
	 */
	public final boolean straightenSegments(){		
		boolean moved = false;
		for (int i = 0; i < shapes.length; i++) {
			NodeLabel shape = shapes[i];			
			if (shape.isSelected() != false) {
				final VertexNode fromNode = (shape.fromNode);
				final VertexNode toNode = (shape.toNode);
				boolean done = true;
				// Passes repeat while the previous pass changed the route, because each shortcut
				// can expose another one.
				while (done != false) {
					done = false;
					int ct = shape.getPointCount();
					// check if some segment could connect directly to node
					Point2 pt1, pt2, adj;
				nextToSegment:
				for (int j = 1; j < ct; j++) {
					pt2 = shape.getRoutePoint(j);
					pt1 = shape.getRoutePoint(j - 1);
					adj = CollisionChecker.clipSegment(pt1, pt2, toNode);
					if (adj != null) {
						// segment intersects perimeter of node
						if (j == ct - 1 && adj.x == pt2.x && adj.y == pt2.y)
							// but the last point hits center/corner of node
							continue;
						if (j == 1 && adj.x == pt1.x && adj.y == pt1.y)
							// but first point hits center/corner of node
							continue;
						if (shape.getSelectedPoint()!=null){	
							// keep segments leading to the selected point
							for (int k=j; k<ct; k++)
								if (shape.getRoutePoint(k) == shape.getSelectedPoint())
									continue nextToSegment;
						}
						// Points after j are dropped, and the clip point becomes the new last
						// point. For example, with ct 5 and j 2, indices 3 and 4 go, leaving three
						// points.
						for (int k=j+1; k<ct; k++)
							shape.removePoint(j+1);
						shape.setPoint(j, adj);
						shape.reversed = true;
						done = true;
						break;
					}
				}
				ct = shape.getPointCount();

				// check if source node could connect directly to a node further on
				nextFromSegment:
				for (int j = ct - 2; j >= 0; j--) {
					pt1 = shape.getRoutePoint(j);
					pt2 = shape.getRoutePoint(j + 1);
					adj = CollisionChecker.clipSegment(pt2, pt1, fromNode);
					if (adj != null) {
						if (j == 0 && adj.x == pt1.x && adj.y == pt1.y)
							continue;
						if (j == ct - 2 && adj.x == pt2.x && adj.y == pt2.y)
							continue;
						if (shape.getSelectedPoint()!=null){	
							// keep segments leading to the selected point
							for (int k = 0; k <= j; k++) 
								if (shape.getRoutePoint(k) == shape.getSelectedPoint())
									continue nextFromSegment;
						}
						// Removes the first j points, so the old point j becomes index 0 and is
						// then replaced by the clip point.
						for (int k = 0; k < j; k++)
							shape.removePoint(0);
						shape.setPoint(0, adj);
						shape.flipped = true;
						done = true;
						break;
					}
				}

				// check if segments could connect directly with one another
				ct = shape.getPointCount();
				nextStart:
				for (int j = 0; j < ct - 3; j++) {
					for (int k = j + 2; k < ct - 1; k++) {
						pt1 = shape.getRoutePoint(j);
						pt2 = shape.getRoutePoint(j + 1);
						final Point2 pt3 = shape.getRoutePoint(k);
						final Point2 pt4 = shape.getRoutePoint(k + 1);
						final Point2 cross = CollisionChecker.segmentIntersection(pt1.x, pt1.y,pt2.x, pt2.y,pt3.x, pt3.y,pt4.x, pt4.y);
						if (cross!=null) {
							if (shape.getSelectedPoint()!=null){	
								for (int m=j+1; m<=k; m++)
									if (shape.getRoutePoint(m) == shape.getSelectedPoint())
										continue nextStart;
							}
							// Points j+1 through k are replaced by the single intersection. For
							// example, j 0 and k 3 removes three points and inserts one.
							for (int m=j+1; m<=k; m++)
								shape.removePoint(j+1);
							shape.insertPoint(j+1, cross);
							done = true;
							// modified link, so break out of loop
							break nextStart;
						}
					}
				}
				// modified link, try again
				if (done == true) { moved = true; }
			}
			}
		}
		return moved;
	}

	// route a self link around its node
	public final void routeAroundNodes( NodeLabel link){
		if (link.isYLink()) {
			routeParallel(link);
			return;
		}
		final Point2 srcPt = link.getAnchorPoint();
		final Point2 tgtPt = link.getEndPoint();
		// The corner mirrors the source and target and adds the margin. For source (10,20), target
		// (30,40) and margin 5, this gives x = 55 and y = 5, and the route is
		// (10,20),(10,5),(55,5),(55,40),(30,40).
		final int x = 2 * tgtPt.x - srcPt.x + options.margin;
		final int	y = 2 * srcPt.y - tgtPt.y + options.margin;
		final Point2 cornerPt = new Point2(x,y);
		final Point2 horizPt = new Point2(srcPt.x, y);
		final Point2 vertPt = new Point2(x, tgtPt.y);
		link.clearPoints();
		link.addPoint(srcPt);
		link.addPoint(horizPt);
		link.addPoint(cornerPt);
		link.addPoint(vertPt);
		link.addPoint(tgtPt);
	}
	
	// route a link parallel to its end points, shifted by the spacing
	public final void routeParallel( NodeLabel link){
		final Point2 srcPoint = link.getAnchorPoint();
		final Point2 tgtPoint = link.getEndPoint();
		// The end points are cloned so the originals stay in place as the route ends while the
		// copies are shifted.
		final Point2 src = (Point2)srcPoint.clone();
		final Point2 tgt = (Point2)tgtPoint.clone();

		// A route that is not vertical is offset along x, and a vertical one along y.
		if (vertical == false) {
			src.x += options.spacing;
			tgt.x += options.spacing;
		} else {
			src.y += options.spacing;
			tgt.y += options.spacing;
		}
		link.clearPoints();
		link.addPoint( srcPoint);
		link.addPoint(src);
		link.addPoint(tgt);
		link.addPoint(tgtPoint);
	}

}
