/*
 * Computes horizontal positions for nodes already split into ordered layers. layout derives each
 * layer's left offset from the spacer, groups nodes into components joined by links across layers,
 * packs every layer left to right using gapBetween, and then runs compaction passes. Each pass
 * sweeps from the second layer to the last and back from the next-to-last to the first, letting
 * pushNode and shiftRange drag runs of nodes toward their linked nodes in neighboring layers, then
 * slides whole components toward their same-layer links. normalizeLayers realigns layers with
 * their offsets afterwards and snaps them to the grid when gridSnap is set.
 */
package unnamed;

public final class LayoutCompactor
{
	public unnamed.LayoutSettings settings = null;

	public VertexNode []     nodes       = null;
	public NodeLabel  []      labels      = null;
	public VertexNode [] []  layers      = null;
	public Skyline     spacer      = null;
	public int   []           layerOffsets = null;

	public GridSnapper        snapper     = null;

	public int                componentCount = 0;
	/**
	 * Holds the layer index being compacted; placeComponent sets it and pushNode and shiftRange
	 * read it.
	 */
	public int                currentComponent = -1;
	/**
	 * -1 pulls only toward the previous layer, 1 only toward the next, and 0 toward both.
	 */
	public int                currentDirection;
	/**
	 * Push state: the run [minIndex, maxIndex] being moved, the summed center offsets to its
	 * attracting neighbors, and their count; maxIndex below minIndex means an empty run.
	 */
	public int                minIndex, maxIndex, sumDelta, neighborCount;

	public final static boolean debug = false;

	public LayoutCompactor (unnamed.LayoutSettings settings)
	{
		this.settings = settings;
		if (this.settings.gridSnap) {
			snapper = new GridSnapper (this.settings);
		}
	}

	/**
	 * Shifts one component as far as nodes of other components beside it allow, toward the side
	 * with more same-layer links to other components; a tie leaves it in place. A left neighbor
	 * ending at 50 with gap 10, beside a node starting at 70, gives minDelta -10.
	 */
	private boolean shiftComponent (int componentId)
	{
		int minDelta   = Integer.MIN_VALUE;
		int maxDelta   = Integer.MAX_VALUE;
		int leftLinks  = 0;
		int rightLinks = 0;

	  // check constraints
		for (int nodeIndex = 0; nodeIndex < nodes.length; nodeIndex++) {
			VertexNode node = nodes[nodeIndex];
			if (node.componentId != componentId) {
				continue;
			}

			int layerIndex = node.layer;
			VertexNode [] layer = layers[layerIndex];
			int order = node.order;

		  // must not collide with left neighboring node outside of component
			if (order > 0) {
				VertexNode leftNeighbor = layer[order - 1];
				if (leftNeighbor.componentId != componentId) {
					int leftMargin = gapBetween (leftNeighbor, node);

					minDelta = Math.max (
						minDelta,
						(leftNeighbor.getMaxX() + leftMargin) - node.getMinX());
				}
			}

		  // must not collide with right neighboring node outside of component
			if (order < layer.length - 1) {
				VertexNode rightNeighbor = layer[order + 1];
				if (rightNeighbor.componentId != componentId) {
					int rightMargin = gapBetween (node, rightNeighbor);

					maxDelta = Math.min (
						maxDelta,
						(rightNeighbor.getMinX() - rightMargin) - node.getMaxX());
				}
			}

		  // count links to left and right outside of component
			Adjacency [] neighbors = node.adjacency;
			for (int i = 0; i < neighbors.length; i++) {
				VertexNode neighbor = neighbors[i].node;
				if (neighbor.layer == layerIndex && neighbor.componentId != componentId) {
					if (neighbor.order < order) {
						leftLinks++;
					} else {
						rightLinks++;
					}
				}
			}
		}

	  // must not violate constraints
		if (minDelta > 0 || maxDelta < 0) {
			throw new RuntimeException ();
		}

	  // compute optimal destination
		int delta = 0;
		if (leftLinks > rightLinks) {
			delta = minDelta;
		} else if (rightLinks > leftLinks) {
			delta = maxDelta;
		} else {
			delta = 0;
		}

		if (delta == 0) {
			return false;
		}

	  // place component
		for (int nodeIndex = 0; nodeIndex < nodes.length; nodeIndex++) {
			VertexNode node = nodes[nodeIndex];
			if (node.componentId == componentId) {
				node.setX (node.getMinX() + delta);
			}
		}

	  // done
		return true;
	}

