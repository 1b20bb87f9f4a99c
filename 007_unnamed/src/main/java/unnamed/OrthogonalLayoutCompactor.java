package unnamed;

/**
 * Improves the layer assignment of an already drawn orthogonal graph in three passes: component
 * placement, optional per-node shifting, then dense renumbering.
 */
public class OrthogonalLayoutCompactor {
	public LayoutSettings graph;
	public VertexNode[] nodes = null;
	public NodeLabel[] edges = null;
	public EdgeOrientationAssigner orientation;
	public int layerCount = -1;
	public boolean reversed = false;
	public int minRank;
	public int maxRank;
	public int componentCount = -1;
	public int minOffset;
	public int maxOffset;
	public int[] slackHistogram = null;
	public int[] slackPenalty = null;

	/**
	 * Compactor for orthogonal drawings: improves the layer assignment of an
	 * already drawn graph
	 */
	public OrthogonalLayoutCompactor(LayoutSettings graph) {
		this.graph = graph;
		// Orientation modes 2 and 4 invert the meaning of edge direction, so every direction test
		// below flips its sign when reversed is set.
		this.reversed = ((graph.orientationMode == 2) || (graph.orientationMode == 4));
		this.orientation = new EdgeOrientationAssigner(this.graph);
	}

	/**
	 * Renumber the layers so that layer identifiers are dense
	 */
	public final void renumberLayers() {
		int renumbered = 0;

		for (int k = minRank; k <= maxRank; k++) {
			int count = 0;
			for (int i = 0; i < nodes.length; i++) {
				VertexNode node = nodes[i];
				if (node.layer == k) {
					// Parks renumbered nodes above maxRank so they cannot match a later value of k
					// in this loop; empty layers get no new number.
					node.layer = (maxRank + 1 + renumbered);
					count++;
				}
			}

			if (count > 0) {
				renumbered++;
			}
		}

		for (int i = 0; i < nodes.length; i++) {
			// Subtracting the parking base leaves layers 0..renumbered-1. Example: layers {-2, 0,
			// 3} with maxRank 3 become 4, 5, 6 and then 0, 1, 2.
			nodes[i].layer -= (maxRank + 1);
		}

		this.layerCount = renumbered;
	}

	/**
	 * Bookkeep slack values, taking slack penalties into account
	 */
	private final void recordSlack(VertexNode node, Adjacency info) {
		VertexNode neighbor = info.node;
		int offset = neighbor.layer - node.layer;

		// Offsets outside the allowed range are clamped to its ends, so they still count in the
		// histogram but never carry a penalty.
		if (offset < minOffset) {
			offset = minOffset;
		} else if (offset > maxOffset) {
			offset = maxOffset;
		} else {
			if (graph.penaltyEnabled) {
				// Count the other nodes on the neighbor's layer that are
				// adjacent to this node, then those adjacent to the neighbor
				int layer1 = 0;
				Adjacency[] k1 = node.adjacency;
				for (int ii = 0; ii < k1.length; ii++) {
					VertexNode himself = k1[ii].node;
					if ((himself.layer == neighbor.layer) && (himself != neighbor) && (himself != node)) {
						layer1++;
					}
				}

				int layer2 = 0;
				Adjacency[] k2 = neighbor.adjacency;
				for (int jj = 0; jj < k2.length; jj++) {
					VertexNode himself = k2[jj].node;
					if ((himself.layer == neighbor.layer) && (himself != neighbor) && (himself != node)) {
						layer2++;
					}
				}

				// The penalty grows with how crowded the neighbor's layer already is around this
				// pair; the +1 charges the pair itself.
				this.slackPenalty[offset - this.minOffset] += layer1 + layer2 + 1;
			}
		}

		// Index is shifted by minOffset because offsets may be negative while the arrays start at
		// zero.
		this.slackHistogram[offset - this.minOffset]++;
	}

