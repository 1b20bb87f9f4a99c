package unnamed;

import COM.objectspace.jgl.Array;

/**
 * Peels individual connected components (groups) from the full diagram.
 * Provides them to the rest of the pipeline one at a time, and merges 
 * the laid‑out shapes back into the shared spacer for the next group.
 */
public final class LayoutGraph {
    public LayoutSettings settings;
    public Array nodes = null;
    public Array links = null;
    public VertexNode[] groupNodes = null;
    public NodeLabel[] groupLinks = null;
    /**
     * Number of linked groups found by assignComponents; group ids run from 0 to groupCount - 1.
     */
    public int groupCount;

    public LayoutGraph(LayoutSettings settings) {
        this.settings = settings;
    }

    /**
     * Finds the largest clearance the allocator reports for the group's nodes, links and icons
     * and, unless its sign contradicts the given direction, rounds it up to the grid and shifts
     * the group horizontally by it. Returns that value.
     */
    public int computeOffset(Skyline allocator, int direction) {
        int maxValue = Integer.MIN_VALUE;
        for (int i = 0; i < groupNodes.length; i++) {
            maxValue = Math.max(maxValue, allocator.clearanceForNode(groupNodes[i]));
        }
        for (int i = 0; i < groupLinks.length; i++) {
            NodeLabel label = groupLinks[i];
            maxValue = Math.max(maxValue, allocator.clearanceForLink(label));
            for (int j = 0; j < label.getIconCount(); j++) {
                maxValue = Math.max(maxValue, allocator.clearanceForIcon(label.getIcon(j)));
            }
        }
        // A clearance whose sign contradicts the direction is returned unrounded and nothing
        // moves. Direction 0 never returns here, so the shift may go either way.
        if (direction > 0 && maxValue < 0) {
            return maxValue;
        }
        if (direction < 0 && maxValue > 0) {
            return maxValue;
        }
        if (settings.printGrid) {
            // Rounds up to a multiple of printWidth: 13 with printWidth 10 gives 20, while -13
            // gives -10 because ceil goes toward zero for negatives.
            maxValue = (int) Math.ceil((float) maxValue / settings.printWidth) * settings.printWidth;
        }
        if (maxValue == 0) {
            return 0;
        }
        shiftGroups(maxValue, 0);
        return maxValue;
    }

    /**
     * Rebuilds per‑node adjacency arrays. Each entry stores the neighbor,
     * the link, and the direction (+1 outgoing, –1 incoming, 0 for a self-loop).
     */
    public void buildAdjacency() {
        for (int i = 0; i < groupNodes.length; i++) {
            // Arrays are sized by the degree in boxLeft, so countDegrees must have run on the same
            // links; index2 is the fill cursor.
            groupNodes[i].adjacency = new Adjacency[groupNodes[i].boxLeft];
            groupNodes[i].index2 = 0;
        }
        for (int i = 0; i < groupLinks.length; i++) {
            NodeLabel label = groupLinks[i];
            VertexNode from = label.fromNode;
            VertexNode to = ((EdgeBase) label).toNode;
            Adjacency link = new Adjacency();
            from.adjacency[from.index2++] = link;
            link.node = to;
            link.link = label;
            // A self-loop gets one entry with direction 0, matching countDegrees, which counts it
            // once.
            link.direction = from != to ? 1 : 0;
            if (from != to) {
                Adjacency reverse = new Adjacency();
                to.adjacency[to.index2++] = reverse;
                reverse.node = from;
                reverse.link = label;
                reverse.direction = -1;
            }
        }
    }

    /** Computes the outer bounding box of all nodes, links, and icons in the current group. */
    public PositionedItem computeBounds() {
        // Sentinels start inverted so the first shape sets the box; x spanning 10 to 50 gives
        // width 40.
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (int i = 0; i < groupNodes.length; i++) {
            PositionedItem node = groupNodes[i];
            minX = Math.min(minX, node.getMinX());
            maxX = Math.max(maxX, node.getMaxX());
            minY = Math.min(minY, node.getMinY());
            maxY = Math.max(maxY, node.getMaxY());
        }
        for (int i = 0; i < groupLinks.length; i++) {
            NodeLabel label = groupLinks[i];
            for (int j = 0; j < label.getPointCount(); j++) {
                Point2 point = label.getRoutePoint(j);
                minX = Math.min(minX, point.x);
                maxX = Math.max(maxX, point.x);
                minY = Math.min(minY, point.y);
                maxY = Math.max(maxY, point.y);
            }
            for (int j = 0; j < label.getIconCount(); j++) {
                RotatedRectangle icon = label.getIcon(j);
                minX = Math.min(minX, icon.getMinX());
                maxX = Math.max(maxX, icon.getMaxX());
                minY = Math.min(minY, icon.getMinY());
                maxY = Math.max(maxY, icon.getMaxY());
            }
        }
        return new PositionedItem(minX, minY, maxX - minX, maxY - minY);
    }

    /** Feeds every node, link, and icon into the given Skyline. */
    public void applyMeasurer(Skyline allocator) {
        for (int i = 0; i < groupNodes.length; i++) {
            allocator.addNode(groupNodes[i]);
        }
        for (int i = 0; i < groupLinks.length; i++) {
            NodeLabel label = groupLinks[i];
            allocator.addLink(label);
            for (int j = 0; j < label.getIconCount(); j++) {
                allocator.addIcon(label.getIcon(j));
            }
        }
    }

