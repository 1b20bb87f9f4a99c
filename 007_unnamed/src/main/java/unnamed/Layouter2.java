/*
 * One layout entry point taking nodes, edges, a Skyline and an option value.
 */
package unnamed;

public interface Layouter2 {

  	public void doLayout(VertexNode[] nodes, NodeLabel[] edges, Skyline layoutInfo, int layoutOption);
}
