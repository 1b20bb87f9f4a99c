/*
 * Lays out one connected graph component in layers and runs the whole pipeline in a fixed order.
 * It assigns layers, inserts dummy nodes for edges that span layers, and orders the layers. It
 * then sizes node paddings and repeats vertical placement, horizontal placement and anchor solving
 * until no padding grows. After that it routes edges, picks icon segments, removes dummies,
 * optimizes bends and places icons. The layout is shifted if icons end up at negative coordinates.
 * The vertex, edge and level arrays and the start position live in fields shared by every step,
 * and the shift counters must return to zero.
 */
package com.cyrenia.together.impl.layout.auto;

import unnamed.AnchorHelper;
import unnamed.SideAssigner;
import unnamed.CrossingLayers;
import unnamed.DummyVerticesManager;
import unnamed.NodeLabel;
import unnamed.EdgeBase;
import unnamed.EdgeBendOptimizer;
import unnamed.EdgeSegmentOptimizer;
import unnamed.GridRouter;
import unnamed.IconsPlacer;
import unnamed.IncrementComponentLayouter;
import unnamed.ItemConnectivity;
import unnamed.Layouter2;
import unnamed.LayoutCompactor;
import unnamed.VertexNode;
import unnamed.LayoutSettings;
import unnamed.LayoutUtils;
import unnamed.LaneLayout;
import unnamed.NodeIcon;
import unnamed.Adjacency;
import unnamed.OrthogonalLayoutCompactor;
import unnamed.Point2;
import unnamed.RotatedRectangle;
import unnamed.Skyline;
import unnamed.VerticalPlacer;
import unnamed.WidgetConstraintSolver;

final public class ComponentLayouter implements Layouter2 {
  public LayoutSettings myOptioner;
  public OrthogonalLayoutCompactor myLevelsAssigner;
  public DummyVerticesManager myDummyVerticesManager;
  public CrossingLayers myAbsPosAssigner;
  public LayoutCompactor myXCoordsAssigner;
  public VerticalPlacer myYCoordsAssigner;
  public WidgetConstraintSolver myInjectionsAssigner;
  public SideAssigner myBendsOptimizer;
  public GridRouter myLinesManager;
  public LaneLayout myLinksRouter;
  public IconsPlacer myIconsPlacer;

  /**
   * Created only by the first constructor, and only when useIncrementalLayout is set; otherwise it
   * stays null and doLayout skips it.
   */
  public IncrementComponentLayouter myIncrementComponentLayouter = null;

  public VertexNode[] myVertices = null;
  public NodeLabel[] myEdges = null;
  /**
   * Indexed by layer and then by a node's order, which is how calculateMediumExtensions walks a
   * layer from one node to the next.
   */
  public VertexNode[][] myLevels = null;
  public Skyline myStartX = null;
  public int myStartY;
  /**
   * These hold the total offset applied by enclosing recursive doThirdPart calls; doSecondPart
   * throws unless both are back to zero.
   */
  public int currentXShift, currentYShift;

  public ComponentLayouter(LayoutSettings optioner) {
    myOptioner = optioner;
    myDummyVerticesManager = new DummyVerticesManager(myOptioner);
    if (myOptioner.useIncrementalLayout) {
      myIncrementComponentLayouter = new IncrementComponentLayouter(myOptioner);
    }
    init();
  }

  /**
   * Uses the given dummy manager as is and never creates an incremental layouter.
   */
  public ComponentLayouter(LayoutSettings options, DummyVerticesManager dummyVerticesManager) {
    myOptioner = options;
    myDummyVerticesManager = dummyVerticesManager;
    init();
  }

