/*
 * Lays out a diagram one connected group at a time and then fits in the nodes that have no links.
 * doLayout hands the arrays to LayoutGraph, which writes each node's degree into boxLeft and its
 * group id into boxTop (-1 for unlinked nodes); sortGroupsByExtent then renumbers the groups from
 * left to right. Each group is selected in turn and either kept in place, shifted clear of
 * collisions, or laid out by one of two layouters. After each group, its shapes go into the shared
 * collisionFilter grid and the Skyline allocator, so later groups and the final NodePlacer pass
 * keep clear of them.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.together.impl.layout.auto.ComponentLayouter;

/** Strategy for laying out an adjacency graph. */
public final class ComponentLayoutRunner implements LayoutStrategy {
    public LayoutSettings settings;
    public LayoutGraph graph;
    public NodePlacer nodePlacer;
    public ComponentLayouter componentLayouter;
    /**
     * Used instead of componentLayouter for any group with more than one unselected node.
     */
    public IncrementComponentLayouter gridLayouter;
    /**
     * One grid shared by every group in a call; doLayout clears it before the first group and
     * never between groups.
     */
    public GridRouter collisionFilter;
    /**
     * Set by doLayout; sortGroupsByExtent reorders this same array in place, which changes the
     * order in which NodePlacer later visits unlinked nodes.
     */
    public Array nodes = null;
    public Array links = null;
    /**
     * Arrays for the group being processed, replaced on every loop iteration in doLayout.
     */
    public VertexNode[] groupNodes = null;
    public NodeLabel[] groupLinks = null;

    public ComponentLayoutRunner(LayoutSettings settings) {
        this.settings = settings;
        graph = new LayoutGraph(this.settings);
        nodePlacer = new NodePlacer(this.settings);
        componentLayouter = new ComponentLayouter(this.settings);
        gridLayouter = new IncrementComponentLayouter(this.settings);
        collisionFilter = new GridRouter(this.settings);
    }