	/**
	 * Assign initial layer indexes, following the vertical edges
	 */
	private final void assignInitialLayers() {
		for (int i = 0; i < nodes.length; i++) {
			Adjacency[] k = nodes[i].adjacency;
			int j;
			for (j = 0; j < k.length; j++) {
				if (k[j].link.isVertical()) {
					if (reversed) {
						if (k[j].direction < 0) {
							break;
						}
					} else {
						if (k[j].direction > 0) {
							break;
						}
					}
				}
			}

			// A node with no outgoing vertical edge in the active direction starts at layer 0;
			// every other node waits at -1 until a predecessor pushes it.
			nodes[i].layer = (j == k.length ? 0 : -1);
		}

		// Push the successors of each layer to the next one
		int layer;
		int count = 1;
		// Stops after the first layer that pushes nothing, so maxRank ends one below the last
		// layer value tried. A cycle of vertical edges would keep this loop running.
		for (layer = 0; count > 0; layer++) {
			count = 0;
			for (int i = 0; i < nodes.length; i++) {
				if (nodes[i].layer == layer) {
					Adjacency[] k = nodes[i].adjacency;

					for (int j = 0; j < k.length; j++) {
						if (k[j].link.isVertical()) {
							if (reversed) {
								if (k[j].direction <= 0) {
									continue;
								}
							} else {
								if (k[j].direction >= 0) {
									continue;
								}
							}

							// A node reached from several layers keeps the last push, and nodes
							// scanned on this pass are handled in the same pass.
							k[j].node.layer = (layer + 1);
							count++;
						}
					}
				}
			}
		}

		this.minRank = 0;
		this.maxRank = layer - 1;
	}

	/**
	 * Complete detailed layout tasks
	 */
	public void compact(VertexNode[] nodes, NodeLabel[] edges) {
		this.nodes = nodes;
		this.edges = edges;

		// Edges are flipped so vertical edges agree with a node order before layering;
		// restoreEdges below must run after all layer work to undo that.
		this.orientation.orderNodesAndFlipEdges(this.nodes, this.edges);

		assignInitialLayers();

		/**
		 * The compaction algorithm implements these three steps: 1. Split into
		 * connected components 2. For each component, move close to reference points
		 * 3. Residual adjustments (optional): for each node, move close to reference
		 * points
		 */

		assignComponentIds();
		placeComponents();
		if (graph.shiftEnabled) {
			shiftNodes();
		}
		renumberLayers();

		orientation.restoreEdges();
	}

	// First phase cuts the initial assignment into connected subgraphs.

	/**
	 * Recursively assign the desired component id to the node
	 */
	private final void markComponent(int index, VertexNode node) {
		// boxRight holds the component id here, and 0 means not yet visited; ids therefore start
		// at 1.
		node.boxRight = index;

		Adjacency[] k = node.adjacency;
		for (int i = 0; i < k.length; i++) {
			// Only vertical edges that span exactly one layer join a component. Deep graphs may
			// exhaust the stack, since each step is a recursive call.
			if (k[i].link.isVertical() && (Math.abs(node.layer - k[i].node.layer) == 1) && (k[i].node.boxRight == 0)) {
				markComponent(index, k[i].node);
			}
		}
	}

	/**
	 * Consider the total slack of a node against all of its neighbors while testing
	 * possible new offsets; pick one that minimizes the total
	 */
	private final int findBestOffset() {
		// The maxOffset + 1 start value never survives, because the first candidate always has a
		// subtotal below Integer.MAX_VALUE.
		int best = maxOffset + 1;
		int total = Integer.MAX_VALUE;

		for (int now = minOffset; now <= maxOffset; now++) {
			int subtotal = slackPenalty[now - this.minOffset];
			for (int ii = minOffset; ii <= maxOffset; ii++) {
				// Each slack is weighted by twice its distance from the candidate. Example: two
				// neighbors at offset 3 tested against candidate 1 add 2*2*2 = 8.
				subtotal += 2 * slackHistogram[ii - this.minOffset] * Math.abs(ii - now);
				// Early exit once the candidate can no longer beat the best; its partial subtotal
				// then fails both tests below.
				if (subtotal > total) {
					break;
				}
			}

			if (subtotal < total) {
				total = subtotal;
				best = now;
			} else if (subtotal == total) {
				// On a tie, the offset with the larger magnitude wins, and a later candidate wins
				// among equal magnitudes.
				if (Math.abs(now) >= Math.abs(best)) {
					best = now;
				}
			}
		}

		return best;
	}

