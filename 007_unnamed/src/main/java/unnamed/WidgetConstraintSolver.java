package unnamed;

public final class WidgetConstraintSolver
{
	/**
	 * Shared with the solver; scalePercent, nodePadding, maxIterations, baseGap and minSpacing are
	 * read from it on every pass.
	 */
	public LayoutSettings config;
	public VertexNode widgets[] = null;
	public NodeLabel anchors[] = null;
	public VertexNode grid[][] = null;
	public ConstraintSolver solver;
	/**
	 * pass is 1-based while solveIterative runs; the first pass alone sets hard bounds for
	 * unannotated horizontal anchors. counter makes the same-node fallbacks distinct within one
	 * side.
	 */
	public int pass = 0, counter = 0;

	public WidgetConstraintSolver(LayoutSettings config)
	{
		this.config = config;
		solver = new ConstraintSolver(this.config);
	}

	/**
	 * Initializes each {@link NodeLabel}.
	 * 
	 * <ul>
	 * <li>Sets {@link NodeLabel#thickness} using {@link #computeAnchorOrientation(NodeLabel)}.</li>
	 * <li>Sets {@link NodeLabel#fromDirection} and {@link NodeLabel#toDirection}.</li>
	 * <li>Clears both offsets.</li>
	 * </ul>
	 * 
	 * @param widgets
	 *            All widget nodes.
	 * @param anchors
	 *            All anchors.
	 * @param grid
	 *            The set of all widget nodes grouped first by their layers and then by their order, in a 2-level list.
	 */
	public void initializeAnchors(VertexNode widgets[], NodeLabel anchors[], VertexNode[][] grid)
	{
		// Stored so that computeAnchorOrientation can read grid[layer] while the anchors are
		// walked.
		this.widgets = widgets;
		this.anchors = anchors;
		this.grid = grid;
		for (int i = 0; i < this.anchors.length; i++)
		{
			// Orientation must be set before assignAnchorSides, which reads thickness for links
			// whose two ends are the same node and throws if it is not 3 to 6.
			this.anchors[i].thickness = this.computeAnchorOrientation(this.anchors[i]);
			this.assignAnchorSides(this.anchors[i]);
			((EdgeBase) this.anchors[i]).toOffset = -1;
			this.anchors[i].fromOffset = -1;
		}
	}

	/**
	 * Runs {@code config.maxIterations} passes. Each pass solves the anchor offsets on all four sides of every widget
	 * node.
	 * 
	 * @param widgets
	 *            All widget nodes; used by related methods.
	 * @param anchors
	 *            All anchors; used by related methods.
	 * @param grid
	 *            The set of all widget nodes grouped first by their layers and then by their order, in a 2-level list;
	 *            used by related methods.
	 */
	public void solveIterative(VertexNode widgets[], NodeLabel anchors[], VertexNode[][] grid)
	{
		this.widgets = widgets;
		this.anchors = anchors;
		this.grid = grid;
		// Later passes read the offsets written by earlier ones, so each pass refines the last;
		// with maxIterations 0 no offsets are solved and all stay -1.
		for (this.pass = 1; this.pass <= config.maxIterations; this.pass++)
		{
			for (int i = 0; i < this.widgets.length; i++)
			{
				VertexNode n = this.widgets[i];
				// sides 3 and 4 lie along the width, sides 1 and 2 along the height
				this.solveHorizontal(n, 3);
				this.solveHorizontal(n, 4);
				this.solveVertical(n, 1);
				this.solveVertical(n, 2);
			}
		}
	}

