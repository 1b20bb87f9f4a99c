/*
 * Places the nodes with no links, those whose boxLeft is 0, after all linked content has been
 * recorded in a Skyline. Both public methods store their inputs and call placeNodes. With
 * collisions, an unselected node keeps its place unless it hits the grid, in which case it is
 * pushed right by the Skyline clearance; every other unlinked node is searched into free space by
 * placeNode. Each node handled is added to the Skyline, and to the grid when there is one, so
 * later nodes avoid it.
 */
package unnamed;

import COM.objectspace.jgl.Array;

/**
 * Places isolated nodes (no links between them) into free space while keeping clear of existing shapes.
 */
public final class NodePlacer {
    public LayoutSettings settings;
    public Array nodes = null;
    public Skyline spacer = null;
    public GridRouter collisionFilter = null;
    public GridSnapper snapper = null;
    public int availWidth;
    public int availHeight;
    public int stepSize;

    public NodePlacer(LayoutSettings settings) {
        this.settings = settings;
        // Vertical step used by placeNode when scanning candidate rows.
        stepSize = this.settings.portSpacing;
        if (this.settings.printGrid) {
            snapper = new GridSnapper(this.settings);
        }
    }

    private void placeNodes(boolean withCollisions) {
        for (int i = 0; i < this.nodes.size(); i++) {
            VertexNode node = (VertexNode) this.nodes.at(i);
            if (node.boxLeft == 0) {
                if (withCollisions && !node.isSelected()) {
                    if (!collisionFilter.place(node)) {
                        // Only a positive clearance moves the node, to the right by that amount,
                        // snapped to the grid when printGrid is set but never left of
                        // startOffsetX.
                        int x = spacer.clearanceForNode(node);
                        if (x > 0) {
                            x = node.getMinX() + x;
                            if (settings.printGrid) {
                                int maxValue = Math.max(settings.startOffsetX, x - settings.edgeOffset + settings.labelOffset);
                                x = snapper.snapPosition(x, node.getWidth(), maxValue, Integer.MAX_VALUE, false);
                            }
                            node.setX(x);
                        }
                    }
                } else {
                    // Recomputed for every node because the Skyline grows as nodes are added.
                    availWidth = spacer.maxInRange(0, Integer.MAX_VALUE);
                    availHeight = Math.max(spacer.span(), settings.startOffsetY);
                    placeNode(node);
                }
                spacer.addNode(node);
                if (collisionFilter != null) {
                    collisionFilter.insert(node);
                }
            }
        }
    }

    /**
     * With no grid, nothing is checked or inserted, and every unlinked node goes through
     * placeNode.
     */
    public void layoutSimple(Array nodes, Skyline spacer) {
        this.nodes = nodes;
        this.spacer = spacer;
        collisionFilter = null;
        placeNodes(false);
    }

    public void layoutWithCollisions(Array nodes, Skyline spacer, GridRouter collisionFilter) {
        this.nodes = nodes;
        this.spacer = spacer;
        this.collisionFilter = collisionFilter;
        placeNodes(true);
    }

    private void placeNode(VertexNode node) {
        int height = node.getHeight();
        int width = node.getWidth();
        int maxValue = Integer.MIN_VALUE;
        int bestY = Integer.MIN_VALUE;
        int maxValue2 = Integer.MAX_VALUE;
        // Scans rows from startOffsetY in stepSize steps; snapping can move i, and the scan
        // continues from the snapped row.
        for (int i = settings.startOffsetY; i < availHeight + stepSize; i += stepSize) {
            if (settings.printGrid) {
                i = snapper.snapPosition(i, height, i, Integer.MAX_VALUE, true);
            }
            node.setY(i);
            node.setX(0);
            // With x at 0, the clearance gives the leftmost free x for this row.
            int j = spacer.clearanceForNode(node);
            if (settings.printGrid) {
                int maxValue3 = Math.max(settings.startOffsetX, j - settings.edgeOffset + settings.labelOffset);
                j = snapper.snapPosition(j, width, maxValue3, Integer.MAX_VALUE, false);
            }
            // Both slacks negative means the node fits inside the current extents. With availWidth
            // 500, width 80, edgeOffset 10 and x 300, the width slack is 300 + 80 + 10 - 500 =
            // -110.
            int widthSlack = j + width + settings.edgeOffset - availWidth;
            int heightSlack = i + height + settings.edgeOffset - availHeight;
            if (widthSlack < 0 && heightSlack < 0) {
                node.setX(j);
                return;
            }
            // Without a fit, the row with the smallest overflow along the larger available
            // dimension is kept; the strict comparison keeps the earliest row on ties.
            if (availWidth > availHeight) {
                if (maxValue2 > widthSlack) {
                    maxValue2 = widthSlack;
                    maxValue = j;
                    bestY = i;
                }
            } else if (maxValue2 > heightSlack) {
                maxValue2 = heightSlack;
                maxValue = j;
                bestY = i;
            }
        }
        // Fallback to the best row found when no row fitted within both limits.
        node.setX(maxValue);
        node.setY(bestY);
    }
}