	private void compactComponents ()
	{
	  // nothing to do
		if (componentCount == 1) {
			return;
		}

	  // keep moving disconnected components
		boolean placementFinished = false;
		while (!placementFinished) {
			placementFinished = true;
			// Component 1 never moves and acts as the anchor.
			for (int componentId = 2; componentId <= componentCount; componentId++) {
				// Any component that moves in this round keeps the loop going.
				placementFinished = !shiftComponent (componentId) && placementFinished;
			}
		}
		normalizeLayers (-1);
	}

	/**
	 * Moves every node left by the smallest slack between a non-empty layer's first node, less its
	 * padBottom, and that layer's offset: slacks of 30 and 12 shift all nodes by 12. With
	 * gridSnap, every layer is snapped after a shift; otherwise only layerIndex is, or all layers
	 * when it is negative.
	 */
	private void normalizeLayers (int layerIndex)
	{
	  // shift all layers so the leftmost node meets its layer offset
		int maxEdge = Integer.MAX_VALUE;
		for (int i = 0; i < layers.length; i++) {
			VertexNode [] layer = layers[i];
			if (layer.length == 0) continue;
			VertexNode node = layer[0];
			int layerOffset = layerOffsets[i];
			maxEdge = Math.min (maxEdge, node.getMinX() - node.padBottom - layerOffset);
		}

		if (maxEdge != 0) {
			for (int i = 0; i < layers.length; i++) {
				VertexNode [] layer = layers[i];
				for (int j = 0; j < layer.length; j++) {
					layer[j].setX (layer[j].getMinX() - maxEdge);
				}
			}
			if (settings.gridSnap) {
				for (int i = 0; i < layers.length; i++) {
					snapLayer (i);
				}
			}
		} else if (settings.gridSnap) {
			if (layerIndex < 0) {
				for (int i = 0; i < layers.length; i++) {
					snapLayer (i);
				}
			} else {
				snapLayer (layerIndex);
			}
		}
	}

	private void placeComponent (int layerIndex, int componentOffset)
	{
		currentComponent = layerIndex;
		currentDirection = componentOffset;
		VertexNode [] layer = layers[layerIndex];
		for (int j = layer.length - 1; j >= 0; j--) {
			// Each node starts a fresh one-node run, so the push state is reset before every
			// pushNode call.
			sumDelta = 0;
			neighborCount = 0;
			minIndex = 0;
			maxIndex = -1;
			pushNode (layer[j]);
		}
	}

	private void computeLayerPositions ()
	{
		for (int i = 0; i < layers.length; i++) {
			VertexNode [] layer = layers[i];

		  // handle rows with zero elements
			if (layer.length > 0) {
				layer[0].setX (layerOffsets[i] + layer[0].padBottom);
			}

		  // place nodes, left to right
			for (int j = 1; j < layer.length; j++) {
				VertexNode node = layer[j];
				VertexNode lastNode = layer[j - 1];
				int edgeWidth = gapBetween (lastNode, node);
				node.setX (lastNode.getMaxX() + edgeWidth);
			}
		}

		normalizeLayers (-1);

		// The offsets become the actual packed left edges, which later normalizeLayers and
		// snapLayer calls measure against.
		for (int i = 0; i < layers.length; i++) {
			VertexNode [] layer = layers[i];
			if (layer.length >= 1) {
				VertexNode node = layer[0];
				layerOffsets[i] = node.getMinX() - node.padBottom;
			}
		}
	}