	/**
	 * Places the anchors on one side of a node along its width and writes the resulting offsets back to the anchors.
	 * 
	 * @param n
	 *            Node whose anchors are placed.
	 * @param fromDirection
	 *            The side of the node to solve.
	 */
	private void solveHorizontal(VertexNode n, int fromDirection)
	{
		// setTotalLength also resets maxLength to the scaled width, so the narrower limit must be
		// set after it.
		this.solver.setTotalLength(n.getWidth());
		// The limit is scaled from the shorter side, for example 200 by 80 at 50 percent gives 40.
		int maxLength = (Math.min(n.getWidth(), n.getHeight()) * this.config.scalePercent / 100);
		this.solver.setMaxLength(maxLength);
		// Each side is solved separately, so the nodes from the previous side must be dropped
		// first.
		this.solver.clearNodes();
		// Restarted per side so the first same-node fallback lies exactly at MIN_VALUE or
		// MAX_VALUE.
		this.counter = 0;
		for (int i = 0; i < n.adjacency.length; i++)
		{
			NodeLabel edge = n.adjacency[i].link;
			// A link from n to itself can match both tests and then adds two solver nodes, one per
			// end.
			if (edge.fromNode == n && edge.fromDirection == fromDirection)
				this.addHorizontalConstraint(edge, true);
			if (((EdgeBase) edge).toNode == n && edge.toDirection == fromDirection)
			{
				// Links that share an annotation enter the same target side as one solver node.
				if (edge.annotation != null)
				{
					// an annotation is added only once, at the first adjacent link that shares it
					int j;
					for (j = 0; j < i; j++)
						if (n.adjacency[j].link.annotation == edge.annotation)
							break;
					if (j == i)
						this.addChainConstraint(edge.annotation);
				}
				else
					this.addHorizontalConstraint(edge, false);
			}
		}
		this.solver.solve();
		// Offsets are written at once, so the next side and the next widget see them within the
		// same pass.
		this.applyResults();
	}
	
	private void solveVertical(VertexNode n, int fromDirection)
	{
		// Locked nodes keep their anchors on sides 1 and 2 unchanged.
		if (n.locked)
			return;
		this.solver.setTotalLength(n.getHeight());
		int maxLength = (Math.min(n.getWidth(), n.getHeight()) * this.config.scalePercent / 100);
		this.solver.setMaxLength(maxLength);
		this.solver.clearNodes();
		this.counter = 0;
		for (int i = 0; i < n.adjacency.length; i++)
		{
			NodeLabel edge = n.adjacency[i].link;
			if (edge.fromNode == n && edge.fromDirection == fromDirection)
				this.addVerticalConstraint(edge, true);
			if (((EdgeBase) edge).toNode == n && edge.toDirection == fromDirection)
				this.addVerticalConstraint(edge, false);
		}
		this.solver.solve();
		this.applyResults();
	}

	/**
	 * Finds the free space next to the unlocked nodes that lie on the layer of {@code n1} between {@code n1} and
	 * {@code n2}, relative to the top of {@code n1}.
	 * 
	 * @param n1
	 *            Node to find the space for.
	 * @param n2
	 *            Other end of the range (order doesn't matter).
	 * @param fromDirection
	 *            2 to find the lowest bottom of the nodes in between, 1 to find their highest top.
	 * @return The bound found, relative to the top of {@code n1}.
	 */
	private int findOpenSpace(VertexNode n1, VertexNode n2, int fromDirection)
	{
		// Only sides 1 and 2 lie along the layer; any other side is rejected.
		if (fromDirection != 1 && fromDirection != 2)
			throw new RuntimeException();

		int layer = n1.layer;
		int o1 = n1.order;
		int o2 = n2.order;
		int o1_real = Math.min(o1, o2), o2_real = Math.max(o1, o2);
		int y1 = n1.getMinY();
		int height = n1.getHeight();
		// When no unlocked node lies strictly between the two orders, the sentinel is returned
		// unchanged.
		int bestGap = (fromDirection == 2) ? Integer.MIN_VALUE
				: Integer.MAX_VALUE;

		VertexNode[] nodes = this.grid[layer];

		for (int i = o1_real + 1; i < o2_real; i++)
		{
			VertexNode nextNode = nodes[i];

			if (nextNode.locked)
				continue;

			if (fromDirection == 2)
			{
				// Measured from the top of n1; padRight is what this code adds below the node's
				// bottom.
				bestGap = Math.max(bestGap, nextNode.getMaxY() + nextNode.padRight
						+ this.config.nodePadding - y1);
				// Once the bound reaches n1's height no room is left, so the search stops early.
				if (bestGap >= height)
					break;
			}
			else
			{
				bestGap = Math.min(bestGap, nextNode.getMinY() - nextNode.padTop
						- this.config.nodePadding - y1);
				// A bound at or above n1's top leaves no room, so the search stops early.
				if (bestGap <= 0)
					break;
			}
		}
		return bestGap;
	}