    /** Collects the nodes and links of the given group index into the group arrays. */
    public void selectGroup(int group) {
        int count = 0;
        // Counts first so the array is sized exactly, then fills it in the same order. componentId
        // becomes the node's index within groupNodes.
        for (int i = 0; i < nodes.size(); i++) {
            if (((VertexNode) nodes.at(i)).boxTop == group) {
                count++;
            }
        }
        groupNodes = new VertexNode[count];
        int index = 0;
        for (int i = 0; i < nodes.size(); i++) {
            VertexNode node = (VertexNode) nodes.at(i);
            if (node.boxTop == group) {
                groupNodes[index] = node;
                node.componentId = index;
                index++;
            }
        }
        int linkCount = 0;
        for (int i = 0; i < links.size(); i++) {
            // Links are taken by their source node's group only; assignComponents puts both ends
            // of a link in the same group.
            if (((NodeLabel) links.at(i)).fromNode.boxTop == group) {
                linkCount++;
            }
        }
        groupLinks = new NodeLabel[linkCount];
        int linkIndex = 0;
        for (int i = 0; i < links.size(); i++) {
            NodeLabel label = (NodeLabel) links.at(i);
            if (label.fromNode.boxTop == group) {
                groupLinks[linkIndex++] = label;
            }
        }
    }

    /** Updates the boxLeft degree count on each node based on the current links. */
    public void countDegrees() {
        // Degree is stored in boxLeft; a self-loop adds one, not two.
        for (int i = 0; i < nodes.size(); i++) {
            ((VertexNode) nodes.at(i)).boxLeft = 0;
        }
        for (int i = 0; i < links.size(); i++) {
            NodeLabel label = (NodeLabel) links.at(i);
            label.fromNode.boxLeft++;
            if (label.fromNode != ((EdgeBase) label).toNode) {
                ((EdgeBase) label).toNode.boxLeft++;
            }
        }
    }

    public int getGroupCount() {
        return groupCount;
    }

    public NodeLabel[] getGroupLinks() {
        return groupLinks;
    }

    public VertexNode[] getGroupNodes() {
        return groupNodes;
    }

    /** Returns true if every shape in the current group is clear on the given grid. */
    public boolean allMatch(GridRouter grid) {
        for (int i = 0; i < groupNodes.length; i++) {
            if (!grid.place(groupNodes[i])) {
                return false;
            }
        }
        for (int i = 0; i < groupLinks.length; i++) {
            NodeLabel label = groupLinks[i];
            for (int points = label.getPointCount(), j = 0; j < points - 1; j++) {
                Point2 p1 = label.getRoutePoint(j);
                Point2 p2 = label.getRoutePoint(j + 1);
                // Only interior bends are tested as points; the first and last points sit on the
                // end nodes. Every segment is tested.
                if (j != 0 && !grid.place(p1)) {
                    return false;
                }
                if (!grid.place(new LineSegment(p1.x, p1.y, p2.x, p2.y, label))) {
                    return false;
                }
            }
            for (int j = 0; j < label.getIconCount(); j++) {
                if (!grid.place(label.getIcon(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Groups nodes into connected components. Each node gets a group id in boxTop.
     * Isolated nodes (no links) are given group –1. After this, 'groupCount' is set.
     */
    public void assignComponents() {
        // Each node starts labelled with its own index. The loop below pushes the smaller label
        // across every link until no label changes, leaving each group labelled with its lowest
        // node index.
        for (int i = 0; i < this.nodes.size(); i++) {
            ((VertexNode) this.nodes.at(i)).boxTop = i;
        }
        int changed = 1;
        while (changed != 0) {
            changed = 0;
            for (int i = 0; i < links.size(); i++) {
                NodeLabel label = (NodeLabel) links.at(i);
                VertexNode from = label.fromNode;
                VertexNode to = ((EdgeBase) label).toNode;
                int fromGroup = from.boxTop;
                int toGroup = to.boxTop;
                if (fromGroup != toGroup) {
                    if (fromGroup < toGroup) {
                        to.boxTop = fromGroup;
                    } else {
                        from.boxTop = toGroup;
                    }
                    changed = 1;
                }
            }
        }
        // Compacts labels to 0..groupCount-1 in node order and gives nodes with no links -1.
        // Labels [0,1,2,1] with nodes 0 and 2 unlinked give [-1,0,-1,0] and groupCount 1.
        groupCount = 0;
        for (int i = 0; i < this.nodes.size(); i++) {
            VertexNode node = (VertexNode) this.nodes.at(i);
            // Relies on boxLeft degrees from countDegrees; a node whose only link is a self-loop
            // still gets its own group.
            if (node.boxLeft == 0) {
                node.boxTop = -1;
            } else {
                int group = node.boxTop;
                if (group >= groupCount) {
                    // The first member met is the node at index group, so renumbering from i
                    // covers the whole group; labels already compacted are below groupCount.
                    if (group > groupCount) {
                        for (int j = i; j < this.nodes.size(); j++) {
                            VertexNode other = (VertexNode) this.nodes.at(j);
                            if (other.boxTop == group) {
                                other.boxTop = groupCount;
                            }
                        }
                    }
                    groupCount++;
                }
            }
        }
    }

    /** Calls LayoutUtils.translate on the current group's nodes and links. */
    public void shiftGroups(int dx, int dy) {
        LayoutUtils.translate(groupNodes, groupLinks, dx, dy);
    }

    public void setNodesAndLinks(Array nodes, Array links) {
        this.nodes = nodes;
        this.links = links;
    }

    /** Runs LayoutUtils.resetMarks on the group and swaps the horizontal and vertical grid sizes and start offsets. */
    public void swapAxes() {
        // Calling this twice restores the settings, so callers pair the calls around a layout
        // pass.
        LayoutUtils.resetMarks(groupNodes, groupLinks);
        int v = settings.printWidth;
        int w = settings.printHeight;
        settings.printWidth = w;
        settings.printHeight = v;
        int y = settings.startOffsetX;
        int z = settings.startOffsetY;
        settings.startOffsetX = z;
        settings.startOffsetY = y;
    }
}
