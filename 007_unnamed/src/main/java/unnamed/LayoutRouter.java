package unnamed;

/**
 * The link router of the layout when it is not compact: each selected link is routed on its own,
 * straight when its ends line up and otherwise with one corner (ends leaving different ways) or
 * two corners at the middle (ends leaving the same way); self links go around their node. Unlike
 * LinkShaper it inserts no bridge nodes.
 */
public final class LayoutRouter extends LinkRouterBase {

	public LayoutRouter(LayoutSettings options, GridRouter handler, boolean vertical) {
		super(options, handler, vertical);
	}

	public void reshapeAll(VertexNode[] nodes, NodeLabel[] shapes) {
		this.nodes = nodes;
		this.shapes = shapes;
		for (int i = 0; i < shapes.length; i++) {
			if (shapes[i].isSelected()) {
				reshapeSingle(shapes[i]);
			}
		}
		applyPendingReshapes();
		straightenSegments();
		processIcons();
	}

	public void reshapeWithNodes(NodeLabel link, VertexNode[] nodes, NodeLabel[] shapes) {
		this.nodes = nodes;
		this.shapes = shapes;
		reshapeSingle(link);
		straightenSegments();
	}

	public void reshapeSingle(NodeLabel link) {
		// a link the layout gave no sides keeps its route while that still ends on its nodes (two
		// links between the same nodes stay apart, a self link keeps its loop); a self link
		// without sides or route loops beside its node, not around its centre
		if (link.fromDirection < 1 && link.toDirection < 1 && link.getPointCount() > 1
				&& ConnectorRouter.resolveEndpoint(link, true) > 0 && ConnectorRouter.resolveEndpoint(link, false) > 0)
			return;
		if (link.fromNode == link.toNode) {
			if (link.fromDirection < 1)
				linker.route(link);
			else
				routeAroundNodes(link);
			return;
		}
		final Point2 src = link.getAnchorPoint();
		final Point2 tgt = link.getEndPoint();
		// Directions 3 and 4 leave a node sideways, the others up or down.
		final boolean srcHoriz = (link.fromDirection == 3 || link.fromDirection == 4);
		final boolean tgtHoriz = (link.toDirection == 3 || link.toDirection == 4);
		link.clearPoints();
		link.addPoint(src);
		if (src.x != tgt.x && src.y != tgt.y) {
			if (srcHoriz && tgtHoriz) {
				final int midX = (src.x + tgt.x) / 2;
				link.addPoint(new Point2(midX, src.y, link));
				link.addPoint(new Point2(midX, tgt.y, link));
			} else if (!srcHoriz && !tgtHoriz) {
				final int midY = (src.y + tgt.y) / 2;
				link.addPoint(new Point2(src.x, midY, link));
				link.addPoint(new Point2(tgt.x, midY, link));
			} else if (srcHoriz) {
				link.addPoint(new Point2(tgt.x, src.y, link));
			} else {
				link.addPoint(new Point2(src.x, tgt.y, link));
			}
		}
		link.addPoint(tgt);
	}
}