	/**
	 * Adds a solver node for one end of the given edge, placed along the x-axis.
	 * 
	 * @param edge
	 *            The label to add the constraint of.
	 * @param isSource
	 *            Whether the end at the source node or the end at the target node is added.
	 */
	private void addHorizontalConstraint(NodeLabel edge, boolean isSource)
	{
		VertexNode left = isSource ? edge.fromNode : ((EdgeBase) edge).toNode;
		VertexNode right = isSource ? ((EdgeBase) edge).toNode : edge.fromNode;
		AnchorNode n = new AnchorNode(edge, isSource);
		if (left != right)
		{
			int xL = left.getMinX();
			int maxL = left.getMaxX();
			int xR = right.getMinX();
			int maxR = right.getMaxX();

			// Hard bounds come only from the first pass; later passes rely on the desired position
			// alone.
			if (this.pass == 1 && edge.annotation == null)
			{ // no boundaries / hard constraints after first pass
				// Range is the overlap of the two nodes' x-extents, relative to the left node's
				// min x.
				n.minPos = Math.max(xR - xL, 0);
				n.maxPos = Math.min(maxR - xL, maxL - xL);
				// Without overlap the anchor is left unbounded here; solve later clips it to the
				// axis.
				if (n.maxPos < n.minPos)
				{
					n.minPos = Integer.MIN_VALUE;
					n.maxPos = Integer.MAX_VALUE;
				}
			}

			// Relative to the left node, for example right at x 120 and left at x 100 gives 20,
			// plus the far end's offset once solved.
			n.desired = xR - xL;
			if (isSource)
			{
				if (((EdgeBase) edge).toOffset != -1)
				{
					n.desired += ((EdgeBase) edge).toOffset;
					if (edge.annotation == null)
						n.preferred = n.desired;
				}
			}
			else
			{
				if (edge.fromOffset != -1)
				{
					n.desired += edge.fromOffset;
					if (edge.annotation == null)
						n.preferred = n.desired;
				}
			}
		}
		else
		{
			n.useFallback = true;
			// Self-links are pushed to one end of the side, each further one a step inward so they
			// sort in a stable order.
			if (edge.thickness == 3 || edge.thickness == 5)
				n.desired = n.fallback = (Integer.MIN_VALUE + this.counter); // to the left
			else
				n.desired = n.fallback = (Integer.MAX_VALUE - this.counter); // to the right
			this.counter++;
		}
		n.leadSpace = AnchorHelper.sumStackSize(edge, isSource, 3);
		n.trailSpace = AnchorHelper.sumStackSize(edge, isSource, 4);

		this.solver.addNode(n);
	}

