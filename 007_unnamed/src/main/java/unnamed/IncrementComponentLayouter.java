/*
 * Runs one incremental layered layout. NodeLevelAssigner gives each node a layer,
 * DummyVerticesManager splits edges spanning several layers, and NodeOrderOptimizer orders the
 * layers using the layer count. ComponentLayouter, which shares the manager from construction,
 * then positions the result. Each step reads the one before, and ordering and placement see the
 * expanded arrays rather than the caller's.
 */
package unnamed;

import com.cyrenia.together.impl.layout.auto.ComponentLayouter;

public final class IncrementComponentLayouter implements Layouter2 {
  public LayoutSettings graph;

  public NodeLevelAssigner levelAssigner;

  public DummyVerticesManager dummyInserter;

  public NodeOrderOptimizer edgeRouter;

  public ComponentLayouter componentLayouter;

  public VertexNode[] nodes = null;

  public NodeLabel[] edges = null;

  public VertexNode[][] levels = null;

  public Skyline layoutInfo = null;

  public int layoutOption;

  public IncrementComponentLayouter(LayoutSettings graph) {
    this.graph = graph;
    this.levelAssigner = new NodeLevelAssigner(this.graph);
    this.dummyInserter = new DummyVerticesManager(this.graph);
    this.edgeRouter = new NodeOrderOptimizer(this.graph);
    this.componentLayouter = new ComponentLayouter(this.graph, this.dummyInserter);
  }
  
  public void doLayout(VertexNode[] nodes, NodeLabel[] edges, Skyline layoutInfo, int layoutOption) {
	    this.nodes = nodes;
	    this.edges = edges;
	    this.layoutInfo = layoutInfo;
	    this.layoutOption = layoutOption;

	    this.levelAssigner.compact(this.nodes, this.edges);
	    this.dummyInserter.setLayout(this.nodes, this.edges);
	    this.dummyInserter.insertDummyNodes();
	    // Dummies are not removed in this method, so these fields keep the expanded arrays
	    // afterwards.
	    this.nodes = this.dummyInserter.getNodes();
	    this.edges = this.dummyInserter.getEdges();
	    this.edgeRouter.optimizeOrdering(this.nodes, this.edges, 
	      this.levelAssigner.getLayerCount());
	    this.levels = this.edgeRouter.getLayers();
	    this.componentLayouter.doLayoutForIncrement(this.nodes, this.edges, this.levels, this.layoutInfo, this.layoutOption);
	  }
}
