/*
 * Places the selected top-level nodes one at a time on a grid around the user focus point, using
 * obstacleMap to find free spots. Roots are placed in a greedy order: the next root is the one
 * with the most neighbours not yet placed. Each root is tried on square rings of growing radius,
 * and it goes to the spot with the lowest conflict score. Its direct children then move by the
 * same offset. Node marks record which nodes are placed, and the pinned flag records which
 * neighbours currently have a halo reserved in the obstacle map.
 */
package unnamed;

public final class ObstacleAvoidingLayout {
  public VertexNode[] nodes = null;
  public NodeLabel[] edges = null;
  
  public LayoutSettings layoutContext;
  public GridRouter obstacleMap;
  
  public ObstacleAvoidingLayout(LayoutSettings context, GridRouter mapping) {
    layoutContext = context;
    obstacleMap = mapping;
  }
  
  /**
   * First counts the selected nodes that have no containing node, then collects them into an array
   * of exactly that size. If none qualify, nothing changes.
   */
  public void arrange(VertexNode[] nodes, NodeLabel[] links) {
    this.nodes = nodes;
    this.edges = links;   
    
    int num = 0;
    for (int i = 0; i < this.nodes.length; i++) {
      VertexNode node = this.nodes[i];
      if (node.isSelected() && node.getContainingNode() == null) num++;
    }
    
    //nothing selected at top level
    if (num == 0) return;
    
    VertexNode[] roots = new VertexNode[num];
    int index = 0;
    for (int i = 0; i < this.nodes.length; i++) {
      VertexNode node = this.nodes[i];
      if (node.isSelected() && node.getContainingNode() == null) roots[index++] = node;
    }
    
    // For position i, any later root that shouldPlaceFirst prefers over the current roots[i] is
    // swapped in. Marks change as roots are placed, so each step ranks the rest using the current
    // placement.
    for (int i = 0; i < roots.length; i++) {
      //bring the node that should be placed next to position i
      for (int j = i+1; j < roots.length; j++) {
        VertexNode node = roots[i];
        VertexNode node2 = roots[j];
        if (shouldPlaceFirst(node2, node)) {
          roots[i] = node2;
          roots[j] = node;
        }
      }
      
      VertexNode root = roots[i];
      int oldX = root.getX();
      int oldY = root.getY();
      placeNode(root);
      root.mark();
      // Only nodes whose containing node is this root move, by the root's offset. For example, a
      // root moved from (10,20) to (40,20) shifts its children by dx=30, dy=0.
      int dx = root.getX() - oldX;
      int dy = root.getY() - oldY;
      for (int j = 0; j < this.nodes.length; j++) {
        VertexNode node = this.nodes[j];
        if (node.getContainingNode() == root) {
          node.translate(dx, dy);
        }
      }
    }
    // Every contained node is inserted and marked only after all roots are placed. Placed roots
    // were already inserted by placeNode.
    for (int i = 0; i < this.nodes.length; i++) {
      VertexNode node = this.nodes[i];
      if (node.getContainingNode() != null) {
        obstacleMap.insert(node);
        node.mark();
      }
    }
  }
  
  /**
   * Returns true when node0 should come before node1. A node with no adjacencies is never
   * preferred, and if both have none the result is false. Otherwise the node with more unmarked
   * neighbours wins, and on a tie the one with more edges wins. Example: 3 edges with 2 unmarked
   * against 4 edges with 2 unmarked gives false.
   */
  private boolean shouldPlaceFirst(VertexNode node0, VertexNode node1) {
    int c0 = node0.adjacency.length;
    int c1 = node1.adjacency.length;
    if (c0 == 0) return false;
    if (c1 == 0) return true;
    
    //count neighbours that are not placed yet
    Adjacency[] c = node0.adjacency;
    int f = 0;
    for (int i = 0; i < c.length; i++) {
      if (!c[i].node.isMarked()) f++;
    }
    Adjacency[] c2 = node1.adjacency;
    int f2 = 0;
    for (int i = 0; i < c2.length; i++) {
      if (!c2[i].node.isMarked()) f2++;
    }
    
    if (f > f2) return true;
    if (f2 > f) return false;
    
    //prefer node with more edges
    return c0 > c1; 
  }
  
  
  private void placeNode(VertexNode target) {
    int cx = layoutContext.userFocusX;
    int cy = layoutContext.userFocusY;
    int step = layoutContext.gridStep;
    int halo = layoutContext.halo;
    
    Adjacency[] reachable = target.adjacency;
    
    //reset tentative reservations
    for (int i = 0; i < reachable.length; i++) {
      VertexNode t = reachable[i].node;
      t.pinned = false;
    }
    //reserve the area around already placed neighbours
    for (int i = 0; i < reachable.length; i++) {
      VertexNode t = reachable[i].node;
      if (!t.isMarked()) continue;
      if (t.pinned) continue;
      // Grows the neighbour's bounds by halo on every side. A node at (100,50) of size 40x20 with
      // halo 5 reserves (95,45,50,30).
      PositionedItem ntbs = new PositionedItem(t.getMinX() - halo, t.getMinY() - halo, 
        t.getWidth() + 2*halo, t.getHeight() + 2*halo, t);
      obstacleMap.insert(ntbs);
      t.pinned = true;
    }
    
    //once a position is found, search only ten more rings outward
    int maxR = Integer.MAX_VALUE;
    int lowestVal = Integer.MAX_VALUE;
    int allegedTx = 0;
    for (int iR = 0; iR < maxR; iR += step) {
      int lowPos = searchOffsets(target, cx, cy, iR);
      if (lowPos != Integer.MAX_VALUE) {
        if (maxR == Integer.MAX_VALUE) {
          maxR = iR + (step * 10);  
        }
        // The strict comparison keeps the smaller radius when two rings score the same.
        if (lowPos < lowestVal) {
          lowestVal = lowPos;
          allegedTx = iR;
        }
      }
    }
    
    // Each ring scan leaves the target wherever it tested last, so the best ring is scanned again
    // to put the target back on its chosen spot.
    searchOffsets(target, cx, cy, allegedTx);
    
    obstacleMap.insert(target);
    //forget speculative reservation 
    for (int i = 0; i < reachable.length; i++) {
      VertexNode t = reachable[i].node;
      if (!t.isMarked()) continue;
      if (!t.pinned) continue;
      PositionedItem ntbs = new PositionedItem(t.getMinX() - halo, t.getMinY() - halo, 
        t.getWidth() + 2*halo, t.getHeight() + 2*halo, t);
      obstacleMap.remove(ntbs);
      
      t.pinned = false;
    }
  }
  
