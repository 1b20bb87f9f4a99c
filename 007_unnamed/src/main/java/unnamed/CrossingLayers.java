package unnamed;

import java.util.Random;

public final class CrossingLayers
{
	public LayoutSettings settings = null;

	public VertexNode[] nodes   = null;
	public NodeLabel  [] labels  = null;
	public VertexNode   [] [] layers  = null;

	public boolean [] layerFlags  = null; // layerFlags[i] is true iff layer i contains a node
	                                    // that has at least one adjacent node in the same layer

	public CrossingLayers (LayoutSettings settings)
	{
		this.settings = settings;
	}

	private void minimizeCrossings ()
	{
		layerFlags = new boolean [layers.length];
		for (int layerIndex = 0; layerIndex < layerFlags.length; layerIndex++) {
			layerFlags[layerIndex] = false;
		}

	  // store directed subset of adjacency list, and set layer flags
		for (int i = 0; i < nodes.length; i++) {
			VertexNode node = nodes[i];
			// A fresh key for every node on each call, so no ordering state carries over from an
			// earlier setData.
			node.barycenter = new Barycenter ();

			// remember offset of first adjacent node in the same layer
			// (only connected nodes within the same layer affect these crossings)
			Adjacency [] adjacency = node.adjacency;
			int layerIndex = node.layer;
			int adjacentIndex = 0;
			while (adjacentIndex < adjacency.length) {
				VertexNode adjacentNode = adjacency[adjacentIndex].node;
				// The scan stops at the first same-layer neighbour other than the node itself.
				// Self-links never count as same-layer.
				if (adjacentNode.layer == layerIndex && adjacentNode != node) break;
				adjacentIndex++;
			}
			if (adjacentIndex == adjacency.length) {
				node.index2 = -1;
			} else {
				node.index2 = adjacentIndex;
				layerFlags[node.layer] = true;
			}
		}

	  // single layer: one pass only
		if (layers.length == 1) {
			reorderLayer (
				/* layer  -> */ 0,
				/* direct -> */ 0,
				/* ties   -> */ true,
				/* shuf   -> */ false,
				/* seed   -> */ 0);
			return;
		}

	  // iterate minimization
		for (int i = 0; i < settings.reverseOrder.length; i++) {
			boolean reverseOrder = settings.reverseOrder[i];
			boolean allowTies = settings.allowTies[i];
			boolean shuffleTies = settings.shuffleTies[i];
			for (int j = 0; j < layers.length; j++) {
				reorderLayer (
					/* layer  -> */ j,
					/* direct -> */ reverseOrder ? -1 : 0,
					/* ties   -> */ allowTies,
					/* shuf   -> */ shuffleTies,
					/* seed   -> */ 2 * i);      // random seed changes
			}
			for (int j = layers.length - 1; j >= 0; j--) {
				reorderLayer (
					/* layer  -> */ j,
					/* direct -> */ reverseOrder ? 1 : 0,
					/* ties   -> */ allowTies,
					/* shuf   -> */ shuffleTies,
					/* seed   -> */ 2 * i + 1);      // random seed changes
			}
		}
	}

	public void setData (VertexNode [] nodes, NodeLabel [] labels, int layerCount)
	{
		this.nodes = nodes;
		this.labels = labels;
		// Any node whose layer is outside [0, layerCount) is left out of every layer.
		layers = new VertexNode [layerCount] [];
		buildLayers ();

		minimizeCrossings ();
	}

	private void buildLayers ()
	{
	  // for each layer
		for (int j = 0; j < layers.length; j++) {

			// count nodes in layer
			int nodeCount = 0;
			for (int i = 0; i < nodes.length; i++) {
				if (nodes[i].layer == j) nodeCount++;
			}

			// create layer of matching size
			VertexNode [] layer = new VertexNode [nodeCount];
			int layerIndex = 0;

			// populate layer
			for (int i = 0; i < nodes.length; i++) {
				if (nodes[i].layer == j) {
					// Order is reset to the node's position in nodes, and this stays the starting
					// order for the sort.
					nodes[i].order = layerIndex;
					layer[layerIndex] = nodes[i];
					layerIndex++;
				}
			}

			layers[j] = layer;
		}
	}

