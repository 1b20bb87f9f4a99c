package unnamed;

/**
 * Side assignment and bend removal for ungrouped links: every link takes the sides of its own
 * nodes that face each other, whatever group it is in.
 */
public class EdgeSegmentOptimizer extends EdgeBendOptimizer {

    public EdgeSegmentOptimizer(LayoutSettings options, GridRouter router) {
        super(options, router);
    }

    public void assignRight(VertexNode[] nodes, NodeLabel[] links) {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            if (link.fromNode != null && link.toNode != null && link.fromNode != link.toNode)
                assignSides(link);
        }
    }
}
