/*
 * Turns a layered graph into one whose edges each span a single layer, and back again.
 * insertDummyNodes splits every longer edge into a chain of zero-size locked nodes and segments
 * appended to enlarged arrays, and rewires the endpoints' Adjacency slots. removeDummyNodes folds
 * each chain's route points, icons and group entry back into the original edge, then restores the
 * saved arrays. setLayout must supply the arrays first, and dummyCount tells removal whether there
 * is anything to undo.
 */
package unnamed;

public final class DummyVerticesManager {
  public LayoutSettings graph;

  public VertexNode[] nodes = null;

  public NodeLabel[] edges = null;

  public VertexNode[] savedNodes = null;

  public NodeLabel[] savedEdges = null;

  public int dummyCount = 0;

  public DummyVerticesManager(LayoutSettings graph) {
    this.graph = graph;
  }

  /**
   * An edge from layer 2 to 5 needs 2 dummies, at layers 3 and 4; edges between adjacent layers,
   * or touching layer -1, need none.
   */
  private int countDummyNodes() {
    int dummyCount = 0;
    for (int index = 0; index < this.edges.length; index++) {
      NodeLabel edge = this.edges[index];
      VertexNode src = edge.fromNode;
      VertexNode trg = ((EdgeBase)edge).toNode;
      int x1 = src.layer;
      int x2 = trg.layer;
      if (x1 != -1 && x2 != -1) {
        int dx = Math.abs(x1 - x2);
        if (dx > 1) {
          dummyCount += dx - 1;
        }
      }
    }

    return dummyCount;
  }

  /**
   * Dummies go after the original nodes, and one new edge per dummy goes after the original edges.
   * The old arrays are kept for removeDummyNodes. For an edge from layer 1 to 4, the dummies sit
   * at layers 2 and 3, and the segments are src->d2 (the original NodeLabel object), d2->d3 and
   * d3->trg.
   */
  public void insertDummyNodes() {
    int dummyNodeCount = countDummyNodes();
    if (dummyNodeCount == 0) {
      return;
    }
    int dummyEdgeCount = 0;
    int currentDummyNodeIdx = 0;
    VertexNode[] newNodes = new VertexNode[this.nodes.length + dummyNodeCount];

    int i;
    for (i = 0; i < this.nodes.length; ++i) {
      newNodes[i] = this.nodes[i];
    }

    this.savedNodes = this.nodes;
    this.nodes = newNodes;
    NodeLabel[] newEdges = new NodeLabel[this.edges.length + dummyNodeCount];

    for (i = 0; i < this.edges.length; ++i) {
      newEdges[i] = this.edges[i];
    }

    this.savedEdges = this.edges;
    this.edges = newEdges;

    for (int edgeIdx = 0; edgeIdx < this.edges.length - dummyNodeCount; ++edgeIdx) {
      NodeLabel link = this.edges[edgeIdx];
      VertexNode src = link.fromNode;
      VertexNode trg = ((EdgeBase)link).toNode;
      int srcLevel = src.layer;
      int trgLevel = trg.layer;
      if (srcLevel != -1 && trgLevel != -1) {
        int linkLen = Math.abs(srcLevel - trgLevel);
        if (linkLen > 1) {
          // Edges may run from a higher layer to a lower one; for example, 4 to 1 puts dummies at
          // 3 then 2.
          int linkDir = (trgLevel > srcLevel) ? 1 : -1;
          for (int dy = srcLevel + linkDir; dy != trgLevel; dy += linkDir) {
            VertexNode dummyNode = new VertexNode();
            dummyNode.setWidth(0);
            dummyNode.setHeight(0);
            // The rest of this class reads locked as the dummy mark; slot 0 will hold the step
            // toward the target and slot 1 the step back.
            dummyNode.locked = true;
            dummyNode.layer = dy;
            dummyNode.adjacency = new Adjacency[2];
            dummyNode.setSelected(src.isSelected() || trg.isSelected());
            this.nodes[this.nodes.length - dummyNodeCount + currentDummyNodeIdx] = dummyNode;
            ++currentDummyNodeIdx;
          }

          // runner is the layer a segment starts at: for an ungrouped edge from 1 to 6, (5-1)/2 =
          // 2 gives segment 3->4; a grouped edge uses the last segment.
          int iconLayer = (link.hasGroup()) ? (trgLevel - linkDir) : 
        	  (srcLevel + linkDir * ((linkLen - 1) / 2));

          int y2 = trgLevel - linkDir;
          // This is one below the edge's first dummy, because each segment's target is read at
          // index + 1. With dummies at n and n+1 it starts at n-1.
          int rootDummyNodeIdx = this.nodes.length - dummyNodeCount + currentDummyNodeIdx - linkLen;
          for (int runner = srcLevel; runner != trgLevel; runner += linkDir) {
            VertexNode dummySrc = (runner == srcLevel) ? src : this.nodes[rootDummyNodeIdx];
            VertexNode dummyTrg = (runner != y2) ? this.nodes[rootDummyNodeIdx + 1] : trg;

            NodeLabel dummyLink = (runner == srcLevel) ? link : null;

            if (runner != srcLevel) {
              dummyLink = new NodeLabel();
              dummyLink.setVertical(link.isVertical());
              dummyLink.setGroupId(link.getGroupId());
              this.edges[this.edges.length - dummyNodeCount + dummyEdgeCount] = dummyLink;
              ++dummyEdgeCount;
            }

            dummyLink.fromNode = dummySrc;
            ((EdgeBase)dummyLink).toNode = dummyTrg;

            Adjacency adj = null;
            // Real endpoints reuse their existing slot for the original edge, so their adjacency
            // arrays are not replaced.
            if (dummySrc == src) {
              adj = findSlotOf(src, link);
            } else {
              adj = new Adjacency();
              dummySrc.adjacency[0] = adj;
            }
            adj.node = dummyTrg;
            adj.link = dummyLink;
            adj.direction = 1;

            if (dummyTrg == trg) {
              adj = findSlotOf(trg, link);
            } else {
              adj = new Adjacency();
              dummyTrg.adjacency[1] = adj;
            }
            adj.node = dummySrc;
            adj.link = dummyLink;
            adj.direction = -1;

            // Icons at horizontal position 3 move to the chosen segment and those at 2 to the last
            // one; ic steps back after each removal so no icon is skipped.
            if (link != dummyLink && (runner == iconLayer || runner == y2)) {
              for (int ic = 0; ic < link.getIconCount(); ++ic) {
                NodeIcon icon = link.getIcon(ic);
                int horPos = icon.getHorPos();
                if ((horPos == 3 && runner == iconLayer) || (horPos == 2 && runner == y2)) {
                  link.removeIcon(ic);
                  --ic;
                  dummyLink.addIcon(icon);
                }
              }
            }

            ++rootDummyNodeIdx;
          }
        }
      }
    }

    if (currentDummyNodeIdx != dummyNodeCount || dummyEdgeCount != dummyNodeCount) {
      throw new RuntimeException();
    }

    this.dummyCount += currentDummyNodeIdx;
  }