	/**
	 * Returns the change in same-layer crossings if block [a,b] and block [c,d] swap places, with
	 * the blocks adjacent (c == b + 1 in every call here). A positive result means the swap
	 * removes crossings.
	 */
	private int crossingDelta (int layerIndex, int a, int b, int c, int d)
	{
		if (!(b < c)) throw new RuntimeException ();
		// Layers with no same-layer links cannot change their crossing count, so the adjacency
		// scan is skipped.
		if (layerFlags[layerIndex] == false) {
			return 0;
		}

		VertexNode [] layer = layers[layerIndex];
		int       delta = 0;

	  // same-layer links starting at nodes in [a,b]
		for (int nodeIndex = a; nodeIndex <= b; nodeIndex++) {
			VertexNode node = layer[nodeIndex];
			// index2 is the offset of the first same-layer neighbour (or -1), set in
			// minimizeCrossings. Entries before it are never scanned.
			int          adjacencyIndex = node.index2;
			Adjacency [] adjacency = node.adjacency;
			if (adjacencyIndex >= 0) {
				while (adjacencyIndex < adjacency.length) {
					VertexNode adjacentNode = adjacency[adjacencyIndex].node;
					if (adjacentNode.layer == layerIndex) {

						int sourceOrder = adjacentNode.order;
						// Links ending left of [a,b] stretch across [c,d] after the move. Links
						// ending right of [c,d] shrink.
						if (sourceOrder < a) {
							delta -= d - b;
						} else if (sourceOrder <= b) {
							// no change
						} else {
							if (sourceOrder < c) {
								// A link into the gap between the blocks is weighted by the block
								// span and twice the distance between its endpoints.
								delta -= (c - a) + 2 * (nodeIndex - sourceOrder);
							} else if (sourceOrder <= d) {
								delta -= (c - a) + (d - b) + 2 * (nodeIndex - sourceOrder);
							} else {
								delta += d - b;
							}
						}
					}
					adjacencyIndex++;
				}
			}
		}

	  // same-layer links starting at nodes in [c,d]
		for (int nodeIndex = c; nodeIndex <= d; nodeIndex++) {
			VertexNode node = layer[nodeIndex];
			int           adjacencyIndex = node.index2;
			Adjacency [] adjacency = node.adjacency;
			if (adjacencyIndex >= 0) {
				while (adjacencyIndex < adjacency.length) {
					VertexNode adjacentNode = adjacency[adjacencyIndex].node;
					if (adjacentNode.layer == layerIndex) {
						int sourceOrder = adjacentNode.order;
						// For nodes in [c,d] the sign flips, because these nodes move left by b -
						// a + 1 positions.
						if (sourceOrder < a) {
							delta += c - a;
						} else if (sourceOrder <= b) {
							// no change
						} else if (sourceOrder < c) {
							delta -= (d - b) + 2 * (sourceOrder - nodeIndex);
						} else if (sourceOrder <= d) {
							// no change
						} else {
							delta -= c - a;
						}
					}
					adjacencyIndex++;
				}
			}
		}

		return delta;
	}

	public VertexNode [] [] getLayers ()
	{
		return layers;
	}