  //region Extensions Methods
  // Grows the paddings of the end nodes of inter-level edges so that their icons fit; true if any padding grew.
  private boolean calculateAdditionalExtensions() {
    boolean traceback = false;
    for (int i = 0; i < myEdges.length; i++) {
      NodeLabel e = myEdges[i];
      // Same-layer edges are skipped here because calculateMediumExtensions sizes them instead.
      if (e.fromNode.layer == ((EdgeBase)e).toNode.layer)
        continue;
      for (int iconIndex = 0; iconIndex < e.getIconCount(); iconIndex++) {
        NodeIcon oi = e.getIcon(iconIndex);
        int pos = oi.getHorPos();
        int pos2 = oi.getVertPos();
        int w = oi.isDirected() ? oi.getWidth() + oi.getHeight() : oi.getWidth();

        // Position code 3 triggers all six calls below. A d of -1 or 0 can only raise padBottom,
        // and a d of 1 can only raise padLeft of the chosen end node.
        if ((pos == 3 || pos2 == 10 || pos2 == 11)) {
          if (setIfAdditionalExtension(e, true, w, -1))
            traceback = true;
        }
        if ((pos == 3 || pos2 == 12 || pos2 == 13)) {
          if (setIfAdditionalExtension(e, true, w, 1))
            traceback = true;
        }
        if ((pos == 3 || pos2 == 10 || pos2 == 11)) {
          if (setIfAdditionalExtension(e, false, w, -1))
            traceback = true;
        }
        if ((pos == 3 || pos2 == 12 || pos2 == 13)) {
          if (setIfAdditionalExtension(e, false, w, 1))
            traceback = true;
        }

        if ((pos == 3 || pos2 == 14 || pos2 == 14)) {
          if (setIfAdditionalExtension(e, true, w, 0))
            traceback = true;
        }
        if ((pos == 3 || pos2 == 14 || pos2 == 14)) {
          if (setIfAdditionalExtension(e, false, w, 0))
            traceback = true;
        }
      }
    }
    // Returning true makes doThirdPart run placement again with the larger paddings.
    return traceback;
  }

  /**
   * Returns the padding for side d of v as the largest link or icon need, plus self-loop and gap
   * terms. Example: minLinkExtension 5, a matching icon of width 10 and iconGap 2 give max(5, 12)
   * = 12.
   */
  private int calculateExtension(VertexNode v, int d) {
    boolean vertical = (d == 3 || d == 4);
    Adjacency[] links = v.adjacency;
    int extension = 0;
    for (int i = 0; i < links.length; i++) {
      Adjacency link = links[i];
      NodeLabel e = link.link;

      // A non-negative direction matches the edge's start side and a non-positive one its end
      // side, so a zero direction is tested against both.
      if (link.direction >= 0 && e.fromDirection == d || link.direction <= 0 && e.toDirection == d) {
        if (v != link.node) {
          extension = Math.max(extension, myOptioner.minLinkExtension);
          for (int iconIndex = 0; iconIndex < e.getIconCount(); iconIndex++) {
            NodeIcon oi = e.getIcon(iconIndex);
            int pos = oi.getHorPos();
            // Only icons at position 1 on outgoing links or position 2 on incoming links add to
            // the padding.
            if (link.direction > 0 && pos == 1 || link.direction < 0 && pos == 2) {
              int ext;
              if (oi.isDirected()) {
                ext = !myOptioner.groupEdges ? oi.getWidth() + oi.getHeight() : oi.getWidth();
              }
              else
                ext = vertical ? oi.getHeight() : oi.getWidth();
              extension = Math.max(extension, ext + myOptioner.iconGap);
            }
          }
        }
        else {
          // Each matching self-loop adds to the padding rather than taking a max. Example:
          // min(height, width) 40 at 50 percent adds 20 plus selfLoopExtension.
          extension += Math.min(v.getHeight(), v.getWidth()) * myOptioner.selfLoopExtensionPercent / 100 + myOptioner.selfLoopExtension;
        }
      }
    }
    // Sides 1 and 2 also get 2 * linkGap for every matching link, so three links with linkGap 4
    // add 24.
    if (!vertical) {
      for (int i = 0; i < links.length; i++) {
        Adjacency link = links[i];
        NodeLabel e = link.link;
        if (link.direction >= 0 && e.fromDirection == d || link.direction <= 0 && e.toDirection == d) {
          extension += 2 * myOptioner.linkGap;
        }
      }
    }
    return extension;
  }

  private void calculateExtensions() {
    for (int i = 0; i < myVertices.length; i++) {
      VertexNode v = myVertices[i];
      v.padTop = calculateExtension(v, 3);
      v.padRight = calculateExtension(v, 4);
      v.padBottom = calculateExtension(v, 1);
      v.padLeft = calculateExtension(v, 2);
      // weight is reset here because calculateMediumExtensions adds into it.
      v.weight = 0;
    }
    calculateMediumExtensions();
  }

