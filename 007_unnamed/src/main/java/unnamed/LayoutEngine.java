/*
 * Re-lays out only what is selected, using everything else as fixed obstacles. doLayout first
 * normalises every link, selecting links whose endpoints fail to resolve, whose point counts are
 * off, or that touch selected nodes. assignIndices then numbers the nodes involved into nodeOrder
 * and linkOrder and builds their adjacency. If a selected link carries a selected point, only that
 * link is reshaped, and the call returns or throws. Otherwise the unselected items go into the
 * shared grid, and selectionPass, routerStep and finalizer run in that order, with all coordinates
 * passed through clearFlags before and after when horizontal is set.
 */
package unnamed;

import COM.objectspace.jgl.Array;

/** Strategy for laying out an adjacency graph. */
public final class LayoutEngine implements LayoutStrategy {
    public LayoutSettings settings;
    public Array nodes = null;
    public Array links = null;
    public VertexNode[] nodeOrder = null;
    public NodeLabel[] linkOrder = null;
    public ObstacleAvoidingLayout selectionPass;
    public LinkRouterBase routerStep;
    public GroupedLayoutRunner finalizer;
    public GridRouter collisionFilter;
    /**
     * True for any verticalDirection other than 1 or 2; fixed once at construction.
     */
    public boolean horizontal;

    public LayoutEngine(LayoutSettings settings) {
        this.settings = settings;
        // This single grid instance is handed to all three passes, so obstacles inserted by
        // doLayout are visible to each of them.
        collisionFilter = new GridRouter(this.settings);
        collisionFilter.addPairRule(new ItemConnectivity());
        int verticalDirection = this.settings.verticalDirection;
        horizontal = verticalDirection != 2 && verticalDirection != 1;
        selectionPass = new ObstacleAvoidingLayout(this.settings, collisionFilter);
        // Both choices are used only through reshapeWithNodes and reshapeAll.
        if (this.settings.compactMode) {
            routerStep = new LinkShaper(this.settings, collisionFilter, horizontal);
        } else {
            routerStep = new LayoutRouter(this.settings, collisionFilter, horizontal);
        }
        finalizer = new GroupedLayoutRunner(this.settings, collisionFilter, horizontal);
    }

