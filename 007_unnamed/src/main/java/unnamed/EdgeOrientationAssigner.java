/*
 * Gives every node a linear position and marks each vertical edge that runs against that order as
 * non-vertical, so the later steps see consistent edge directions. orderNodesAndFlipEdges fills a
 * sorted array from both ends by peeling off nodes with pending neighbors on only one side. It
 * then inserts the nodes that are left, which have neighbors on both sides, into the middle where
 * they cross the fewest edges. restoreEdges undoes the flips and must follow
 * orderNodesAndFlipEdges.
 */
package unnamed;

import COM.objectspace.jgl.Array;

public class EdgeOrientationAssigner {
	public LayoutSettings graph;
	public VertexNode[] nodes = null;
	public NodeLabel[] edges = null;
	/**
	 * Edges that the last ordering set non-vertical, kept so restoreEdges can make them vertical
	 * again.
	 */
	public Array flippedEdges;

	/**
	 * Compute a node ordering and orient edges accordingly, in an orthogonal layout
	 */
	public EdgeOrientationAssigner(LayoutSettings graph) {
		this.graph = graph;
	}

	/**
	 * Order nodes, and orient edges for a base orthogonal layout
	 */
	public void orderNodesAndFlipEdges(VertexNode[] nodes, NodeLabel[] edges) {
		this.nodes = nodes;
		this.edges = edges;

		VertexNode[] sorted = new VertexNode[this.nodes.length];
		int order = 0;
		// Slots before order are filled from the front and slots from stemp onward from the back;
		// the unplaced nodes take the slots in between.
		int stemp = sorted.length;

		for (int i = 0; i < this.nodes.length; i++) {
			// pinned means the node already has a slot, so pinned nodes no longer block their
			// neighbors.
			this.nodes[i].pinned = false;
		}

		int count = 1;
		// Each pass can free new nodes, so passes repeat until one pass pins nothing.
		while (count != 0) {
			count = 0;

			for (int i = 0; i < this.nodes.length; i++) {
				if (order == stemp) {
					return;
				}

				VertexNode node = this.nodes[i];

				if (!node.pinned) {
					boolean left = false, right = false;
					for (int ii = 0; ii < node.adjacency.length; ii++) {
						Adjacency linfo = node.adjacency[ii];
						// Only vertical links to unpinned nodes other than the node itself count;
						// self-loops are ignored.
						if (linfo.link.isVertical() && !linfo.node.pinned) {
							if (linfo.node != node) {
								if (linfo.direction > 0) {
									right = true;
								} else {
									left = true;
								}

								if (left && right)
									break;
							}
						}
					}

					// A node goes to the front if it has no pending neighbor with direction <= 0,
					// or to the back if it has none with direction > 0; a node with both kinds
					// waits.
					if (!left) {
						sorted[order] = node;
						node.pinned = true;
						node.index2 = order;
						order++;
						count++;
					} else if (!right) {
						stemp--;
						sorted[stemp] = node;
						node.pinned = true;
						node.index2 = stemp;
						count++;
					}
				}
			}
		}

		if (order == stemp) {
			return;
		}

		// Insert each remaining node where it conflicts with the fewest edges
		int rest = 0;
		for (int i = 0; i < this.nodes.length; i++) {
			VertexNode node = this.nodes[i];

			if (!node.pinned) {
				if (rest != 0) {
					int bestStemp = -1;
					int bestCount = Integer.MAX_VALUE;

					// Tries each gap k in the middle block [order, order+rest]. A neighbor at
					// index i is a conflict when (direction > 0) differs from (i >= k); for
					// example, a direction > 0 neighbor at order costs nothing at k = order but
					// costs one at k = order + 1.
					for (int k = order; k <= order + rest; k++) {
						count = 0;
						boolean abort = false;

						for (int ii = 0; ii < node.adjacency.length; ii++) {
							Adjacency info = node.adjacency[ii];
							if (info.link.isVertical() && (info.node != node) && info.node.pinned) {
								int index = info.node.index2;
								if ((order <= index) && (index < stemp)) {
									if ((info.direction > 0) == (index >= k))
										continue;

									count++;
									if (count >= bestCount) {
										abort = true;
										break;
									}
								}
							}
						}

						if (abort)
							continue;
						if (count < bestCount) {
							bestCount = count;
							bestStemp = k;
						}
					}

					// Shifts the middle block right by one slot to make room, updating index2 to
					// match.
					for (int i1 = order + rest - 1; i1 >= bestStemp; i1--) {
						sorted[i1 + 1] = sorted[i1];
						sorted[i1 + 1].index2 = (i1 + 1);
					}

					sorted[bestStemp] = node;
					node.pinned = true;
					node.index2 = bestStemp;

					rest++;
				} else {
					sorted[order] = node;
					node.pinned = true;
					node.index2 = order;

					rest++;
				}
			}
		}

		if (rest != stemp - order) {
			throw new RuntimeException();
		}

		// Detect edges whose orientation is wrong, and modify the linking fields
		// to make them consistent with the sorting chosen
		this.flippedEdges = new Array();
		for (int k = 0; k < this.edges.length; k++) {
			NodeLabel edge = this.edges[k];
			// Self-loops are skipped, and so is every edge whose endpoints are already in order.
			if (edge.isVertical() && (edge.fromNode != ((EdgeBase) edge).toNode)
					&& (edge.fromNode.index2 > ((EdgeBase) edge).toNode.index2)) {
				edge.setVertical(false);
				this.flippedEdges.add(edge);
			}
		}
	}

	/**
	 * Restore all edges flipped according to the ordering assigned to nodes
	 */
	public void restoreEdges() {
		if (this.flippedEdges == null)
			return;

		for (int i = 0; i < this.flippedEdges.size(); i++) {
			NodeLabel edge = (NodeLabel) this.flippedEdges.at(i);
			edge.setVertical(true);
		}

		// Cleared so a second call does nothing until edges are flipped again.
		this.flippedEdges = null;
	}

}