  private void calculateMediumExtensions() {
    for (int q = 0; q < myEdges.length; q++) {
      NodeLabel e = myEdges[q];
      VertexNode n1 = e.fromNode;
      VertexNode n2 = ((EdgeBase)e).toNode;
      if (n1.layer != n2.layer)
        continue;
      if (n1 == n2)
        continue;

      // A zero threshold means nothing needs room between the two nodes, so the edge is skipped.
      int threshold = AnchorHelper.sumRightWidths(e);
      if (threshold == 0)
        continue;
      threshold += myOptioner.mediumExtensionGap;
      int i = n1.order;
      int j = n2.order;
      // Swaps the ends so that n1 has the lower order and the loop walks left to right.
      if (i > j) {
        int t = i;
        i = j;
        j = t;
        VertexNode nt = n1;
        n1 = n2;
        n2 = nt;
      }
      int deltaEdges = j - i;

      VertexNode[] layer = myLevels[n1.layer];

      // Starting below zero cancels n1's own width, which the first loop pass adds. Example: n1
      // width 30, one middle node of width 20, gaps of 10 and zero paddings give -30+30+10+20+10 =
      // 40.
      int size = -n1.getWidth() - n1.padLeft - n2.padBottom;
      for (int k = i; k < j; k++) {
        VertexNode vk = layer[k];
        size += vk.getWidth();
        size += myXCoordsAssigner.gapBetween(vk, layer[k + 1]);
        if (size >= threshold)
          break;
      }
      if (size < threshold) {
        // The shortfall is split across the spanned nodes with ceiling division. Example:
        // threshold 50, size 40 and deltaEdges 2 give (10+1)/2 = 5 per node.
        int dd = (threshold - size + deltaEdges - 1) / deltaEdges;
        for (int k = i; k < j; k++) {
          layer[k].weight += dd;
        }
      }
    }
  }
//endregion

//region Routing Icons Segments

  private void chooseIconsSegments() {
    for (int i = 0; i < myEdges.length; i++) {
      NodeLabel e = myEdges[i];
      for (int iconIndex = 0; iconIndex < e.getIconCount(); iconIndex++) {
        NodeIcon oi = e.getIcon(iconIndex);
        // A result of -1 means the icon is tied to no segment.
        oi.setSegmentIndex(chooseSegment(oi));
      }
    }
  }

  private int chooseSegment(NodeIcon oi) {
    NodeLabel pe = oi.getEdge();
    int pts = pe.getPointCount();
    // Only icons at position 3 get a segment; every other icon gets -1.
    if (oi.getHorPos() == 3) {
      VertexNode p1 = pe.fromNode;
      VertexNode p2 = ((EdgeBase)pe).toNode;
      if (p1 == p2)
        return -1;
      if (!myOptioner.groupEdges && p1.layer != p2.layer)
        return -1;
      if (pts < 2)
        throw new RuntimeException();
      if (pts == 2)
        return 0;
      if (p1.layer != p2.layer) {
        int k;
        // Finds the first segment whose ends differ in x. Example: points (0,0), (0,10), (20,10)
        // give k = 1; if every segment is vertical, the method throws.
        for (k = 0; k < pts - 1; k++) {
          if (pe.getRoutePoint(k).x == pe.getRoutePoint(k+1).x)
            continue;
          else break;
        }
        if (k == pts - 1)
          throw new RuntimeException();
        return k;
      }

      // For same-layer edges it looks for a horizontal segment at spots fixed by the point count.
      // More than six points throws, and no match falls through to -1.
      if (pts == 3) {
        Point2 a = pe.getRoutePoint(0);
        Point2 b = pe.getRoutePoint(1);
        Point2 c = pe.getRoutePoint(2);
        if (a.y == b.y)
          return 0;
        if (b.y == c.y)
          return 1;
      }
      else if (pts == 4) {
        Point2 b = pe.getRoutePoint(1);
        Point2 c = pe.getRoutePoint(2);
        if (b.y == c.y)
          return 1;
      }
      else if (pts == 5) {
        Point2 b = pe.getRoutePoint(1);
        Point2 c = pe.getRoutePoint(2);
        Point2 d = pe.getRoutePoint(3);
        if (b.y == c.y)
          return 1;
        if (c.y == d.y)
          return 2;

      }
      else if (pts == 6) {
        Point2 c = pe.getRoutePoint(2);
        Point2 d = pe.getRoutePoint(3);
        if (c.y == d.y)
          return 2;
      }
      else {
        throw new RuntimeException();
      }
    }
    return -1;
  }

//endregion

//region groups