  //scans the square ring of radius iR around (cx, cy) and leaves the target at the best position found
  private int searchOffsets(VertexNode target, int cx, int cy, int iR) {
    int lowestVal;
    int minX = 0;
    int minY = 0;
    int step = layoutContext.gridStep;
    int testValue = 0;
    lowestVal = Integer.MAX_VALUE;
    int testY = cy-iR;
    for (int x = cx-iR; x <= cx+iR; x += step) {
      testValue = scorePosition(target, x, testY);
      if (testValue == 0) {
        //perfect fit, let it go
        return 0;
      }
      if (lowestVal > testValue) {
        lowestVal = testValue;
        minX = x;
        minY = testY;
      }
    }
    testY = cy+iR;
    for (int x = cx-iR; x <= cx+iR; x += step) {
      testValue = scorePosition(target, x, testY);
      if (testValue == 0) {
        //perfect fit, let it go
        return 0;
      }
      if (lowestVal > testValue) {
        lowestVal = testValue;
        minX = x;
        minY = testY;
      }
    }
    int testX = cx-iR;
    for (int y = cy-iR; y <= cy+iR; y += step) {
      testValue = scorePosition(target, testX, y);
      if (testValue == 0) {
        //perfect fit, let it go
        return 0;
      }
      if (lowestVal > testValue) {
        lowestVal = testValue;
        minX = testX;
        minY = y;
      }
    }
    testX = cx+iR;
    for (int y = cy-iR; y <= cy+iR; y += step) {
      testValue = scorePosition(target, testX, y);
      if (testValue == 0) {
        //perfect fit, let it go
        return 0;
      }
      if (lowestVal > testValue) {
        lowestVal = testValue;
        minX = testX;
        minY = y;
      }
    }
    
    // Scores the best point again so the target ends up there, since later candidates had moved
    // it.
    if (lowestVal != Integer.MAX_VALUE) {
      scorePosition(target, minX, minY);
    }
    return lowestVal;
  }
  
  /**
   * (x, y) is the centre of the node. With x=50 and width 30, the left edge nx is 35. Spots with a
   * negative corner score the maximum and the node is not moved. Otherwise the node is moved to
   * the spot even when it conflicts. A conflict with a reserved halo scores the maximum, an edge
   * segment scores 100, and a rotated rectangle scores 50. A free spot, or a conflict of any other
   * type, scores 0.
   */
  private int scorePosition(VertexNode target, int x, int y) {
    int nx = x - target.getWidth() / 2;
    if (nx < 0) return Integer.MAX_VALUE;
    int ny = y - target.getHeight() / 2;
    if (ny < 0) return Integer.MAX_VALUE;
    target.setX(nx);
    target.setY(ny);
    if (!obstacleMap.place(target)) {
      GraphicalElement thing = obstacleMap.getPendingConflict();
      if (thing instanceof PositionedItem) {
        //reserved area of a placed node
        return Integer.MAX_VALUE;
      }
      else if (thing instanceof LineSegment) {
        //avoid edge
        return 100;
      }
      else if (thing instanceof RotatedRectangle) {
        return 50;
      }
    }
    return 0;
  }
  
}
