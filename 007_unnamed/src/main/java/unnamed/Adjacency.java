/*
 * Holds one neighbour entry of a vertex: the adjacent vertex, the connecting link and a direction
 * code.
 */
package unnamed;

public final class Adjacency {
    public VertexNode node = null;
    public NodeLabel link = null;
    
    public int direction;
    
    public Adjacency() { }
    public Adjacency(VertexNode node, NodeLabel link, int type) { 
        this.node = node; 
        this.link = link;
        this.direction = type;
    } 
}
