package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.together.impl.layout.auto.ComponentLayouter;

/**
 * Strategy that partitions the graph into components and lays
 * out each of them with the ComponentLayouter, placing the
 * results along a skyline.
 */
public final class GroupedComponentLayouter implements LayoutStrategy
{
	private LayoutSettings options;
	private Array nodes = null;
	private Array links = null;
	private LayoutGraph partitioner;
	private ComponentLayouter componentLayouter;
	private NodePlacer finalizer;
	private VertexNode[] nodeArray = null;
	private NodeLabel[] linkArray = null;
	
	public GroupedComponentLayouter(LayoutSettings options) {
		this.options = options;
		partitioner = new LayoutGraph(this.options);
		componentLayouter = new ComponentLayouter(this.options);
		finalizer = new NodePlacer(this.options);
	}
		
	public void doLayout(Array nodes, Array links)
	{
		this.nodes = nodes;
		this.links = links;
		partitioner.setNodesAndLinks(this.nodes, this.links);
		partitioner.countDegrees();
		partitioner.assignComponents();
		
		// The following lines reduce the two cases of
		// vertical and horizontal layout to one case in
		// which the existing code for vertical layout can
		// be used, by swapping axes for each individual
		// subgraph whenever horizontal layout is desired.
		int dir = options.verticalDirection;		
		// Any verticalDirection other than 1 or 2 is treated as horizontal.
		final boolean swapAxes = (dir != 2 && dir != 1);

		Skyline skyline = new Skyline(options, options.startOffsetX);
		int skyOffset = options.startOffsetY;
		
		// Components are laid out one after another, each placed against the shared skyline left
		// by the previous ones.
		for (int group = 0; group < partitioner.getGroupCount(); group++) {
			partitioner.selectGroup(group);
			partitioner.buildAdjacency();
			
			nodeArray = partitioner.getGroupNodes();
			linkArray = partitioner.getGroupLinks();
			
			if (swapAxes)
				partitioner.swapAxes();
			
			// For horizontal layout the component gets a fresh skyline starting at skyOffset, and
			// its offset is the current skyline's maximum over the full range.
			if (!swapAxes)
				// Vertical
				componentLayouter.doLayout(nodeArray, linkArray, skyline, skyOffset);
			else
				// Horizontal
				componentLayouter.doLayout(nodeArray, linkArray, new Skyline(options, skyOffset), skyline.maxInRange(0, Integer.MAX_VALUE));
			
			// Axes are swapped back before measuring, so the shared skyline always sees original
			// coordinates.
			if (swapAxes)
				partitioner.swapAxes();
				
			// The extra offset computation runs only when advanced passes are enabled.
			if (options.useAdvancedPasses)
				partitioner.computeOffset(skyline, 0);
			
			partitioner.applyMeasurer(skyline);
		}
		// The final placement covers all nodes passed in, not only those of the last component.
		finalizer.layoutSimple(nodes, skyline);
	}
}