	/**
	 * Follows only links into other layers, so nodes joined just by same-layer links get different
	 * ids; a nonzero id stops a node from being revisited.
	 */
	private void markComponent (int componentId, VertexNode start)
	{
		start.componentId = componentId;
		Adjacency [] neighbors = start.adjacency;
		for (int i = 0; i < neighbors.length; i++) {
			if (start.layer == neighbors[i].node.layer) continue;
			if (neighbors[i].node.componentId == 0) {
				markComponent (componentId, neighbors[i].node);
			}
		}
	}

	public void layout (
		VertexNode []    nodes,
		NodeLabel  []     labels,
		VertexNode [][]  layers,
		Skyline    spacer)
	{
		this.nodes = nodes;
		this.labels = labels;
		this.layers = layers;
		this.spacer = spacer;

		computeLayerOffsets ();

		assignComponents ();
		computeLayerPositions ();
		iterateCompaction ();
	}

	private void computeLayerOffsets ()
	{
		layerOffsets = new int [layers.length];
		// Later layers query maxInRange from the previous layer's lowest edge, getMaxY plus
		// padRight; an empty previous layer leaves that start at Integer.MIN_VALUE.
		layerOffsets[0] = spacer.maxInRange (0, Integer.MAX_VALUE);
		for (int i = 1; i < layers.length; i++) {
			VertexNode [] layer = layers[i - 1];

			int layerMax = Integer.MIN_VALUE;
			for (int j = 0; j < layer.length; j++) {
				VertexNode node = layer[j];
				layerMax = Math.max (layerMax, node.getMaxY() + node.padRight);
			}
			layerOffsets[i] = spacer.maxInRange (layerMax, Integer.MAX_VALUE);
		}
	}

	/**
	 * The base gap depends on which of the two nodes are locked, plus left.padLeft, left.weight
	 * and right.padBottom: defaultGap 10 with 2, 1 and 3 gives 16. right must directly follow left
	 * in one layer.
	 */
	public int gapBetween (VertexNode left, VertexNode right)
	{
	  // check assumptions
		if (!(left.layer == right.layer && right.order == left.order + 1)) {
			throw new RuntimeException ();
		}

	  // base spacing
		int spacing = 0;

		if (left.locked) {
			if (right.locked) {
				// both nodes locked
				spacing = settings.bothSidesGap;
			} else {
				// left node locked
				spacing = settings.oneSideGap;
			}
		} else if (right.locked){
			// right node locked
			spacing = settings.oneSideGap;
		} else {
			// neither node locked
			spacing = settings.defaultGap;
		}

		return spacing + left.padLeft + left.weight + right.padBottom;
	}

