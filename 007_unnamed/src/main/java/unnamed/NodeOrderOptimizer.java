package unnamed;

public final class NodeOrderOptimizer {
	/**
	 * Current global layout settings
	 */
	public LayoutSettings graph;
	/**
	 * Current set of nodes being optimized
	 */
	public VertexNode[] nodes = null;
	/**
	 * Current set of edges being optimized
	 */
	public NodeLabel[] edges = null;
	/**
	 * Count of layers currently laid out
	 */
	public int layerCount = -1;
	/**
	 * Ordering of the nodes in each of the layers
	 */
	public VertexNode[][] layers = null;
	/**
	 * Median y-coordinate of each layer, used to sort locked nodes
	 */
	public int[] medians = null;

	/**
	 * Optimize the ordering of nodes in each layer of the given graph
	 **/
	public NodeOrderOptimizer(LayoutSettings graph) {
		// Reorders the nodes within each layer; selected nodes are placed last, at their cheapest
		// slot.
		this.graph = graph;
	}

	/**
	 * Optimize the ordering of nodes, starting from the given initial layer
	 * assignment
	 */
	public void optimizeOrdering(VertexNode[] nodes, NodeLabel[] edges, int layers) {
		this.nodes = nodes;
		this.edges = edges;
		this.layerCount = layers;

		buildLayers();
		computeMedians();

		for (int k = 0; k < this.layerCount; k++) {
			sortLayer(k);
		}

		// After sorting, move each selected node to its best position
		for (int i = 0; i < this.nodes.length; i++) {
			VertexNode node = this.nodes[i];
			if (node.isSelected()) {
				placeNode(node);
			}
		}
	}

	/**
	 * Sort a single layer, using the optimal order comparator
	 */
	private void sortLayer(int u) {
		VertexNode[] k = this.layers[u];
		for (int i = 0; i < k.length - 1; i++) {
			for (int j = i + 1; j < k.length; j++) {
				if (isBefore(k[j], k[i])) {
					VertexNode temp = k[i];
					k[i] = k[j];
					k[j] = temp;
				}
			}
		}

		for (int i = 0; i < k.length; i++) {
			VertexNode node = k[i];
			if (!node.isSelected()) {
				// Selected nodes get order -1 so computeCost ignores them as anchors.
				node.order = i;
			} else {
				node.order = -1;
			}
		}
	}

	/**
	 * Move a selected node to its cheapest position on its current layer
	 */
	private void placeNode(VertexNode node) {
		int u = node.layer;
		VertexNode[] k = this.layers[u];

		int cost = Integer.MAX_VALUE;
		int order = -1;
		// isBefore sorts selected nodes to the end, so this tries every slot up to and including
		// the first selected one.
		for (int i = 0; i == 0 || !k[i - 1].isSelected(); i++) {
			int costi = computeCost(node, i, cost);
			if (costi < cost) {
				cost = costi;
				order = i;
			}
		}

		moveToPosition(node, order);
	}

	/**
	 * Compute, for each layer, the vertical center of its nodes that are neither
	 * selected nor locked
	 */
	private void computeMedians() {
		this.medians = new int[this.layers.length];

		for (int u = 0; u < this.layers.length; u++) {
			int iMin = Integer.MAX_VALUE;
			int iMax = Integer.MIN_VALUE;

			VertexNode[] k = this.layers[u];
			for (int j = 0; j < k.length; j++) {
				VertexNode node = k[j];
				if (!node.isSelected() && !node.locked) {
					iMin = Math.min(iMin, node.getMinY());
					iMax = Math.max(iMax, node.getMaxY());
				}
			}

			// Integer.MIN_VALUE marks a layer with no plain nodes; isBefore then leaves locked
			// pairs unordered.
			this.medians[u] = (iMin != Integer.MAX_VALUE ? (iMin + iMax) / 2 : Integer.MIN_VALUE);
		}
	}

	/**
	 * Compute the cost for the given node when placed at the specific position,
	 * stopping early once it exceeds the given prediction
	 */
	private int computeCost(VertexNode node, int position, int predict) {
		int layer = node.layer;
		VertexNode[] layerNodes = this.layers[layer];

		int score = 0;

		Adjacency[] k = node.adjacency;
		for (int ii = 0; ii < k.length; ii++) {
			VertexNode anchor = k[ii].node;
			if ((anchor.order >= 0) && (anchor != node)) {
				int u = anchor.layer;
				int __idx = anchor.order;

				if (u != layer) {
					// Counts crossings against every unselected node in the layer, 10 per
					// crossing, and relies on a selected node ending the layer.
					for (int j = 0; !layerNodes[j].isSelected();) {
						Adjacency[] k1 = layerNodes[j].adjacency;
						for (int jj = 0; jj < k1.length; jj++) {
							VertexNode twin = k1[jj].node;
							if (twin.layer == u) {
								if (((j < position) && (twin.order > __idx)) || ((j >= position) && (twin.order < __idx)))
									score += 10;
							}
						}

						j++;
					}
				} else {
					// Same layer: cost grows with the distance between the two nodes
					if (__idx >= position) {
						__idx++;
					}

					int delta = Math.abs(__idx - position);
					score += (delta == 1 ? 0 : delta + 3);
				}

				if (score > predict) {
					return score;
				}
			}
		}

		// Extra cost for same-layer edges from earlier nodes that pass over the insertion slot: 4
		// if they end right at the slot, 1 otherwise.
		if ((position > 0) && !layerNodes[position].isSelected()) {
			for (int j = 0; j < position; j++) {
				Adjacency[] k2 = layerNodes[j].adjacency;
				for (int ii = 0; ii < k2.length; ii++) {
					VertexNode anchor = k2[ii].node; /* On this layer */
					if (anchor.layer == layer) {
						int __idx = anchor.order;
						if (__idx < position)
							continue;

						score += (__idx - position == 0 ? 4 : 1);
					}
				}
			}

			return score;
		} else {
			return score;
		}
	}