    public void doLayout(Array nodes, Array links) {
        this.nodes = nodes;
        this.links = links;
        for (int i = 0; i < this.links.size(); i++) {
            NodeLabel link = (NodeLabel) this.links.at(i);
            VertexNode from = link.fromNode;
            VertexNode to = ((EdgeBase) link).toNode;
            int pointCount = link.getPointCount();
            // Only links with at least two points have their ends resolved. An end returning -1
            // selects the link and marks that end's node as reshaped.
            if (pointCount >= 2) {
                int startResult = ConnectorRouter.resolveEndpoint(link, true);
                int endResult = ConnectorRouter.resolveEndpoint(link, false);
                if (startResult == -1) {
                    link.setSelected(true);
                    from.setReshaped(true);
                }
                if (endResult == -1) {
                    link.setSelected(true);
                    to.setReshaped(true);
                }
            }
            // For links where isYLink is false, a link with no points is selected, and one with a
            // single point loses it and is selected.
            if (!link.isYLink()) {
                if (pointCount == 0) {
                    link.setSelected(true);
                } else if (pointCount == 1) {
                    link.clearPoints();
                    link.setSelected(true);
                }
            } else {
                // Otherwise, a link between two distinct nodes must have exactly 2 points and a
                // self-loop exactly 4; any other count selects it.
                if (link.fromNode != ((EdgeBase) link).toNode) {
                    if (pointCount != 2) {
                        link.setSelected(true);
                    }
                } else if (pointCount != 4) {
                    link.setSelected(true);
                }
                // A selected link keeps only its first and last points; a 5-point route keeps
                // points 0 and 4. A single point is cloned first so the two ends are separate
                // objects.
                if (link.isSelected() && pointCount > 0) {
                    Point2 first = link.getRoutePoint(0);
                    if (pointCount == 1) {
                        link.addPoint((Point2) first.clone());
                        pointCount = 2;
                    }
                    Point2 last = link.getRoutePoint(pointCount - 1);
                    link.clearPoints();
                    link.addPoint(first);
                    link.addPoint(last);
                }
            }
            if (from.isSelected() || to.isSelected()) {
                link.setSelected(true);
            }
            if (from.isSelected()) {
                from.setReshaped(true);
            }
            if (to.isSelected()) {
                to.setReshaped(true);
            }
            // Icons follow their link, so a selected link's icons are all repositioned rather than
            // treated as obstacles.
            if (link.isSelected()) {
                for (int j = 0; j < link.getIconCount(); j++) {
                    link.getIcon(j).setSelected(true);
                }
            }
        }
        // Must run before the grid is filled; it rebuilds nodeOrder, linkOrder and each numbered
        // node's adjacency.
        assignIndices();
        this.collisionFilter.clearGrids();
        Point2 selectedPoint = null;
        NodeLabel selectedLink = null;
        int selectedCount = 0;
        // At most one selected link may carry a selected point; a second one throws.
        if (linkOrder != null) {
            for (int i = 0; i < linkOrder.length; i++) {
                NodeLabel candidate = linkOrder[i];
                if (candidate.isSelected()) {
                    selectedCount++;
                    if (candidate.getSelectedPoint() != null) {
                        if (selectedPoint != null) {
                            throw new RuntimeException();
                        }
                        selectedPoint = candidate.getSelectedPoint();
                        selectedLink = candidate;
                    }
                }
            }
        }
        int spare1, spare2;
        // Point-drag mode allows exactly one selected link. reshapeWithNodes must keep the same
        // point object in the route at unchanged coordinates, or the call throws. This path
        // returns before any obstacles are inserted, before transposing and before finalizer runs.
        if (selectedPoint != null) {
            if (selectedCount != 1) {
                throw new RuntimeException();
            }
            int originalX = selectedPoint.x;
            int originalY = selectedPoint.y;
            routerStep.reshapeWithNodes(selectedLink, nodeOrder, linkOrder);
            if (selectedLink.getSelectedPoint() != selectedPoint) {
                throw new RuntimeException();
            }
            int routePointCount = selectedLink.getPointCount();
            int k;
            for (k = 0; k < routePointCount && selectedLink.getRoutePoint(k) != selectedPoint; k++) {}
            if (k == routePointCount) {
                throw new RuntimeException();
            }
            if (selectedPoint.x == originalX && selectedPoint.y == originalY) {
                return;
            }
            throw new RuntimeException();
        }
        // clearFlags transposes every node, route point and icon; the matching call at the end
        // depends on the passes in between running in this frame.
        if (horizontal) {
            clearFlags();
        }
        for (int i = 0; i < this.nodes.size(); i++) {
            VertexNode node = (VertexNode) this.nodes.at(i);
            // Only unselected nodes without a containing node become obstacles; all other nodes
            // are unmarked.
            if (!node.isSelected() && node.getContainingNode() == null) {
                this.collisionFilter.insert(node);
                node.mark();
            } else {
                node.unmark();
            }
        }
        for (int i = 0; i < this.links.size(); i++) {
            NodeLabel link = (NodeLabel) this.links.at(i);
            if (!link.isSelected()) {
                link.addSegmentsTo(this.collisionFilter);
                link.mark();
            } else {
                link.unmark();
            }
            for (int j = 0; j < link.getIconCount(); j++) {
                NodeIcon icon = link.getIcon(j);
                // An unselected icon whose sin and cos are both 0 is selected here, so it is
                // placed rather than used as an obstacle.
                if (!icon.isSelected() && icon.getSin() == 0.0f && icon.getCos() == 0.0f) {
                    icon.setSelected(true);
                }
                if (!icon.isSelected()) {
                    this.collisionFilter.insert(icon);
                    icon.mark();
                } else {
                    icon.unmark();
                }
            }
        }
        // Both arrays stay null when assignIndices numbered nothing, and then only finalizer runs.
        if (nodeOrder != null) {
            selectionPass.arrange(nodeOrder, linkOrder);
        }
        if (linkOrder != null) {
            routerStep.reshapeAll(nodeOrder, linkOrder);
        }
        finalizer.layout(this.links);
        if (horizontal) {
            clearFlags();
        }
    }