  private void createEdgesGroups () {
    //clear
    for (int i = 0; i < myEdges.length; i++) {
      NodeLabel e = myEdges[i];
      // Clears annotations so that groups from an earlier run cannot survive into this one.
      e.annotation = null;
    }
    //groups
    for (int i = 0; i < myVertices.length; i++) {
      VertexNode v = myVertices[i];
      LayoutUtils.mergeLinksByGroup(v, 3);
      LayoutUtils.mergeLinksByGroup(v, 4);
    }
  }

  //endregion
  public void doLayout(VertexNode[] vertices, NodeLabel[] edges, Skyline startX, int startY) {
    myVertices = vertices;
    myEdges = edges;
    myStartX = startX;
    myStartY = startY;
    // From here on, the arrays are the manager's copies that include dummy nodes.
    myLevelsAssigner.compact(myVertices, myEdges);
    myDummyVerticesManager.setLayout(myVertices, myEdges);
    myDummyVerticesManager.insertDummyNodes();
    myVertices = myDummyVerticesManager.getNodes();
    myEdges = myDummyVerticesManager.getEdges();

    myAbsPosAssigner.setData(myVertices, myEdges, myLevelsAssigner.getLayerCount());
    myLevels =myAbsPosAssigner.getLayers();

    doSecondPart();
    // The incremental layouter receives the arrays left by doThirdPart, after the dummy nodes are
    // removed.
    if (myIncrementComponentLayouter != null) {
      myIncrementComponentLayouter.doLayout(myVertices, myEdges, myStartX, myStartY);
    }
  }

  /**
   * Skips layering, dummy insertion and ordering, so levels must already be built and consistent
   * with vertices and edges.
   */
  public void doLayoutForIncrement(VertexNode[] vertices, NodeLabel[] edges, VertexNode[][] levels, Skyline startX, int startY) {
    myVertices = vertices;
    myEdges = edges;
    myLevels = levels;
    myStartX = startX;
    myStartY = startY;
    doSecondPart();
  }

  private void doSecondPart() {
    // Anchors must be initialized before the extensions and the placement loop that read them.
    myInjectionsAssigner.initializeAnchors(myVertices, myEdges, myLevels);
    if (myOptioner.groupEdges) {
      createEdgesGroups();
    }
    calculateExtensions();
    currentXShift = 0;
    currentYShift = 0;
    doThirdPart();
    if (currentXShift != 0 || currentYShift != 0)
      throw new RuntimeException();
  }