	/**
	 * Build up layers-based data structures
	 */
	private void buildLayers() {
		this.layers = new VertexNode[this.layerCount][];
		int idx = 0;

		for (int i = 0; i < this.layers.length; i++) {
			int z = 0;
			for (int j = 0; j < this.nodes.length; j++) {
				if (this.nodes[j].layer == i) {
					z++;
				}
			}
			VertexNode[] k = new VertexNode[z];

			int ii = 0;
			for (int j = 0; j < this.nodes.length; j++) {
				VertexNode node = this.nodes[j];
				if (node.layer == i) {
					k[ii++] = node;
					idx++;
				}
			}

			this.layers[i] = k;
		}

		// Each node must have a layer within 0..layerCount-1, or the count falls short.
		if (idx != this.nodes.length) {
			throw new RuntimeException();
		}
	}

	/**
	 * Retrieve the nodes of each layer
	 */
	public VertexNode[][] getLayers() {
		return this.layers;
	}

	/**
	 * Compare the given nodes, to determine whether the former must be placed
	 * before the latter; by default, sort by horizontal center
	 */
	private boolean isBefore(VertexNode b, VertexNode a) {
		if (b.isSelected()) {
			return false;
		} else if (a.isSelected()) {
			return true;
		}

		// Unlocked nodes compare by center x; doubling both sides avoids a division.
		if (!b.locked && !a.locked) {
			return (b.getMinX() + b.getMaxX()) < (a.getMinX() + a.getMaxX());
		} else if (b.locked && a.locked) {
			// Median height of the layer
			int iMid = this.medians[b.layer];
			if (iMid == Integer.MIN_VALUE)
				return false;

			NodeLabel label1 = DummyVerticesManager.findEdgeOf(b);
			NodeLabel label2 = DummyVerticesManager.findEdgeOf(a);
			if ((label1.getPointCount() < 2) || (label2.getPointCount() < 2)) {
				throw new RuntimeException();
			}

			// Intersect the median horizontal line with each route, retaining
			// the x-coordinate at which it intersects
			Point2 pa = null, pi = null;

			for (int i = 0; i < label1.getPointCount() - 1; i++) {
				pa = label1.getRoutePoint(i);
				pi = label1.getRoutePoint(i + 1);
				if ((Math.min(pa.y, pi.y) <= iMid) && (iMid <= Math.max(pa.y, pi.y))) {
					break;
				}
			}

			// Beware of horizontal edges
			int ix1 = 0;
			// A horizontal segment has no single crossing x, so it counts as 0.
			if (pa.y != pi.y) {
				ix1 = CollisionChecker.extrapolateX(pa.x, pa.y, pi.x, pi.y, iMid);
			}

			for (int i = 0; i < label2.getPointCount() - 1; i++) {
				pa = label2.getRoutePoint(i);
				pi = label2.getRoutePoint(i + 1);
				if ((Math.min(pa.y, pi.y) <= iMid) && (iMid <= Math.max(pa.y, pi.y))) {
					break;
				}
			}

			int ix2 = 0;
			if (pa.y != pi.y) {
				ix2 = CollisionChecker.extrapolateX(pa.x, pa.y, pi.x, pi.y, iMid);
			}

			return ix1 < ix2;
		} else {
			// Make b the unlocked node
			boolean isSwapped = false;
			if (b.locked) {
				VertexNode machine = b;
				b = a;
				a = machine;

				isSwapped = true;
			}

			// Compare the center of the unlocked node with the x-coordinate
			// at which the locked node's route crosses its vertical center
			int ic = (b.getMinX() + b.getMaxX()) / 2;
			int iy = (b.getMinY() + b.getMaxY()) / 2;

			NodeLabel edge = DummyVerticesManager.findEdgeOf(a);
			if (edge.getPointCount() < 2) {
				throw new RuntimeException();
			}

			Point2 pa = null, pi = null;
			for (int i = 0; i < edge.getPointCount() - 1; i++) {
				pa = edge.getRoutePoint(i);
				pi = edge.getRoutePoint(i + 1);
				if ((Math.min(pa.y, pi.y) <= iy) && (iy <= Math.max(pa.y, pi.y))) {
					break;
				}
			}

			int ie = 0;
			if (pa.y != pi.y) {
				ie = CollisionChecker.extrapolateX(pa.x, pa.y, pi.x, pi.y, iy);
			}

			// Swapping the arguments turned the question around, so the comparison is inverted to
			// answer the original one.
			return (isSwapped ? ie < ic : ie > ic);
		}
	}

	/**
	 * Move the given node to a new position along its layer, and bookkeep the new
	 * ordering
	 */
	private void moveToPosition(VertexNode node, int to) {
		int u = node.layer;
		VertexNode[] k = this.layers[u];

		int from = k.length - 1;
		// Searches from the end past the selected nodes for this one; it must be found there.
		while (k[from].isSelected() && (k[from] != node)) {
			from--;
		}
		if (k[from] != node) {
			throw new RuntimeException();
		}

		for (int i = from; i > to; i--) {
			k[i] = k[i - 1];
			k[i].order = i;
		}

		k[to] = node;
		node.order = to;
	}

}