	/**
	 * Adds a solver node for one end of the given edge, placed along the y-axis.
	 * 
	 * @param edge
	 *            The label to add the constraint of.
	 * @param isSource
	 *            Whether the end at the source node or the end at the target node is added.
	 */
	private void addVerticalConstraint(NodeLabel edge, boolean isSource)
	{
		VertexNode left = isSource ? edge.fromNode : ((EdgeBase) edge).toNode;
		VertexNode right = isSource ? ((EdgeBase) edge).toNode : edge.fromNode;
		AnchorNode n = new AnchorNode(edge, isSource);
		int anchorSide = edge.thickness;

		// anchor offsets are relative to the top of the left node
		int y1 = left.getMinY();

		if (left != right)
		{
			// Order distance only serves as a sort key, negated for side 1 so those anchors sort
			// in reverse order.
			n.desired = Math.abs(right.order - left.order);
			if (anchorSide == 1)
				n.desired = -n.desired;
			// Priority holds the y-target: the right node's top relative to the left node's top,
			// plus the far end's solved offset.
			n.priority = (right.getMinY() - y1);
			int numOffsets = 0;
			if (isSource)
			{
				if (((EdgeBase) edge).toOffset != -1)
				{
					n.priority += ((EdgeBase) edge).toOffset;
					numOffsets++;
				}
			}
			else
			{
				if (edge.fromOffset != -1)
				{
					n.priority += edge.fromOffset;
					numOffsets++;
				}
			}

			int y2 = this.findOpenSpace(left, right, anchorSide);

			// the nodes in between leave no room on the left node's side
			if ((anchorSide == 2 && y2 >= left.getHeight())
					|| (anchorSide == 1 && y2 <= 0))
			{
				n.useFallback = true;
				n.fallback = y2;
			}
			else
			{
				if (anchorSide == 2)
				{
					n.minPos = y2;
					n.maxPos = left.getHeight();
				}
				else
				{
					n.minPos = 0;
					n.maxPos = y2;
				}

				// Once the far end is solved, that y becomes the fallback, and also the preferred
				// value when it is inside the range.
				if (numOffsets != 0)
				{
					n.useFallback = true;
					n.fallback = n.priority;
					if (n.minPos <= n.priority &&  n.priority <= n.maxPos)
						n.preferred = n.priority;
				}
				else if (this.pass == 1)
				{
					// keep the anchor within the vertical extent of the right node, if possible
					int lower = Math.max(n.minPos, right.getMinY() - y1);
					int upper = Math.min(n.maxPos, right.getMaxY() - y1);
					// Narrowed only if the overlap is not empty; otherwise the wider range stays.
					if (lower <= upper)
					{
						n.minPos = lower;
						n.maxPos = upper;
					}
				}
			}
		}
		else
		{
			n.useFallback = true;
			if (anchorSide == 3 || anchorSide == 4)
				n.desired = n.fallback = (Integer.MIN_VALUE + this.counter);
			else
				n.desired = n.fallback = (Integer.MAX_VALUE - this.counter);
			this.counter++;
		}
		n.leadSpace = AnchorHelper.sumStackSize(edge, isSource, 1);
		n.trailSpace = AnchorHelper.sumStackSize(edge, isSource, 2);

		this.solver.addNode(n);
	}

	/**
	 * Adds one solver node for all links of an annotation, placed at the average x-position of their sources.
	 * 
	 * @param edge
	 *            The annotation to add the constraint of.
	 */
	private void addChainConstraint(LinkGroup edge)
	{
		VertexNode right = ((EdgeBase) edge).toNode;
		AnchorNode n = new AnchorNode(edge);

		int xR = right.getMinX();
		int maxX = right.getMaxX();

		// minL and maxR bound the x-positions of the link sources.
		int minL = Integer.MAX_VALUE, maxR = Integer.MIN_VALUE;
		int total = 0;
		NodeLabel[] links = edge.links;
		for (int i = 0; i < links.length; i++)
		{
			NodeLabel l = links[i];
			int xC = l.fromNode.getMinX();
			if (l.fromOffset != -1)
				xC += l.fromOffset;
			total += xC;
			minL = Math.min(minL, xC);
			maxR = Math.max(maxR, xC);
		}
		// Integer mean of the source x-values, for example 100, 110 and 121 give 110, then made
		// relative to the target's left edge.
		total /= links.length;
		total -= xR;

		n.desired = total;

		// Range is the spread of source positions clipped to the target's width; if empty it
		// becomes unbounded.
		n.minPos = Math.max(minL - xR, 0);
		n.maxPos = Math.min(maxR - xR, maxX - xR);
		if (n.maxPos < n.minPos)
		{
			n.minPos = Integer.MIN_VALUE;
			n.maxPos = Integer.MAX_VALUE;
		}

		n.leadSpace = AnchorHelper.maxStackSize(edge, 3);
		n.trailSpace = AnchorHelper.maxStackSize(edge, 4);

		this.solver.addNode(n);
	}

