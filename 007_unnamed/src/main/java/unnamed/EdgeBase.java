package unnamed;

/**
 * What every layout link item has, whether a single link or a LinkGroup: the target node and
 * offset, and the scratch values the lane layout keeps per item while it places them.
 */
public abstract class EdgeBase implements Markable {
    public VertexNode toNode;
    public int toOffset;
    public int toSide;

    // lane layout scratch values
    public int layer;
    public int order;
    public int depth;
    public int score;
    public int mark;
    public int priority;
    public boolean pending;
}