	private boolean reorderLayer (
		int     layerIndex,
		int     direction,
		boolean allowTies,
		boolean forceShuffle,
		int     randomSeed)
	{
		VertexNode [] layer = layers[layerIndex];
		// Empty and single-node layers cannot be reordered.
		if (layer.length <= 1) return false;

	  // compute barycenters
		boolean changeDone = false;
		for (int i = 0; i < layer.length; i++) {
			layer[i].barycenter.computeFrom (layer[i], direction);
		}

	  // selection sort based on barycenters
		for (int a = 0; a < layer.length - 1; a++) {
			VertexNode node = layer[a];
			for (int b = a + 1; b < layer.length; b++) {
				if (layer[b].barycenter.isLeftOf (node.barycenter)) {
					node = layer[b];
					changeDone = true;
				}
			}

			// The chosen node is rotated into slot a, and every order field is rewritten so that
			// order == index stays true.
			for (int i = node.order; i > a; i--) {
				VertexNode otherNode = layer[i - 1];
				layer[i] = otherNode;
				otherNode.order = i;
			}
			layer[a] = node;
			node.order = a;
		}

		if (allowTies || forceShuffle) {
		  // find best position for each node inside it's natural range
			VertexNode [] bestOrder = new VertexNode [layer.length];
			for (int i = 0; i < layer.length; i++) {
				bestOrder[i] = layer[i];
			}

			int [] delta = new int [layer.length];
			Random random = new Random (randomSeed);
			// The first value of the generator is discarded, so decisions start from the second
			// value.
			random.nextInt (); // disregard first number

			for (int a = 0; a < bestOrder.length; a++) {
				int nodeIndex = bestOrder[a].order;
				Barycenter barycenter = layer[nodeIndex].barycenter;

				// The range is the run of neighbours whose keys are compatible with this node's
				// key. The node may move only inside it.
				int rangeStart = nodeIndex - 1;
				while (rangeStart >= 0 && barycenter.isCompatibleWith (layer[rangeStart].barycenter)) {
					rangeStart--;
				}
				rangeStart++;

				int rangeEnd = nodeIndex + 1;
				while (rangeEnd < layer.length && barycenter.isCompatibleWith (layer[rangeEnd].barycenter)) {
					rangeEnd++;
				}
				rangeEnd--;

				if (rangeStart == rangeEnd) {
					continue;
				}

				int maxDelta = 0;
				int numOptimal = rangeEnd - rangeStart + 1;
				if (allowTies) {

					// delta[i] is the crossing gain from moving the node to slot i. For slots to
					// the left, block [i,nodeIndex-1] is swapped with the node.
					for (int i = rangeStart; i < nodeIndex; i++) {
						delta[i] = crossingDelta (layerIndex, i, nodeIndex - 1, nodeIndex, nodeIndex);
					}
					delta[nodeIndex] = 0;
					for (int i = nodeIndex + 1; i <= rangeEnd; i++) {
						delta[i] = crossingDelta (layerIndex, nodeIndex, nodeIndex, nodeIndex + 1, i);
					}

					maxDelta = Integer.MIN_VALUE;
					numOptimal = 0;
					for (int i = rangeStart; i <= rangeEnd; i++) {
						if (delta[i] > maxDelta) {
							maxDelta = delta[i];
							numOptimal = 1;
						} else if (delta[i] == maxDelta) {
							numOptimal++;
						}
					}
				}

				int decision = random.nextInt ();
				// A strict gain always moves the node. A zero gain moves it only for a negative
				// random draw, and only when ties are allowed or shuffling is forced.
				if (maxDelta > 0 ||
				    (maxDelta == 0 && (allowTies || forceShuffle) && decision < 0)
				) {

					// The remainder is taken before Math.abs, so selected always lies in
					// [0, numOptimal).
					int selected = Math.abs (decision % numOptimal);

					int bestDest = rangeStart;
					if (allowTies) {
						int optionIndex = 0;
						while (bestDest <= rangeEnd) {
							if ((delta[bestDest] == maxDelta) && (optionIndex++ == selected)) {
								break;
							}
							bestDest++;
						}
					} else {
						// Without allowTies, maxDelta is 0 and the node is only moved here when
						// shuffling is forced, to a random slot of its range.
						bestDest = rangeStart + selected;
					}

					if (bestDest < nodeIndex) {
						VertexNode node = layer[nodeIndex];
						for (int i = nodeIndex; i > bestDest; i--) {
							VertexNode otherNode = layer[i - 1];
							layer[i] = otherNode;
							otherNode.order = i;
						}
						layer[bestDest] = node;
						node.order = bestDest;
						changeDone = true;
					} else if (bestDest > nodeIndex) {
						VertexNode node = layer[nodeIndex];
						for (int i = nodeIndex; i < bestDest; i++) {
							VertexNode otherNode = layer[i + 1];
							layer[i] = otherNode;
							otherNode.order = i;
						}
						layer[bestDest] = node;
						node.order = bestDest;
						changeDone = true;
					}
				}
			}
		}

		return changeDone;
	}
}