	/**
	 * Chooses the side on which an anchor between two nodes of the same layer passes the nodes lying between them, by
	 * counting the links of those nodes that lead towards either side.
	 * 
	 * @param anchor
	 *            The anchor to compute the orientation of.
	 * @return -1 if the ends lie on different layers, 6 if both ends are the same node, 1 if fewer of those links lead
	 *         towards side 1 than towards side 2, otherwise 2.
	 */
	private int computeAnchorOrientation(NodeLabel anchor)
	{
		VertexNode left = anchor.fromNode;
		VertexNode right = ((EdgeBase) anchor).toNode;
		if (left.layer != right.layer)
			return -1;
		if (left == right)
			return 6;

		int layer = left.layer;
		VertexNode[] nodes = this.grid[layer];
		int o1 = left.order;
		int o2 = right.order;
		int o1_real = Math.min(o1, o2), o2_real = Math.max(o1, o2);
		int countUp = 0, countDown = 0;

		for (int i = o1_real + 1; i < o2_real; i++)
		{
			for (int j = 0; j < nodes[i].adjacency.length; j++)
			{
				// Neighbours on the same layer count only if they lie outside the span between the
				// two ends; those on other layers count by the side their layer lies on.
				VertexNode other = nodes[i].adjacency[j].node;
				if (other.layer == layer)
				{
					int order = other.order;
					if (order < o1_real || order > o2_real)
					{
						int thickness = nodes[i].adjacency[j].link.thickness;
						if (thickness == 1)
							countUp++;
						else if (thickness == 2)
							countDown++;
					}
				}
				else if (other.layer > layer)
					countDown++;
				else
					countUp++;
			}
		}
		if (countUp < countDown)
			return 1;
		if (countDown < countUp)
			return 2;
		// Ties go to side 2.
		return 2;
	}

	/**
	 * Writes the solved positions back to the offsets of the anchors.
	 */
	private void applyResults()
	{
		for (int i = 0; i < this.solver.getNodeCount(); i++)
		{
			AnchorNode n = (AnchorNode) this.solver.getNode(i);

			// The two branches match the two AnchorNode constructors; any other owner is rejected.
			if (n.anchor instanceof NodeLabel)
			{
				NodeLabel edge = (NodeLabel) n.anchor;
				if (n.forward)
					edge.fromOffset = n.position;
				else
					((EdgeBase) edge).toOffset = n.position;
			}
			else if (n.anchor instanceof LinkGroup)
			{
				LinkGroup edge = (LinkGroup) n.anchor;
				((EdgeBase) edge).toOffset = n.position;
				NodeLabel[] links = edge.links;
				for (int j = 0; j < links.length; j++)
					((EdgeBase) links[j]).toOffset = n.position;
			}
			else
				throw new RuntimeException();
		}
	}

	/**
	 * Assigns the sides on which the anchor leaves its source and enters its target.
	 * 
	 * @param anchor
	 *            The anchor which will be assigned two sides.
	 */
	private void assignAnchorSides(NodeLabel anchor)
	{
		VertexNode left = anchor.fromNode;
		VertexNode right = ((EdgeBase) anchor).toNode;
		int leftLayer = left.layer;
		int rightLayer = right.layer;

		// Links between layers leave through side 4 and enter through side 3 toward the higher
		// layer.
		if (leftLayer < rightLayer)
		{
			anchor.fromDirection = 4;
			anchor.toDirection = 3;
		}
		else if (rightLayer < leftLayer)
		{
			anchor.fromDirection = 3;
			anchor.toDirection = 4;
		}
		else
		{
			int leftOrder = left.order;
			int rightOrder = right.order;

			if (leftOrder < rightOrder)
			{
				anchor.fromDirection = 2;
				anchor.toDirection = 1;
			}
			else if (rightOrder < leftOrder)
			{
				anchor.fromDirection = 1;
				anchor.toDirection = 2;
			}
			else
			{
				// Same layer and order means the same node; the thickness from
				// computeAnchorOrientation picks one of four side pairs.
				switch (anchor.thickness)
				{
				case 3:
					anchor.fromDirection = 3;
					anchor.toDirection = 1;
					break;
				case 4:
					anchor.fromDirection = 3;
					anchor.toDirection = 2;
					break;
				case 5:
					anchor.fromDirection = 4;
					anchor.toDirection = 1;
					break;
				case 6:
					anchor.fromDirection = 4;
					anchor.toDirection = 2;
					break;
				default:
					throw new RuntimeException();
				}
			}
		}
	}
}
