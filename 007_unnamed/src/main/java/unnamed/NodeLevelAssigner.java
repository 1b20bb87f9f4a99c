/*
 * Assigns each node a layer in two passes over inherited compactor state. Unselected nodes are
 * grouped greedily into layers by their vertical extents. Each selected node then gets its layer
 * from the inherited computeBounds and computeShift, and minRank and maxRank widen to cover it.
 * renumberLayers runs last, and compact must supply the arrays every pass reads.
 */
package unnamed;

public final class NodeLevelAssigner extends OrthogonalLayoutCompactor {
    public NodeLevelAssigner(LayoutSettings options) {
        super(options);
    }

    private void assignLevel(VertexNode node) {
        node.layer = 0;
        this.computeBounds(node);
        // If computeBounds leaves an empty range, it is replaced by one layer past each end of
        // those used; for example, layers 0..3 give -1..4.
        if(this.minOffset > this.maxOffset) {
            this.minOffset = this.minRank - 1;
            this.maxOffset = this.maxRank + 1;
        }

        int level = this.computeShift(node);
        node.layer = level;
        this.minRank = Math.min(this.minRank, level);
        this.maxRank = Math.max(this.maxRank, level);
    }

    public void compact(VertexNode[] nodes, NodeLabel[] edges) {
        this.nodes = nodes;
        this.edges = edges;
        this.assignInitialLayers();
        this.findBestOffset();
        this.renumberLayers();
    }

    private void assignInitialLayers() {
        int unselectedCount = 0;

        int layer;
        for(layer = 0; layer < this.nodes.length; ++layer) {
            VertexNode node = this.nodes[layer];
            // Integer.MIN_VALUE marks an unplaced node, and selected nodes keep it until
            // findBestOffset.
            node.layer = -2147483648;
            if(!node.isSelected()) {
                ++unselectedCount;
            }
        }

        layer = 0;

        // A layer opens with the unplaced node of smallest minY and admits nodes whose minY is
        // within the smallest maxY so far. For example, with head 0..10, a node at 8..20 joins,
        // while one at 12..15 waits.
        for(int assignedCount = 0; assignedCount < unselectedCount; ++layer) {
            VertexNode head = null;
            int minDegree = 2147483647;

            int index;
            for(index = 0; index < this.nodes.length; ++index) {
                VertexNode candidate = this.nodes[index];
                if(!candidate.isSelected() && candidate.layer == -2147483648) {
                    int degree = candidate.getMinY();
                    if(minDegree > degree) {
                        minDegree = degree;
                        head = candidate;
                    }
                }
            }

            head.layer = layer;
            ++assignedCount;
            int maxDegree = head.getMaxY();

            for(index = 0; index < this.nodes.length; ++index) {
                VertexNode other = this.nodes[index];
                if(!other.isSelected() && other.layer == -2147483648) {
                    int degree = other.getMinY();
                    int rank = other.getMaxY();
                    if(degree <= maxDegree) {
                        other.layer = layer;
                        ++assignedCount;
                        maxDegree = Math.min(maxDegree, rank);
                    }
                }
            }
        }

        this.minRank = 0;
        // maxRank is the last layer used, or -1 when every node is selected.
        this.maxRank = layer - 1;
    }

    private void findBestOffset() {
        for(int index = 0; index < this.nodes.length; ++index) {
            VertexNode node = this.nodes[index];
            if(node.isSelected()) {
                this.assignLevel(node);
            }
        }

    }
}