	/**
	 * Compute the range of relocations still viable for the given node, according
	 * to its current neighbors
	 */
	public final void computeBounds(VertexNode node) {
		int initial = node.layer;

		// Compute initial bounds as the overall min/max layer offsets
		this.minOffset = minRank - initial - 1;
		this.maxOffset = maxRank - initial + 1;

		// Narrow the range through each neighbor
		Adjacency[] k = node.adjacency;
		for (int ii = 0; ii < k.length; ii++) {
			Adjacency linfo = k[ii];
			if (linfo.link.isVertical()) {
				VertexNode neighbor = linfo.node;

				// Nodes temporarily unplaced by shiftNodes are marked Integer.MIN_VALUE and do not
				// constrain the bounds.
				if (neighbor.layer != Integer.MIN_VALUE) {
					if (((linfo.direction < 0) && (!reversed)) || ((linfo.direction > 0) && reversed)) {
						// A predecessor edge caps the move so the node stays at least one layer
						// past the neighbor; a successor edge raises the floor the same way.
						maxOffset = Math.min(maxOffset, (neighbor.layer - initial - 1));
					} else {
						minOffset = Math.max(minOffset, (neighbor.layer - initial + 1));
					}
				}
			}
		}
	}

	/**
	 * Compute range of relocations allowed to a component
	 */
	private final void computeComponentBounds(int component) {
		// Compute initial bounds as the overall min/max layer offsets
		int origMinRank = this.minRank;
		int origMaxRank = this.maxRank;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].boxRight == component) {
				int initial = nodes[i].layer;
				// minRank and maxRank are widened from the saved values and not restored, so they
				// may already include this component's span.
				this.minRank = Math.min(origMinRank, initial);
				this.maxRank = Math.max(origMaxRank, initial);
			}
		}
		this.minOffset = minRank - origMaxRank - 1;
		this.maxOffset = maxRank - origMinRank + 1;

		// Narrow the range through each neighbor
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].boxRight == component) {
				int initial = nodes[i].layer;

				Adjacency[] k = nodes[i].adjacency;
				for (int ii = 0; ii < k.length; ii++) {
					Adjacency linfo = k[ii];
					if (linfo.link.isVertical()) {
						VertexNode neighbor = linfo.node;
						// Only edges leaving the component constrain its move, because internal
						// edges move along with it.
						if (neighbor.boxRight != component) {
							if (((linfo.direction < 0) && (!reversed)) || ((linfo.direction > 0) && reversed)) {
								maxOffset = Math.min(maxOffset, (neighbor.layer - initial - 1));
							} else {
								minOffset = Math.max(minOffset, (neighbor.layer - initial + 1));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Shift each node to the layer offset minimizing its slack against the
	 * adjacent nodes
	 */
	private final void shiftNodes() {
		int origMaxRank = this.maxRank;
		// Loops to the saved upper bound because moves below may raise maxRank while this loop is
		// running.
		for (int k = this.minRank; k <= origMaxRank; k++) {
			// Mark all nodes found in the layer as unplaced
			for (int i = 0; i < this.nodes.length; i++) {
				if (this.nodes[i].layer == k) {
					// Clearing the whole layer first keeps nodes of this layer from bounding each
					// other while each one is placed back.
					this.nodes[i].layer = Integer.MIN_VALUE;
				}
			}

			// Put each marked node back and move it to its best offset
			for (int i = 0; i < this.nodes.length; i++) {
				if (this.nodes[i].layer == Integer.MIN_VALUE) {
					this.nodes[i].layer = k;
					computeBounds(this.nodes[i]);

					int offset = computeShift(this.nodes[i]);
					if (offset != 0) {
						this.nodes[i].layer = this.nodes[i].layer + offset;
						this.minRank = Math.min(this.minRank, this.nodes[i].layer);
						this.maxRank = Math.max(this.maxRank, this.nodes[i].layer);
					}
				}
			}
		}

		// Shifting of all nodes, to flatten the layout
		int count = 1;
		// Repeats until a full pass moves nothing; every pass recomputes bounds against the
		// current neighbors.
		while (count != 0) {
			count = 0;
			for (int i = 0; i < this.nodes.length; i++) {
				VertexNode node = this.nodes[i];
				computeBounds(node);

				int offset = computeShift(node);
				if (offset != 0) {
					node.layer = node.layer + offset;
					this.minRank = Math.min(this.minRank, node.layer);
					this.maxRank = Math.max(this.maxRank, node.layer);
				}
			}
		}
	}

	public final int getLayerCount() {
		return this.layerCount;
	}

	/**
	 * Compute the shift minimizing slack for a node, according to its adjacent
	 * layers; used in the "shift nodes" step
	 */
	public final int computeShift(VertexNode node) {
		// An empty range forbids any move; a single-value range forces that offset, even if it is
		// nonzero.
		if (this.minOffset > this.maxOffset) {
			return 0;
		} else if (this.minOffset == this.maxOffset) {
			return this.minOffset;
		}

		// The arrays are sized from the current minOffset..maxOffset, so computeBounds must run
		// before this call.
		resetCounters(); /* Establish histogram for array bounds */

		Adjacency[] k = node.adjacency;
		for (int ii = 0; ii < k.length; ii++) {
			Adjacency linfo = k[ii];
			VertexNode neighbor = linfo.node;
			if ((neighbor != node) && (neighbor.layer != Integer.MIN_VALUE))
				recordSlack(node, linfo);
		}

		return findBestOffset();
	}

	/**
	 * Compute the shift minimizing overall slack for an entire connected component
	 */
	private final int computeComponentShift(int component) {
		if (this.minOffset > this.maxOffset) {
			return 0;
		} else if (this.minOffset == this.maxOffset) {
			return this.minOffset;
		}

		resetCounters(); /* Establish histogram for array bounds */

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].boxRight == component) {
				VertexNode node = nodes[i];

				Adjacency[] k = nodes[i].adjacency;
				for (int ii = 0; ii < k.length; ii++) {
					Adjacency linfo = k[ii];
					VertexNode neighbor = linfo.node;
					if (neighbor.boxRight != component)
						recordSlack(node, linfo);
				}
			}
		}

		return findBestOffset();
	}

	/**
	 * Place the components found in these graphs iteratively
	 */
	private final void placeComponents() {
		int[] sizes = new int[this.componentCount];
		int[] ids = new int[this.componentCount];
		// Component ids run from 1 to componentCount, matching the numbering in
		// assignComponentIds.
		for (int i = 1; i <= this.componentCount; i++) {
			sizes[i - 1] = 0;
			ids[i - 1] = i;
		}

		for (int i = 0; i < nodes.length; i++) {
			sizes[nodes[i].boxRight - 1]++;
		}

		LayoutUtils.sortParallel(sizes, ids);

		// Stops before the last entry after sorting by size, so one component is never moved and
		// keeps the others anchored, assuming an ascending sort.
		for (int i = 0; i < this.componentCount - 1; i++) {
			int component = ids[i];
			computeComponentBounds(component);

			int offset = computeComponentShift(component);
			moveComponent(component, offset);
		}
	}

	/**
	 * Initialize all arrays used to keep slack values
	 */
	private final void resetCounters() {
		this.slackHistogram = new int[maxOffset - minOffset + 1];
		for (int i = 0; i < slackHistogram.length; i++)
			slackHistogram[i] = 0;
		this.slackPenalty = new int[maxOffset - minOffset + 1];
		for (int i = 0; i < slackPenalty.length; i++)
			slackPenalty[i] = 0;
	}

	/**
	 * Identify disconnected components in the current layer assignment
	 */
	private final void assignComponentIds() {
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].boxRight = 0;
		}

		int max = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].boxRight == 0) {
				// Pre-increment makes the first id 1, so 0 stays free for unvisited nodes.
				markComponent(++max, nodes[i]);
			}
		}

		this.componentCount = max;
	}

	/**
	 * Move all nodes of a component by the given layer offset
	 */
	private final void moveComponent(int component, int offset) {
		if (offset == 0)
			return;

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].boxRight == component) {
				nodes[i].layer += offset;
				this.minRank = Math.min(this.minRank, nodes[i].layer);
				this.maxRank = Math.max(this.maxRank, nodes[i].layer);
			}
		}
	}

}