	/**
	 * Adds node to the run and moves the run by the average center offset to its neighbors. If
	 * that exceeds the free space before the next outside node, the run moves just up to that
	 * node, which is then pushed too and joins both the run and the average.
	 */
	private void pushNode (VertexNode node)
	{
		VertexNode [] layer = layers[currentComponent];
		int order = node.order;

	  // track range of nodes to be moved
		if (minIndex > maxIndex) {
			minIndex = order;
			maxIndex = order;
		} else {
			minIndex = Math.min (minIndex, order);
			maxIndex = Math.max (maxIndex, order);
		}

	  // sum center distances to neighbors in the adjacent layers
		Adjacency [] neighbors = node.adjacency;
		for (int j = 0; j < neighbors.length; j++) {
			VertexNode neighbor = neighbors[j].node;
			if ((currentDirection >= 0 && neighbor.layer == currentComponent + 1) ||
			    (currentDirection <= 0 && neighbor.layer == currentComponent - 1)) {

				int sourceMin = neighbor.getMinX();
				int sourceMax = neighbor.getMaxX();

				int destMin = node.getMinX();
				int destMax = node.getMaxX();

				// A neighbor spanning 100..140 and a node spanning 20..40 give (240 - 60) / 2 =
				// 90.
				int delta = (sourceMin + sourceMax - destMin - destMax) / 2;
				sumDelta += delta;
				neighborCount++;
			}
		}

	  // attraction-free nodes are already compact
		if (neighborCount == 0) {
			return;
		}

	  // compute average distance to neighbors
		int avgDelta = sumDelta / neighborCount;

	  // check if range can be shifted obstruction free
		if (avgDelta > 0) {
		  // would move right: check if maxIndex can also move
			if (maxIndex < layer.length - 1) {
				VertexNode rightMax = layer[maxIndex];
				VertexNode rightNonMax = layer[maxIndex + 1];
				int freeSpace = rightNonMax.getMinX() - rightMax.getMaxX() - gapBetween (rightMax, rightNonMax);
				if (avgDelta > freeSpace) {
					shiftRange (freeSpace);
					pushNode (rightNonMax);
					return;
				}
			}
		} else if (avgDelta < 0) {
			if (minIndex > 0) {
				VertexNode leftMin = layer[minIndex];
				VertexNode leftNonMin = layer[minIndex - 1];
				int freeSpace = leftMin.getMinX() - leftNonMin.getMaxX() - gapBetween (leftNonMin, leftMin);
				if (-avgDelta > freeSpace) {
					shiftRange (-freeSpace);
					pushNode (leftNonMin);
					return;
				}
			}
		}

		shiftRange (avgDelta);
	}

	private void iterateCompaction ()
	{
		int horizontalIterations = settings.initialPasses;
		int verticalIterations = settings.finalPasses;
		// The first initialPasses passes pull only toward the layer the sweep comes from; the
		// finalPasses passes that follow pull both ways.
		for (int j = 0; j < horizontalIterations + verticalIterations; j++) {

		  // compact from left
			for (int i = 1; i < layers.length; i++) {
				placeComponent (i, j >= horizontalIterations ? 0 : -1);
				normalizeLayers (i);
			}
			compactComponents ();

		  // compact from right
			for (int i = layers.length - 2; i >= 0; i--) {
				placeComponent (i, j >= horizontalIterations ? 0 : 1);
				normalizeLayers (i);
			}
			compactComponents ();
		}
	}

	/**
	 * Snaps left to right with the narrow step over each node's extent from padBottom to padLeft.
	 * Each node's lower bound uses its already snapped left neighbor plus gapBetween, and the
	 * first node's bound uses minLeft or the inset-adjusted offset.
	 */
	private void snapLayer (int layerIndex)
	{
		VertexNode [] layer = layers[layerIndex];
		for (int nodeIndex = 0; nodeIndex < layer.length; nodeIndex++) {
			VertexNode node = layer[nodeIndex];

			int minPos = 0;
			if (nodeIndex == 0) {
				minPos = Math.max (settings.minLeft, layerOffsets[layerIndex] - settings.leftInset + settings.rightInset);
			} else {
				VertexNode leftNeighbor = layer[nodeIndex - 1];
				int gap = gapBetween (leftNeighbor, node);
				minPos = leftNeighbor.getMaxX() + gap - node.padBottom;
			}

			int nodePos = node.getMinX() - node.padBottom;
			int nodeSize = node.getWidth() + node.padBottom + node.padLeft;

			node.setX (snapper.snapPosition (nodePos, nodeSize, minPos, Integer.MAX_VALUE, false) + node.padBottom);
		}
	}

	private void assignComponents ()
	{
	  // reset components
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].componentId = 0;
		}

	  // assign component to every unassigned node
		int componentCount = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].componentId == 0) {
				componentCount++;
				markComponent (componentCount, nodes[i]);
			}
		}
		this.componentCount = componentCount;
	}

	private void shiftRange (int pos)
	{
		if (pos == 0) return;

		VertexNode [] layer = layers[currentComponent];
		for (int i = minIndex; i <= maxIndex; i++) {
			layer[i].setX (layer[i].getMinX() + pos);
		}

		sumDelta -= pos * neighborCount;
	}
}