    /**
     * Renumbers the groups by the average horizontal centre of their unselected nodes and sorts
     * the unlinked nodes the same way, selected ones last.
     */
    private void sortGroupsByExtent() {
        int size = this.nodes.size();
        int groupCount = graph.getGroupCount();
        int[] sums = new int[groupCount];
        int[] counts = new int[groupCount];
        for (int i = 0; i < groupCount; i++) {
            sums[i] = 0;
            counts[i] = 0;
        }
        for (int i = 0; i < size; i++) {
            VertexNode node = (VertexNode) this.nodes.at(i);
            // boxLeft is the degree from countDegrees, so only linked, unselected nodes count
            // towards a group's position.
            if (node.boxLeft != 0 && !node.isSelected()) {
                int group = node.boxTop;
                // minX + maxX is twice the horizontal centre; summing it avoids a division per
                // node.
                sums[group] += node.getMinX() + node.getMaxX();
                counts[group]++;
            }
        }
        for (int i = 0; i < groupCount; i++) {
            if (counts[i] != 0) {
                // The factor 100 keeps two decimals in the integer average: centres summing 100
                // and 300 over two nodes give 100 * 400 / 2 = 20000.
                sums[i] = (100 * sums[i]) / counts[i];
            } else {
                // A group whose nodes are all selected has no count and sorts after every other
                // group.
                sums[i] = Integer.MAX_VALUE;
            }
        }
        int[] order = new int[groupCount];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Exchange sort that swaps keys and group numbers together, so order[i] ends up holding
        // the old group number placed at position i.
        for (int i = 0; i < sums.length - 1; i++) {
            for (int j = i + 1; j < sums.length; j++) {
                if (sums[j] < sums[i]) {
                    int tmpSum = sums[i];
                    sums[i] = sums[j];
                    sums[j] = tmpSum;
                    int tmpOrder = order[i];
                    order[i] = order[j];
                    order[j] = tmpOrder;
                }
            }
        }
        // rank inverts order: with order {2, 0, 1}, rank[2] = 0, rank[0] = 1 and rank[1] = 2.
        int[] rank = new int[groupCount];
        for (int i = 0; i < order.length; i++) {
            rank[order[i]] = i;
        }
        for (int i = 0; i < size; i++) {
            VertexNode node = (VertexNode) this.nodes.at(i);
            // Unlinked nodes carry group -1 and must be skipped, or rank[-1] would throw.
            if (node.boxLeft != 0) {
                node.boxTop = rank[node.boxTop];
            }
        }
        // Unlinked nodes are sorted among themselves by centre, selected ones keyed as
        // Integer.MAX_VALUE so they come last. Linked nodes are never moved, and first is re-read
        // on every j because a swap replaces slot i.
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                VertexNode first = (VertexNode) this.nodes.at(i);
                if (first.boxLeft == 0) {
                    VertexNode second = (VertexNode) this.nodes.at(j);
                    if (second.boxLeft == 0) {
                        int firstKey = first.isSelected() ? Integer.MAX_VALUE : first.getMinX() + first.getMaxX();
                        int secondKey = second.isSelected() ? Integer.MAX_VALUE : second.getMinX() + second.getMaxX();
                        if (secondKey < firstKey) {
                            this.nodes.put(i, second);
                            this.nodes.put(j, first);
                        }
                    }
                }
            }
        }
    }

    public void doLayout(Array nodes, Array links) {
        this.nodes = nodes;
        this.links = links;
        graph.setNodesAndLinks(this.nodes, this.links);
        // countDegrees must come first, because assignComponents reads boxLeft to give unlinked
        // nodes group -1, and the sort below needs both values.
        graph.countDegrees();
        graph.assignComponents();
        sortGroupsByExtent();
        int verticalDirection = settings.verticalDirection;
        // Any verticalDirection other than 1 or 2 takes the swapped-axis path below.
        boolean horizontal = verticalDirection != 2 && verticalDirection != 1;
        collisionFilter.clearGrids();
        // The allocator accumulates every finished group through applyMeasurer, so each later
        // group is measured against all the earlier ones.
        Skyline allocator = new Skyline(settings, settings.startOffsetX);
        int startY = settings.startOffsetY;
        for (int group = 0; group < graph.getGroupCount(); group++) {
            graph.selectGroup(group);
            this.groupNodes = graph.getGroupNodes();
            this.groupLinks = graph.getGroupLinks();
            int selectedCount = 0;
            int total = 0;
            for (int i = 0; i < this.groupNodes.length; i++) {
                if (this.groupNodes[i].isSelected()) {
                    selectedCount++;
                }
                total++;
            }
            // A group with no selected node keeps its shape. Only if some item fails to place on
            // the grid is it shifted right by the largest clearance; with direction 1, a negative
            // clearance causes no shift.
            if (selectedCount == 0) {
                if (!graph.allMatch(collisionFilter)) {
                    graph.computeOffset(allocator, 1);
                }
            } else {
                // Adjacency arrays are sized from the boxLeft degrees computed at the start of
                // doLayout.
                graph.buildAdjacency();
                if (horizontal) {
                    // swapAxes swaps the grid sizes and start offsets in the shared settings; the
                    // second call below swaps them back, and without it later groups and
                    // NodePlacer would see swapped settings.
                    graph.swapAxes();
                }
                Layouter2 layouter;
                // For example, a group of 5 nodes with 4 selected leaves 1 unselected node and
                // uses componentLayouter.
                if (total - selectedCount <= 1) {
                    layouter = componentLayouter;
                } else {
                    layouter = gridLayouter;
                }
                if (horizontal) {
                    // In the swapped frame, the layouter gets a fresh Skyline at startY, captured
                    // before the swap, and the allocator's largest value over the whole range as
                    // its start.
                    layouter.doLayout(this.groupNodes, this.groupLinks, new Skyline(settings, startY), allocator.maxInRange(0, Integer.MAX_VALUE));
                } else {
                    layouter.doLayout(this.groupNodes, this.groupLinks, allocator, startY);
                }
                if (horizontal) {
                    graph.swapAxes();
                }
                if (settings.useAdvancedPasses) {
                    // Direction 0 shifts by the largest clearance whatever its sign, unless that
                    // clearance is zero.
                    graph.computeOffset(allocator, 0);
                }
            }
            LayoutUtils.collectShapes(collisionFilter, this.groupNodes, this.groupLinks, true);
            graph.applyMeasurer(allocator);
        }
        // Runs last so unlinked nodes are placed around every group already recorded in the
        // allocator and the grid.
        nodePlacer.layoutWithCollisions(this.nodes, allocator, collisionFilter);
    }
}