  private void doThirdPart() {
    // Each pass may grow paddings, and the next pass must place nodes again to make room for them.
    do {
      myYCoordsAssigner.layoutNodes(myVertices, myEdges, myLevels, myStartY);
      myXCoordsAssigner.layout(myVertices, myEdges, myLevels, myStartX);

      myInjectionsAssigner.solveIterative(myVertices, myEdges, myLevels);
    }
    while (calculateAdditionalExtensions());
    {
      // Vertices are marked and edges and icons unmarked before routing starts.
      for (int i = 0; i < myVertices.length; i++) {
        VertexNode v = myVertices[i];
        v.mark();
      }
      for (int i = 0; i < myEdges.length; i++) {
        NodeLabel e = myEdges[i];
        e.unmark();
        for (int iconIndex = 0; iconIndex < e.getIconCount(); iconIndex++) {
          NodeIcon oi = e.getIcon(iconIndex);
          oi.unmark();
        }
      }
    }
    myLinksRouter.initialize(myVertices, myEdges, myLevels, myStartY);

    // Segment choice reads route points while dummy nodes are still present, so it must stay
    // before removeDummyNodes.
    chooseIconsSegments();

    myDummyVerticesManager.removeDummyNodes();
    // Everything below works on the real nodes and edges only.
    myVertices = myDummyVerticesManager.getNodes();
    myEdges = myDummyVerticesManager.getEdges();

    myBendsOptimizer.assignRight(myVertices, myEdges);
    myLinesManager.clearGrids();
    // Shapes are collected into the grids when bends are optimized or lines are not kept.
    if (myOptioner.optimizeBends || !myOptioner.keepLines) {
      LayoutUtils.collectShapes(myLinesManager, myVertices, myEdges, false);
    }

    if (myOptioner.optimizeBends) {
      myBendsOptimizer.assignLeft(myVertices, myEdges);
    }

    // The last argument is true unless iconPlacementMode is 1 or 2.
    myIconsPlacer.placeIcons(myEdges);

    // With no icons, both minimums stay at MAX_VALUE and no shift happens.
    int minx = Integer.MAX_VALUE;
    int miny = Integer.MAX_VALUE;
    for (int i = 0; i < myEdges.length; i++) {
      NodeLabel pe = myEdges[i];
      for (int iconIndex = 0; iconIndex < pe.getIconCount(); iconIndex++) {
        RotatedRectangle or = pe.getIcon(iconIndex);
        minx = Math.min(minx, or.getMinX());
        miny = Math.min(miny, or.getMinY());
      }
    }

    // icons reach into negative coordinates: move the whole layout
    if (minx < 0 || miny < 0) {
      // The offset that puts the lowest icon corner at the start position where it lies before
      // it, less any shift already applied by an outer call; an axis clear of it is not moved.
      int dx = Math.max(0, myStartX.getDefaultValue() - currentXShift - minx);
      int dy = Math.max(0, myStartY - currentYShift - miny);
      // Without recursiveShift, the finished layout is translated once. Otherwise the start is
      // moved, the third part runs again, and the start is restored. Example: startY 0, miny -15
      // and no prior shift give dy = 15.
      if (!myOptioner.recursiveShift) {
        LayoutUtils.translate(myVertices, myEdges, dx, dy);
      }
      else {
        myStartX.shift(dx);
        currentXShift += dx;

        myStartY += dy;
        currentYShift += dy;

        // Nested runs add to currentXShift and currentYShift, so an inner dx or dy counts only the
        // offset still missing.
        doThirdPart();

        // Undoing the shift restores the caller's start values, which the zero check in
        // doSecondPart depends on.
        myStartX.shift(-dx);
        currentXShift -= dx;
        myStartY -= dy;
        currentYShift -= dy;
      }
    }
  }

  private void init() {
    // Both constructors call this after myOptioner is set, because every collaborator is built
    // from it.
    myLevelsAssigner = new OrthogonalLayoutCompactor(myOptioner);
    myAbsPosAssigner = new CrossingLayers(myOptioner);
    myXCoordsAssigner = new LayoutCompactor(myOptioner);
    myYCoordsAssigner = new VerticalPlacer(myOptioner);
    myInjectionsAssigner = new WidgetConstraintSolver(myOptioner);
    myLinksRouter = new LaneLayout(myOptioner, myYCoordsAssigner);
    myLinesManager = new GridRouter(myOptioner);
    // The same grid router is handed to the bends optimizer and the icon placer below.
    myLinesManager.addPairRule(new ItemConnectivity());
    myLinesManager.addFlags(0);

    // The bends optimizer is an EdgeBendOptimizer when groupEdges is set and an
    // EdgeSegmentOptimizer otherwise.
    if (myOptioner.groupEdges) {
      myBendsOptimizer = new EdgeBendOptimizer(myOptioner, myLinesManager);
    }
    else {
      myBendsOptimizer = new EdgeSegmentOptimizer(myOptioner, myLinesManager);
    }
    myIconsPlacer = new IconsPlacer(myOptioner, myLinesManager,
                                      myOptioner.iconPlacementMode != 2 &&
                                      myOptioner.iconPlacementMode != 1);
  }

  /**
   * Raises one end node's padding to fit an icon of width w, measured from the edge's offset at
   * that end. Example: w 30 and offset 10 give 20 for d <= 0; width 50 and offset 40 give 30 - 10
   * = 20 otherwise.
   */
  private boolean setIfAdditionalExtension(NodeLabel e, boolean from, int w, int d) {
    int offset;
    if (from) {
      offset = e.fromOffset;
    }
    else {
      offset = ((EdgeBase)e).toOffset;
    }
    VertexNode v = from ? e.fromNode : ((EdgeBase)e).toNode;

    int newPadding;
    if (d <= 0) {
      newPadding = w - offset;
      if (newPadding > v.padBottom) {
        v.padBottom = newPadding;
        return true;
      }
    }
    else if (d >= 0) {
      newPadding = w - (v.getWidth() - offset);
      if (newPadding > v.padLeft) {
        v.padLeft = newPadding;
        return true;
      }
    }
    // Returns false when the padding already fits, which lets the placement loop stop.
    return false;
  }

}