    /**
     * Numbers, in this order, the selected nodes, then the unnumbered ends of selected links,
     * then, in one pass in link order, any unnumbered neighbour of a numbered node. With A
     * selected and links A-B then B-C, A=0, B=1 and C=2; with the links in the order B-C then A-B,
     * C is left out.
     */
    private void assignIndices() {
        this.nodeOrder = null;
        this.linkOrder = null;
        for (int i = 0; i < this.nodes.size(); i++) {
            VertexNode node = (VertexNode) this.nodes.at(i);
            node.componentId = -1;
            node.boxLeft = 0;
            node.adjacency = null;
        }
        int index = 0;
        for (int i = 0; i < this.nodes.size(); i++) {
            VertexNode node = (VertexNode) this.nodes.at(i);
            if (node.isSelected()) {
                node.componentId = index++;
            }
        }
        for (int i = 0; i < this.links.size(); i++) {
            NodeLabel link = (NodeLabel) this.links.at(i);
            if (link.isSelected()) {
                VertexNode from = link.fromNode;
                VertexNode to = ((EdgeBase) link).toNode;
                if (from.componentId == -1) {
                    from.componentId = index++;
                }
                if (to.componentId == -1) {
                    to.componentId = index++;
                }
            }
        }
        // With nothing numbered, nodeOrder and linkOrder remain null.
        if (index == 0) {
            return;
        }
        for (int i = 0; i < this.links.size(); i++) {
            NodeLabel link = (NodeLabel) this.links.at(i);
            VertexNode from = link.fromNode;
            VertexNode to = ((EdgeBase) link).toNode;
            if (from.componentId != -1) {
                if (to.componentId == -1) {
                    to.componentId = index++;
                }
            } else if (to.componentId != -1) {
                from.componentId = index++;
            }
        }
        // After the neighbour pass, every link has both ends numbered or neither, so each numbered
        // node's adjacency array, sized to its full degree, is filled exactly.
        nodeOrder = new VertexNode[index];
        for (int i = 0; i < this.links.size(); i++) {
            NodeLabel link = (NodeLabel) this.links.at(i);
            VertexNode from = link.fromNode;
            VertexNode to = ((EdgeBase) link).toNode;
            // Degree over all links, with a self-loop counted once, matching the single entry a
            // self-loop gets below.
            from.boxLeft++;
            if (from != to) {
                to.boxLeft++;
            }
        }
        for (int i = 0; i < this.nodes.size(); i++) {
            VertexNode node = (VertexNode) this.nodes.at(i);
            int id = node.componentId;
            if (id != -1) {
                nodeOrder[id] = node;
                node.adjacency = new Adjacency[node.boxLeft];
                // index2 is the fill cursor into the adjacency array.
                node.index2 = 0;
            }
        }
        int linkCount = 0;
        for (int i = 0; i < this.links.size(); i++) {
            NodeLabel link = (NodeLabel) this.links.at(i);
            VertexNode from = link.fromNode;
            VertexNode to = ((EdgeBase) link).toNode;
            if (from.componentId != -1 || to.componentId != -1) {
                linkCount++;
            }
        }
        linkOrder = new NodeLabel[linkCount];
        int linkIndex = 0;
        for (int i = 0; i < this.links.size(); i++) {
            NodeLabel link = (NodeLabel) this.links.at(i);
            VertexNode from = link.fromNode;
            VertexNode to = ((EdgeBase) link).toNode;
            int fromId = from.componentId;
            int toId = to.componentId;
            if (fromId != -1 || toId != -1) {
                linkOrder[linkIndex++] = link;
                if (fromId != -1) {
                    Adjacency entry = new Adjacency();
                    from.adjacency[from.index2++] = entry;
                    entry.node = to;
                    entry.link = link;
                    // Direction is 1 on the from side and -1 on the to side; a self-loop gets one
                    // entry with direction 0.
                    entry.direction = to != from ? 1 : 0;
                }
                if (toId != -1 && to != from) {
                    Adjacency entry = new Adjacency();
                    to.adjacency[to.index2++] = entry;
                    entry.node = from;
                    entry.link = link;
                    entry.direction = -1;
                }
            }
        }
    }

    /**
     * Calls transpose on every node, route point and icon; doLayout uses it before and after the
     * passes when horizontal is set.
     */
    private void clearFlags() {
        for (int i = 0; i < this.nodes.size(); i++) {
            ((VertexNode) this.nodes.at(i)).transpose();
        }
        for (int i = 0; i < this.links.size(); i++) {
            NodeLabel link = (NodeLabel) this.links.at(i);
            for (int j = 0; j < link.getPointCount(); j++) {
                link.getRoutePoint(j).transpose();
            }
            for (int j = 0; j < link.getIconCount(); j++) {
                link.getIcon(j).transpose();
            }
        }
    }
}