  private static Adjacency findSlotOf(VertexNode src, NodeLabel trg) {
    Adjacency[] slots = src.adjacency;
    int index = 0;
    // The node must already hold a slot for this edge; the search has no fallback.
    while (index < slots.length && slots[index].link != trg) {
      ++index;
    }

    return slots[index];
  }

  public int getDummyCount() {
    return this.dummyCount;
  }

  public NodeLabel[] getEdges() {
    return this.edges;
  }

  public static NodeLabel findEdgeOf(VertexNode node) {
    if (node.locked) {
      // Walks back along the dummy chain; the last slot passed holds the original edge.
      VertexNode src = node;
      Adjacency dummyTrgAdj = null;
      while (src.locked) {
        dummyTrgAdj = src.adjacency[1];
        src = dummyTrgAdj.node;
      }

      return dummyTrgAdj.link;
    }

    throw new RuntimeException();
  }

  public VertexNode[] getNodes() {
    return this.nodes;
  }

  public void removeDummyNodes() {
    if (this.dummyCount == 0) {
      return;
    }
    for (int index = 0; index < this.edges.length; ++index) {
      NodeLabel link = this.edges[index];
      if (!((EdgeBase)link).toNode.locked) {
        continue;
      }
      // Only first segments remain: the original edge object, running from a real node into a
      // dummy.
      if (link.fromNode.locked) {
        continue;
      }
      VertexNode src = link.fromNode;
      VertexNode trg = ((EdgeBase)link).toNode;

      Adjacency adj = null;

      VertexNode lastDummySrc = null;
      src = trg;

      NodeLabel lastDummyLink = null;

      while (src.locked) {
        lastDummyLink = src.adjacency[0].link;
        // Every segment needs route points; a joint shared with the previous segment is appended
        // only once.
        Point2 firstPoint = lastDummyLink.getRoutePoint(0);
        Point2 lastPoint = link.getRoutePoint(link.getPointCount() - 1);
        if (firstPoint.x != lastPoint.x || firstPoint.y != lastPoint.y) {
          link.addPoint(firstPoint);
        }

        for (int ptIdx = 1; ptIdx < lastDummyLink.getPointCount(); ++ptIdx) {
          link.addPoint(lastDummyLink.getRoutePoint(ptIdx));
        }

        for (int ic = 0; ic < lastDummyLink.getIconCount(); ++ic) {
          NodeIcon icon = lastDummyLink.getIcon(ic);
          link.addIcon(icon);
          if (icon.getIndex() != -1) {
            // Here is an example: after a 2-point segment is appended, leaving 4 points on the
            // edge, segment index 1 becomes 4 - 2 + 1 = 3.
            icon.setIndex(link.getPointCount() - lastDummyLink.getPointCount() + icon.getIndex());
          }
        }

        LinkGroup srcGroup = lastDummyLink.annotation;
        // The original edge takes the segment's place in its LinkGroup; it may hold only one
        // group, and the segment must be listed there.
        if (srcGroup != null) {
          if (link.annotation == null) {
            link.annotation = srcGroup;
            NodeLabel[] linkGroupLinks = srcGroup.links;
            int lindIdx = 0;
            
            while ((lindIdx < linkGroupLinks.length) && (linkGroupLinks[lindIdx] != lastDummyLink)) {
              ++lindIdx;
            }

            if (lindIdx == linkGroupLinks.length) {
              throw new RuntimeException();
            }

            linkGroupLinks[lindIdx] = link;
          } else {
            throw new RuntimeException();
          }
        }

        lastDummySrc = src;
        src = src.adjacency[0].node;
      }

      ((EdgeBase)link).toNode = src;

      // src is now the real target; both endpoint slots are pointed back at each other through the
      // original edge.
      adj = findSlotOf(link.fromNode, link);
      adj.node = src;
      adj.link = link;

      adj = findSlotOf(src, lastDummySrc.adjacency[0].link);
      adj.node = link.fromNode;
      adj.link = link;
    }
    this.nodes = this.savedNodes;
    this.edges = this.savedEdges;

    this.dummyCount = 0;
  }

  /**
   * This resets dummyCount without restoring the saved arrays; after an insertion,
   * removeDummyNodes would then return without undoing it.
   */
  public void setLayout(VertexNode[] newNodes, NodeLabel[] newEdges) {
    this.nodes = newNodes;
    this.edges = newEdges;

    this.dummyCount = 0;
  }
}
