/*
 * Assigns vertical positions layer by layer. layoutNodes walks the layers in order, and placeLayer
 * puts each node of a layer into a row that starts at the running offset. The next row begins
 * below the lowest padded bottom of the previous row plus layerSpacing. Before each row,
 * countIcons reserves room for icons on links to the previous layer.
 */
package unnamed;

public final class VerticalPlacer
{
	public LayoutSettings settings = null;

	public GridSnapper snapper = null;

	public VertexNode [] nodes = null;
	public NodeLabel [] labels = null;
	public VertexNode [] [] layers = null;

	public VerticalPlacer (LayoutSettings settings)
	{
		this.settings = settings;
		if (this.settings.gridSnap) {
			snapper = new GridSnapper (this.settings);
		}
	}

	public void placeLayer (int layerIndex, int rowOffset)
	{
		VertexNode [] layer = layers[layerIndex];

	  // make room for link icons between this and the previous layer
		if (!(layerIndex <= 0)) {
			int topRightOffset = countIcons (layerIndex - 1, 1);
			int bottomLeftOffset = countIcons (layerIndex, -1);
			rowOffset += Math.max (topRightOffset, bottomLeftOffset);
		}

	  // compute row properties
		int maxHeight = 0;
		int maxLeftPadding = 0;
		int maxRightPadding = 0;
		for (int j = 0; j < layer.length; j++) {
			VertexNode node = layer[j];
			int minWidth = node.getHeight();
			int hor = maxHeight;
			maxHeight = Math.max (hor, minWidth);
			maxLeftPadding  = Math.max (maxLeftPadding, node.padTop);
			maxRightPadding = Math.max (maxRightPadding, node.padRight);
		}

	  // snap row
		if (settings.gridSnap) {
			int rowWidth = maxHeight + maxLeftPadding + maxRightPadding;
			rowOffset = snapper.snapPosition (rowOffset, rowWidth, rowOffset, Integer.MAX_VALUE, true);
		}

	  // place items
		for (int j = 0; j < layer.length; j++) {
			VertexNode node = layer[j];
			int alignment = node.locked ? 3 : settings.defaultHorPos;

			// choose alignment from the side with more neighbor layers
			if (alignment == 4) {
				int alittleleft = 0;
				Adjacency [] neighbors = node.adjacency;
				for (int i = 0; i < neighbors.length; i++) {
					int neighborLayer = neighbors[i].node.layer;
					if (neighborLayer < layerIndex) {
						alittleleft--;
					} else if (neighborLayer > layerIndex) {
						alittleleft++;
					}
				}

				if (alittleleft < 0) {
					alignment = 1;
				} else if (alittleleft > 0) {
					alignment = 2;
				} else {
					alignment = 3;
				}
			}

			int nodeHeight = node.getHeight();
			int alittleleft = 0;
			switch (alignment) {
			case 1: // row start
				alittleleft = rowOffset + maxLeftPadding;
				break;
			case 2: // row end
				alittleleft = rowOffset + maxLeftPadding + maxHeight - nodeHeight;
				break;
			case 3: // centered in row
				// Halving uses integer division: a row height of 40 and a node height of 25 place
				// the node 7 below the row start plus padding.
				alittleleft = rowOffset + maxLeftPadding + ((maxHeight - nodeHeight) / 2);
				break;
			default:
				throw new RuntimeException ();
			}

			// Locked nodes keep their computed position; for other nodes, the extent from padTop
			// to padRight is snapped and padTop is then added back.
			if (settings.gridSnap && !node.locked) {
				int margin = node.padTop;
				int wd = nodeHeight + margin + node.padRight;
				alittleleft = snapper.snapPosition (alittleleft - margin, wd, rowOffset, Integer.MAX_VALUE, true) + margin;
			}
			node.setY (alittleleft);
		}

	}

	public void layoutNodes (
		VertexNode [] nodes,
		NodeLabel [] labels,
		VertexNode [] [] layers,
		int topRowOffset)
	{
		this.nodes = nodes;
		this.labels = labels;
		this.layers = layers;

		int rowOffset = topRowOffset;
		for (int i = 0 ; i < this.layers.length; i++) {
			placeLayer (i, rowOffset);

		  // determine bottom edge of layer
			VertexNode [] layer = this.layers[i];
			int maxVerticalEdge = Integer.MIN_VALUE;
			// Each layer needs a node to define its bottom edge, so an empty layer throws.
			if (layer.length == 0) throw new RuntimeException ();

			for (int j = 0; j < layer.length; j++) {
				VertexNode node = layer[j];
				maxVerticalEdge = Math.max (maxVerticalEdge, node.getMaxY() + node.padRight);
			}

			rowOffset = maxVerticalEdge + settings.layerSpacing;
		}
	}

	/**
	 * Sums the space needed for icons on links from sourceLayer to sourceLayer + offset, counting
	 * only icons whose getHorPos() is 3. Undirected icons add their height and directed ones add
	 * width plus height, so a directed icon 6 wide and 10 high adds 16.
	 */
	private int countIcons (int sourceLayer, int offset)
	{
		VertexNode [] layer = layers[sourceLayer];

		int height = 0;
		for (int j = 0; j < layer.length; j++) {
		  // compute required height
			VertexNode node = layer[j];
			for (int i = 0; i < node.adjacency.length; i++) {
				Adjacency adj = node.adjacency[i];
				if (adj.node.layer != sourceLayer + offset) continue;
				NodeLabel label = adj.link;
				for (int k = 0; k < label.getIconCount(); k++) {
					NodeIcon icon = label.getIcon (k);
					if (icon.getHorPos() != 3) continue;
					if (!icon.isDirected ()) {
						height += icon.getHeight();
					} else {
						height += icon.getWidth() + icon.getHeight();
					}
				}
			}
		}
		return height;
	}
}
