/*
 * Callback taking child nodes with their matching routes, once per side.
 */
package unnamed;

public interface SideAssigner
{
    public void assignLeft(VertexNode[] children, NodeLabel[] childRoutes);
    public void assignRight(VertexNode[] children, NodeLabel[] childRoutes);
}
