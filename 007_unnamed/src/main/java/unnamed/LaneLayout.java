/*
 * Lays out the links between consecutive lanes of a layered drawing, one pair of lanes at a time,
 * top to bottom. initialize stores the lanes and calls layoutLane for each lane index from -1
 * upward. For each index, prepareGraphs collects the links near the current and next lane into
 * three ordering queues and adds order constraints between items that overlap. computeLimits and
 * updateLanePosition then measure the space those items need and push the next lane down. In
 * simple mode solveLayout also assigns vertical scores. mergeGraphs joins the queues into placed,
 * and a loop hands each item to one of three routers; a router may signal a conflict, which
 * requeues items, or a lack of space, which widens the gap and restarts the lane.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.InputIterator;

public class LaneLayout {
   public LayoutSettings options;
   public GridRouter dispatcher;
   /**
    * Set by layoutLane: currentIndex runs from -1 to laneLevels.length - 1 and nextIndex is always
    * currentIndex + 1, so -1 means there is no lane above and laneLevels.length means there is no
    * lane below.
    */
   public int currentIndex, nextIndex;
   /**
    * Holds the merged left, right and middle queues for the lane pair being routed; mergeGraphs
    * builds it and the routing loop in layoutLane drains it.
    */
   public LayoutingQueue placed = null;
   /**
    * Rebuilt for each lane by prepareGraphs and set back to null by mergeGraphs, so these three
    * queues are only non-null between those two calls.
    */
   public LayoutingQueue leftSet = null;
   public LayoutingQueue rightSet = null;
   public LayoutingQueue middleSet = null;
   /**
    * The constructor registers this object as a pair rule with the dispatcher; layoutLane clears
    * it for each lane and adds the pair from each MismatchException that does not lead to a
    * requeue.
    */
   public ForbiddenPairs conflicts = new ForbiddenPairs();
   public RouterListener branchPlacer;
   public RouterListener splitPlacer;
   public RouterListener pathPlacer;
   public VerticalPlacer viewport;
   public VertexNode[] lanes = null;
   public NodeLabel[] segments = null;
   /**
    * Nodes of each lane, indexed by lane; the code indexes each inner array by a node's order
    * field, so that field has to equal the node's position in its lane.
    */
   public VertexNode[][] laneLevels = null;
   public int levelCount;
   /**
    * Vertical extent of each lane, including padding; initialize fills them with 1000 and -1000,
    * and updateBounds refreshes one lane whenever it is placed or moved.
    */
   public int[] minPos = null, maxPos = null;

   /**
    * The dispatcher gets a segment crossing rule and two pair rules, one of them the shared
    * conflicts object, before the routers are built; the two non-simple routers and the detour
    * router receive it, so the rules are in force when any of those routes.
    */
   public LaneLayout(LayoutSettings options, VerticalPlacer viewport) {
      this.options = options;
      this.viewport = viewport;
      dispatcher = new GridRouter(options);
      dispatcher.addRule(new SegmentCrossing());
      dispatcher.addPairRule(new ItemConnectivity());
      dispatcher.addPairRule(conflicts);
      dispatcher.addFlags(options.defaultFlags);
      // Both branches use a DetourRouter for links whose two ends are the same node; only the
      // routers for links between lanes and for links within one lane differ with the mode.
      if (options.simpleMode) {
         branchPlacer = new SimpleRouteBuilder(options);
         splitPlacer = new LeftDetourRouter(options);
         pathPlacer = new DetourRouter(options, dispatcher);
      } else {
         branchPlacer = new EdgeRouter(options, dispatcher);
         splitPlacer = new TrunkRouter(options, dispatcher);
         pathPlacer = new DetourRouter(options, dispatcher);
      }
   }

   /**
    * For every node of the given lane, enqueues each adjacent link whose other end lies on the
    * lane level. When lane equals level, only links with a non-negative direction and a thickness
    * equal to type qualify; otherwise every link to that level does. A link that belongs to a
    * group is replaced by its group, and the group's pending flag stops it from being enqueued a
    * second time.
    */
   private final void collectSegments(LayoutingQueue table, int lane, int level, int type) {
      // create a join table based on links between the two lanes:
      VertexNode[] nodes = laneLevels[lane];
      for (int i = 0; i < nodes.length; ++i) {
         VertexNode sourceNode = nodes[i];
         Adjacency[] adjList = sourceNode.adjacency;
         for (int k = 0; k < adjList.length; ++k) {
            Adjacency link = adjList[k];
            NodeLabel segment = link.link;
            if (link.node.layer == level) {
               if (lane != level || (link.direction >= 0 && segment.thickness == type)) {
                  EdgeBase master = segment.annotation;
                  if (master == null) {
                     table.enqueue(segment);
                  } else if (!master.pending) {
                     table.enqueue(master);
                     master.pending = true;
                  }
               }
            }
         }
      }
   }

   private final void resetPlacers() {
   }

   /**
    * Adds ordering edges to one queue in up to three passes: by the compare result of each pair,
    * by endpoint constraints in simple mode for the middle set, and by overlap of horizontal
    * extents. Outside simple mode the middle set gets only the second pass's conditions checked
    * and so no edges from the first and third passes.
    */
   private final void resolveOverlaps(LayoutingQueue table) {
      // resolve order constraints between overlapping segments:
      if (options.checkConflicts && (options.simpleMode || (table != middleSet))) {
         table.freeze();
         InputIterator outer, inner;
         // outer starts one item ahead, and inner and back advance together, so each outer step
         // pairs items a fixed distance apart. With four items the steps visit (0,1),(1,2),(2,3),
         // then (0,2),(1,3), then (0,3), which covers every pair exactly once with the earlier
         // item first.
         outer = table.beginNotProcessed();
         outer.advance();
         while (!outer.atEnd()) {
            inner = table.beginNotProcessed();
            InputIterator back = (InputIterator) outer.clone();
            while (!back.atEnd()) {
               Markable o1 = (Markable) inner.get();
               Markable o2 = (Markable) back.get();
               int dx = compare(o1, o2);
               // A positive compare puts o1 before o2, a negative one puts o2 before o1, and zero
               // adds no edge.
               if (dx > 0) {
                  table.addEdge(o1, o2);
               } else if (dx < 0) {
                  table.addEdge(o2, o1);
               }
               inner.advance();
               back.advance();
            } // for j
            outer.advance();
         } // for i
         table.unfreeze();
      } // if
      // Unlike the first pass this pairs each item with every later item directly and works on
      // member segments, so a group against a segment yields one constraint per member.
      if (options.simpleMode && options.checkLinkOverlaps && (table == middleSet)) {
         // in the simple mode additionally add ordering constraints
         // between all pairs of remaining segments
         table.freeze();
         InputIterator outer = table.beginNotProcessed();
         while (!outer.atEnd()) {
            Markable o1 = (Markable) outer.get();
            InputIterator inner = (InputIterator) outer.clone();
            inner.advance();
            while (!inner.atEnd()) {
               Markable o2 = (Markable) inner.get();
               if (o1 instanceof NodeLabel && o2 instanceof NodeLabel) {
                  addConstraint((NodeLabel) o1, (NodeLabel) o2);
               } else if (o1 instanceof NodeLabel && o2 instanceof LinkGroup) {
                  addConstraintWithGroup((NodeLabel) o1, (LinkGroup) o2);
               } else if (o1 instanceof LinkGroup && o2 instanceof NodeLabel) {
                  addConstraintWithGroup((NodeLabel) o2, (LinkGroup) o1);
               } else if (o1 instanceof LinkGroup && o2 instanceof LinkGroup) {
                  addGroupConstraints((LinkGroup) o1, (LinkGroup) o2);
               } else {
                  throw new RuntimeException();
               }
               inner.advance();
            }
            outer.advance();
         }
         table.unfreeze();
      }
      if (options.simpleMode || (table != middleSet)) {
         table.freeze();
         // create a constraint graphs for overlapping segments:
         InputIterator outer, inner;
         outer = table.beginNotProcessed();
         outer.advance();
         while (!outer.atEnd()) {
            inner = table.beginNotProcessed();
            InputIterator back = (InputIterator) outer.clone();
            while (!back.atEnd()) {
               Markable o1 = (Markable) inner.get();
               Markable o2 = (Markable) back.get();
               // Any two items whose horizontal extents come within the minimum separation get an
               // edge in queue order; addEdge refusing the edge stops the layout with a
               // RuntimeException.
               if (overlapsAny(o1, o2)) {
                  if (!table.addEdge(o1, o2)) throw new RuntimeException();
               }
               inner.advance();
               back.advance();
            } // for inner
            outer.advance();
         } // for i
         table.unfreeze();
      } // if
   } // resolveOverlaps

   /**
    * The order matters: computeSegmentLimits reads the scores of the left and right entries when
    * it limits the middle segments, so those scores must be set by computePositions first.
    */
   private final void solveLayout() {
      // compute initial limits for entry position on the next layer:
      computeGroupLimits(leftSet);
      computeGroupLimits(rightSet);
      // position entries originating on the previous layer:
      computePositions(leftSet);
      computePositions(rightSet);
      // compute initial limits for remaining segments:
      computeGroupLimits(middleSet);
      // find position for remaining segments:
      compactLanes();
   }

   /**
    * Places the middle segments inside their [depth, mark] ranges. Each round finds the unfixed
    * item with the least slack, walks a chain of items that sit exactly at their minimum distance
    * from each other, and spreads that chain evenly over the space it has. Those items are then
    * fixed (pending) and the round repeats until every item is fixed.
    */
   private final void compactLanes() {
      // first, clear flags
      InputIterator iter = middleSet.beginNotProcessed();
      while (!iter.atEnd()) {
         EdgeBase node = (EdgeBase) iter.get();
         node.pending = false;
         node.priority = -1; // mark node as not visited
         node.score = node.depth;
         iter.advance();
      }
      // second, add movable blocks:
      Array block = new Array();
      // One slot per gap: a block of n items has n + 1 gaps, counting the gaps at both of its
      // ends.
      int[] slack = new int[middleSet.notProcessedCount() + 1];
      int size;
      // i counts items fixed so far; each round fixes size items, where size is the length of the
      // block found in that round.
      for (int i = 0; i < middleSet.notProcessedCount(); i += size) {
         int min = Integer.MAX_VALUE;
         EdgeBase minNode = null;
         // find next minimal slack
         iter = middleSet.beginNotProcessed();
         while (!iter.atEnd()) {
            EdgeBase node = (EdgeBase) iter.get();
            // if node hasn't been visited yet
            if (node.priority < 0) {
               // Starting slack is the room left up to the item's upper limit mark.
               int dx = node.mark - node.score;
               // scan following nodes
               InputIterator iter2 = middleSet.beginFrom(node);
               if (iter2 != null) {
                  while (!iter2.atEnd()) {
                     EdgeBase node2 = (EdgeBase) iter2.get();
                     // Required spacing to a following item: the item's order extent plus the
                     // other's layer extent plus the extra separation, but never below
                     // minSeparation.
                     int dist = Math.max(node.order + node2.layer + options.extraSeparation, options.minSeparation);
                     // A fixed successor limits the slack to the free gap beyond the required
                     // spacing; an unfixed one is pushed up to the nearest allowed score instead
                     // and marked for a fresh slack check.
                     if (node2.pending) {
                        dx = Math.min(dx, node2.score - node.score - dist);
                     } else {
                        int pos = node.score + dist;
                        if (node2.score < pos) {
                           // won't set a pending flag
                           node2.score = pos;
                           node2.priority = -1;
                        }
                     }
                     iter2.advance();
                  }
               }
               // Negative slack means the constraints and limits cannot all be met, and the layout
               // stops.
               if (dx < 0) throw new RuntimeException();
               node.priority = dx;
               // if node is pending (has position)
               if (node.pending) {
                  // then try to update slacks for straightforward mismatches
                  iter2 = middleSet.beginAllTo(node);
                  if (iter2 != null) {
                     while (!iter2.atEnd()) {
                        EdgeBase node2 = (EdgeBase) iter2.get();
                        if (!node2.pending) {
                           int dist = Math.max(node.layer + node2.order + options.extraSeparation, options.minSeparation);
                           dx = node.score - node2.score - dist;
                           if (dx < 0) {
                              throw new RuntimeException();
                           }
                           if (node2.priority > dx) {
                              node2.priority = dx;
                              if (min > dx) {
                                 min = dx;
                                 minNode = node2;
                              }
                           }
                        }
                        iter2.advance();
                     }
                  }
               }
            }
            // update minimal slack
            if (!node.pending) {
               if (min > node.priority) {
                  min = node.priority;
                  minNode = node;
               }
            }
            iter.advance();
         }
         // third, try to extend blocks up to minimal slack:
         block.clear();
         int blockSize = min;
         int last = 0;
         EdgeBase node = minNode;
         int front = 0;
         // find previous node in queue
         if (node.mark == node.score + min) {
            front = node.order + options.edgeMargin;
         } else {
            InputIterator iter2 = middleSet.beginFrom(node);
            while (!iter2.atEnd()) {
               EdgeBase node2 = (EdgeBase) iter2.get();
               if (node2.pending) {
                  int dist = Math.max(node.order + node2.layer + options.extraSeparation, options.minSeparation);
                  if ((node2.score - node.score - dist) == min) {
                     front = dist;
                     break;
                  }
               }
               iter2.advance();
            }
            // No matching successor means the recorded minimum cannot be reproduced, and the
            // layout stops.
            if (iter2.atEnd()) {
               throw new RuntimeException();
            }
         }
         // slack[k] holds the gap before the k-th block item, slack[size] the gap at the far end;
         // blockSize sums the minimal slack and every gap, and last is the largest gap.
         slack[0] = front;
         blockSize = blockSize + front;
         last = Math.max(last, front);
         extend:
         while (true) {
            block.add(node);
            // if node is at bottom then ...
            if (node.score == node.depth) {
               int dist = node.layer + options.edgeMargin;
               slack[block.size()] = dist;
               blockSize = blockSize + dist;
               last = Math.max(last, dist);
               front = node.depth - dist;
               break;
            }
            // otherwise, find next node above
            InputIterator iter2 = middleSet.beginTo(node);
            while (true) {
               if (iter2.atEnd()) throw new RuntimeException();
               EdgeBase node2 = (EdgeBase) iter2.get();
               int dist = Math.max(node.layer + node2.order + options.extraSeparation, options.minSeparation);
               // accept node if it is at distance 'dist'
               if (node.score - node2.score == dist) {
                  slack[block.size()] = dist;
                  blockSize = blockSize + dist;
                  last = Math.max(last, dist);
                  if (node2.pending) {
                     // if it is pending; done
                     front = node2.score;
                     break;
                  }
                  // otherwise, continue
                  node = node2;
                  continue extend;
               }
               iter2.advance();
            } // while iter
            break;
         } // while (true)
         // fourth, try to compress a block:
         size = block.size();
         // can compress?
         if ((last * (size + 1)) > blockSize) {
            // are blocked by their neighbours?
            int[] good = new int[size + 1];
            for (int k = 0; k < good.length; ++k) {
               good[k] = -1;
            }
            int free = size;
            // Repeatedly fixes every gap equal to the current largest, removes it from blockSize,
            // and recomputes the largest of the rest, until the largest remaining gap fits its
            // even share or no free gaps remain.
            do {
               for (int k = 0; k < good.length; ++k) {
                  if (good[k] < 0) {
                     if (slack[k] == last) {
                        good[k] = last;
                        --free;
                        blockSize = blockSize - last;
                     }
                  }
               }
               // if no free blocks then leave positions as is
               if (free == 0) break;
               // update threshold
               last = Integer.MIN_VALUE;
               for (int k = 0; k < good.length; ++k) {
                  if (good[k] < 0) {
                     last = Math.max(last, slack[k]);
                  }
               }
            } while (last * (free + 1) > blockSize);
            // assume equal distribution of slacks
            int offset = 0;
            int pos = front;
            for (int k = 0; k < size; ++k) {
               int loc = good[size - k];
               if (loc >= 0) {
                  pos += loc;
               } else {
                  ++offset;
               }
               node = (EdgeBase) block.popBack();
               node.score = pos + offset * blockSize / (free + 1);
               node.pending = true;
               node.priority = -1; // mark node as not visited
            } // for j
         } // if compress
         else {
            int offset = 0;
            // assume equal distribution of slacks
            for (int k = 1; k <= size; ++k) {
               offset = front + k * blockSize / (size + 1);
               node = (EdgeBase) block.popBack();
               node.score = offset;
               node.pending = true;
               node.priority = -1; // mark node as not visited
            }
         } // else compress
      } // for i
   } // compactLanes

   /**
    * Sets the layer and order spacing of every item in all three queues; maxLevelSpan,
    * computePositions and compactLanes all read these values.
    */
   private final void computeLimits() {
      // compute anchor extents of all segments:
      computeDistances(leftSet);
      computeDistances(rightSet);
      computeDistances(middleSet);
   }

   /**
    * For each item, layer takes the spacing from AnchorHelper with argument 1 and order the one
    * with argument -1. Group members copy their group's values so that routing each member alone
    * sees the same spacing.
    */
   private final void computeDistances(LayoutingQueue table) {
      InputIterator iter = table.beginNotProcessed();
      while (!iter.atEnd()) {
         EdgeBase node = (EdgeBase) iter.get();
         node.layer = AnchorHelper.getSpacing(node, 1);
         node.order = AnchorHelper.getSpacing(node, -1);
         if (node instanceof LinkGroup) {
            LinkGroup group = (LinkGroup) node;
            NodeLabel[] adjList = group.links;
            for (int k = 0; k < adjList.length; ++k) {
               EdgeBase link = adjList[k];
               link.layer = node.layer;
               link.order = node.order;
            }
         }
         iter.advance();
      }
   }

   /**
    * Gives each entry an initial score from the scores of its predecessors in the queue, which
    * therefore must be scored before it. Entries of thickness 1 start at their upper limit mark
    * and move down below each predecessor; all others start at depth and move up above each
    * predecessor.
    */
   private final void computePositions(LayoutingQueue table) {
      // compute initial positions from segment angles:
      InputIterator iter = table.beginNotProcessed();
      while (!iter.atEnd()) {
         EdgeBase node = (EdgeBase) iter.get();
         int type = (node instanceof NodeLabel) ? ((NodeLabel) node).thickness : -1;
         int bound = (type == 1) ? node.mark : node.depth;
         InputIterator iter2 = table.beginTo(node);
         if (iter2 != null) {
            int dist1 = (type == 1) ? node.order : node.layer;
            while (!iter2.atEnd()) {
               EdgeBase node2 = (EdgeBase) iter2.get();
               // get min-separation for segments
               int dist2 = (type == 1) ? node2.layer : node2.order;
               int dist = options.minSeparation;
               // minSeparation alone applies when neither side has a positive spacing; otherwise
               // the two spacings plus extraSeparation apply if that is larger.
               if (dist1 > 0 || dist2 > 0) {
                  dist = Math.max(dist, dist1 + dist2 + options.extraSeparation);
               }
               // and update segment limits
               if (type == 1) {
                  bound = Math.min(bound, node2.score - dist);
               } else {
                  bound = Math.max(bound, node2.score + dist);
               }
               iter2.advance();
            }
         }
         node.score = bound;
         iter.advance();
      }
   }

   /**
    * Counts how many anchor x positions of a group fall inside [x1, x2]. The group's direction
    * comes from its first link. When that direction does not match reverse, only the group's
    * single target anchor is tested, so the result is 0 or 1; otherwise each member's anchor is
    * tested.
    */
   private final int countInRange(LinkGroup group, int x1, int x2, boolean reverse) {
      // determine group direction:
      NodeLabel first = group.links[0];
      int ref = 1;
      if (first.fromNode.layer <= first.toNode.layer) {
         ref = 0;
      }
      // if direction doesn't match criterion then only count the group anchor
      if ((ref != 0 && reverse) || (ref == 0 && !reverse)) {
         int count = 0;
         int anchor = group.toNode.getMinX() + group.toOffset;
         if ((x1 <= anchor) && (anchor <= x2)) {
            ++count;
         }
         return count;
      }
      // otherwise, count all segments
      int count = 0;
      NodeLabel[] links = group.links;
      for (int i = 0; i < links.length; ++i) {
         int anchor = links[i].getAnchorX();
         if ((x1 <= anchor) && (anchor <= x2)) {
            ++count;
         }
      } // for i
      return count;
   }

   /**
    * For an empty lane min stays Integer.MAX_VALUE and max stays Integer.MIN_VALUE, since the loop
    * never runs.
    */
   private final void updateBounds(int lane) {
      VertexNode[] nodes = laneLevels[lane];
      int min = Integer.MAX_VALUE;
      int max = Integer.MIN_VALUE;
      for (int i = 0; i < nodes.length; ++i) {
         VertexNode node = nodes[i];
         // padTop widens the top edge and padRight the bottom edge of each node.
         min = Math.min(min, node.getMinY() - node.padTop);
         max = Math.max(max, node.getMaxY() + node.padRight);
      }
      minPos[lane] = min;
      maxPos[lane] = max;
   }

   /**
    * Sets depth (lowest allowed score) and mark (highest allowed score) of one segment. The first
    * branch handles a segment within one lane, the second a segment between the current and the
    * next lane. Locked nodes never limit the range.
    */
   private final void computeSegmentLimits(NodeLabel segment) {
      VertexNode from = segment.fromNode;
      VertexNode to = segment.toNode;
      // if segment within one lane?
      if (from.layer == to.layer) {
         VertexNode[] nodes = laneLevels[from.layer];
         int type = segment.thickness;
         // update depth limits:
         int order1 = Math.min(from.order, to.order);
         int order2 = Math.max(from.order, to.order);
         // With both ends at order 4 the range becomes 3..5, so the loop below checks only node 4
         // itself.
         if (order1 == order2) {
            --order1;
            ++order2;
         }
         // Thickness 1 segments are bounded only from above, by the nodes between their ends; all
         // other in-lane segments are bounded only from below.
         if (type == 1) {
            // compute bottom wall:
            int bound = Math.min(segment.getAnchorY(), segment.getEndY());
            for (int k = order1 + 1; k < order2; ++k) {
               VertexNode node = nodes[k];
               if (!node.locked) {
                  bound = Math.min(bound, node.getMinY() - node.padTop - options.edgeMargin - segment.order);
               }
            }
            segment.depth = Integer.MIN_VALUE;
            segment.mark = bound;
         } else {
            // compute top wall:
            int bound = Math.max(segment.getAnchorY(), segment.getEndY());
            for (int k = order1 + 1; k < order2; ++k) {
               VertexNode node = nodes[k];
               if (!node.locked) {
                  bound = Math.max(bound,
                     node.getMaxY() + node.padRight + options.edgeMargin + segment.layer);
               }
            }
            segment.depth = bound;
            segment.mark = Integer.MAX_VALUE;
         }
      } // if one lane
      else {
         int anchor, end;
         // Swapping makes from the node on the lower-index lane and keeps anchor as the x position
         // on that lane.
         if (from.layer > to.layer) {
            VertexNode temp = from;
            from = to;
            to = temp;
            anchor = segment.getEndX();
            end = segment.getAnchorX();
         } else {
            anchor = segment.getAnchorX();
            end = segment.getEndX();
         }
         int pos1 = Math.min(anchor, end);
         int pos2 = Math.max(anchor, end);
         // compute inner corridor limits:
         int top = from.getMaxY() + from.padRight;
         int bot = to.getMinY() - to.padTop;
         // if segment runs to the right then
         if (anchor < end) {
            // scan nodes to the right on the upper lane
            VertexNode[] nodes = laneLevels[currentIndex];
            // update top wall:
            for (int k = from.order + 1; k < nodes.length; ++k) {
               VertexNode temp = nodes[k];
               if (!temp.locked) {
                  if (temp.getMinX() - options.edgeMargin > pos2) {
                     break;
                  } else {
                     top = Math.max(top, temp.getMaxY() + temp.padRight);
                  }
               }
            }
            // scan nodes to the left on the lower lane
            nodes = laneLevels[nextIndex];
            // update bottom wall:
            for (int k = to.order - 1; k >= 0; --k) {
               VertexNode temp = nodes[k];
               if (!temp.locked) {
                  if (temp.getMaxX() + options.edgeMargin < pos1) {
                     break;
                  } else {
                     bot = Math.min(bot, temp.getMinY() - temp.padTop);
                  }
               }
            }
         }
         // if segment runs to the left
         else if (anchor > end) {
            // scan nodes to the left on the upper lane
            VertexNode[] nodes = laneLevels[currentIndex];
            // update top wall:
            for (int k = from.order - 1; k >= 0; --k) {
               VertexNode temp = nodes[k];
               if (!temp.locked) {
                  if (temp.getMaxX() + options.edgeMargin < pos1) {
                     break;
                  } else {
                     top = Math.max(top, temp.getMaxY() + temp.padRight);
                  }
               }
            }
            // scan nodes to the right on the lower lane
            nodes = laneLevels[nextIndex];
            // update bottom wall:
            for (int k = to.order + 1; k < nodes.length; ++k) {
               VertexNode temp = nodes[k];
               if (!temp.locked) {
                  if (temp.getMinX() - options.edgeMargin > pos2) {
                     break;
                  } else {
                     bot = Math.min(bot, temp.getMinY() - temp.padTop);
                  }
               }
            }
         }
         // find min-separation bound
         int dist1 = pos1 - options.minSeparation;
         int dist2 = pos2 + options.minSeparation;
         // compute top limit
         InputIterator iter = leftSet.beginNotProcessed();
         while (!iter.atEnd()) {
            NodeLabel node = (NodeLabel) iter.get();
            int o1 = node.getAnchorX();
            int o2 = node.getEndX();
            // True when at least one endpoint lies right of pos1 - minSeparation and at least one
            // lies left of pos2 + minSeparation, so their horizontal ranges overlap within that
            // tolerance.
            if (((o1 > dist1) || (o2 > dist1)) && ((o1 < dist2) || (o2 < dist2))) {
               top = Math.max(top, node.score);
            }
            iter.advance();
         }
         // compute bottom limit
         iter = rightSet.beginNotProcessed();
         while (!iter.atEnd()) {
            NodeLabel node = (NodeLabel) iter.get();
            int o1 = node.getAnchorX();
            int o2 = node.getEndX();
            if (((o1 > dist1) || (o2 > dist1)) && ((o1 < dist2) || (o2 < dist2))) {
               bot = Math.min(bot, node.score);
            }
            iter.advance();
         }
         // The lowest allowed score keeps the segment's layer spacing plus edgeMargin clear of the
         // top wall; the highest keeps its order spacing plus edgeMargin clear of the bottom wall.
         segment.depth = top + options.edgeMargin + segment.layer;
         segment.mark = bot - options.edgeMargin - segment.order;
      } // else
   }

   private final void computeGroupLimits(LayoutingQueue table) {
      // compute position limits for segments:
      InputIterator iter = table.beginNotProcessed();
      while (!iter.atEnd()) {
         EdgeBase link = (EdgeBase) iter.get();
         if (link instanceof NodeLabel) {
            computeSegmentLimits((NodeLabel) link);
         } else if (link instanceof LinkGroup) {
            LinkGroup group = (LinkGroup) link;
            NodeLabel[] links = group.links;
            // A group may only take a score allowed for every member, so its range is the
            // intersection of the member ranges: the largest depth and the smallest mark.
            group.depth = Integer.MIN_VALUE;
            group.mark = Integer.MAX_VALUE;
            for (int k = 0; k < links.length; ++k) {
               NodeLabel segment = links[k];
               computeSegmentLimits(segment);
               group.depth = Math.max(group.depth, segment.depth);
               group.mark = Math.min(group.mark, segment.mark);
            }
         } else throw new RuntimeException();
         iter.advance();
      }
   }

   /**
    * Only endpoints closer than minSeparation horizontally are ordered; then o1 goes first (1)
    * unless its endpoint lies lower, that is has the greater y, which gives -1.
    */
   private final int compareAlong(NodeLabel o1, boolean first1, NodeLabel o2, boolean first2) {
      // if anchors are too close then
      if (Math.abs(o1.getEndpointX(first1) - o2.getEndpointX(first2)) < options.minSeparation) {
         // compare them directly
         if (o1.getEndpointY(first1) > o2.getEndpointY(first2)) {
            return -1;
         } else {
            return 1;
         }
      } else {
         return 0;
      }
   }

   /**
    * dir 1 ranks the larger value first and any other dir the smaller; equal values give -1 either
    * way.
    */
   private final int compareDirection(int dy1, int dy2, int dir) {
      if (dir == 1) return ((dy1 > dy2) ? 1 : -1);
      else return ((dy1 < dy2) ? 1 : -1);
   }

   /**
    * Computes, in queue order, the running span each entry needs: its own layer plus order plus
    * edgeMargin, or more if a predecessor's span plus the separation requires it. The span is
    * stored in priority, which overwrites that field, and the largest span is returned.
    * updateLanePosition uses it to size the gap between lanes.
    */
   private final int maxLevelSpan(LayoutingQueue table) {
      // compute initial routing bounds:
      int max = 0;
      InputIterator iter = table.beginNotProcessed();
      while (!iter.atEnd()) {
         EdgeBase node = (EdgeBase) iter.get();
         int type = (node instanceof NodeLabel) ? ((NodeLabel) node).thickness : -1;
         int bound = node.layer + node.order;
         int val = bound + options.edgeMargin;
         InputIterator iter2 = table.beginTo(node);
         if (iter2 != null) {
            int dist1 = (type == 1) ? node.order : node.layer;
            while (!iter2.atEnd()) {
               EdgeBase node2 = (EdgeBase) iter2.get();
               // get min-separation for segments
               int dist2 = (type == 1) ? node2.layer : node2.order;
               int dist = options.minSeparation;
               if (dist1 <= 0 && dist2 <= 0) {
                  dist = options.minSeparation;
               } else {
                  dist = Math.max(options.extraSeparation, options.minSeparation - dist1 - dist2);
               }
               // and update segment limits
               bound = node2.priority;
               // For example, layer 3, order 2 and a predecessor span of 10 with dist 1 give 10 +
               // 1 + 3 + 2 = 16, unless the starting value is already larger.
               val = Math.max(val, bound + dist + node.layer + node.order);
               iter2.advance();
            }
         }
         node.priority = val;
         max = Math.max(max, val);
         iter.advance();
      }
      return max;
   }

   /**
    * Orders two single segments: 1 puts s1 first, -1 puts s2 first, 0 leaves them unordered. Only
    * whether s1 lies within one lane picks the branch; links from a node to itself and crossing
    * segments are never ordered.
    */
   private final int compareSegments(NodeLabel s1, NodeLabel s2) {
      VertexNode from1 = s1.fromNode;
      VertexNode to1 = s1.toNode;
      VertexNode from2 = s2.fromNode;
      VertexNode to2 = s2.toNode;
      if (from1 == to1 || from2 == to2) {
         return 0; // internal link
      } else if (from1.layer == to1.layer) {
         // if both segments intersect then
         if (SegmentCrossing.intersects(s1, s2)) {
            return 0;
         }
         // otherwise, compute anchor and end positions of segments
         int o1begin = s1.getAnchorX();
         int o1end = s1.getEndX();
         int o2begin = s2.getAnchorX();
         int o2end = s2.getEndX();
         // if anchor points of segments match
         if (o1begin == o2begin) {
            // compare direction values
            return compareDirection(s1.getAnchorY(), s2.getAnchorY(), s1.thickness);
         } else if (o1begin == o2end) {
            return compareDirection(s1.getAnchorY(), s2.getEndY(), s1.thickness);
         } else if (o1end == o2begin) {
            return compareDirection(s1.getEndY(), s2.getAnchorY(), s1.thickness);
         } else if (o1end == o2end) {
            return compareDirection(s1.getEndY(), s2.getEndY(), s1.thickness);
         }
         // otherwise, segments overlap
         // check which one is first
         int min1 = Math.min(o1begin, o1end);
         int max1 = Math.max(o1begin, o1end);
         int min2 = Math.min(o2begin, o2end);
         int max2 = Math.max(o2begin, o2end);
         // if 'first' overlaps, then
         if ((min1 < min2) && (max2 < max1)) {
            return -1;
         } else if ((min2 < min1) && (max1 < max2)) {
            return 1;
         }
      } // if layers the same
      else if (options.simpleMode) {
         // find leftmost segment
         boolean dir1 = (from1.layer > to1.layer);
         boolean dir2 = (from2.layer > to2.layer);
         int x1min = s1.getEndpointX(dir1);
         int x1max = s1.getEndpointX(!dir1);
         int x2min = s2.getEndpointX(dir2);
         int x2max = s2.getEndpointX(!dir2);
         boolean swapped = false;
         if (x1min > x2min) {
            swapped = true;
            int temp;
            temp = x1min;
            x1min = x2min;
            x2min = temp;
            temp = x1max;
            x1max = x2max;
            x2max = temp;
         }
         // if left segment ends at or beyond the right one then default order holds
         if (x1max >= x2max) {
            return 0;
         }
         // if second segment intersects
         boolean f1 = ((x1min < x1max) && (x2min < x2max));
         boolean f2 = ((x1min > x1max) && (x2min > x2max));
         if (f1) {
            if (x2min - x1max < options.minSeparation) {
               return (swapped ? -1 : 1);
            }
         } else if (f2) {
            if (x2max - x1min < options.minSeparation) {
               return (swapped ? 1 : -1);
            }
         }
      }
      return 0;
   }

   /**
    * Orders a segment against a group whose x range is held in spareCount and spareIndex. Disjoint
    * ranges give 0. Otherwise the method counts anchors of each side that fall inside the other's
    * range and gives the side with fewer such anchors the lead. The sign is flipped depending on
    * which lane the group's target lies on.
    */
   private final int compareSegmentGroup(NodeLabel segment, LinkGroup group) {
      int from = segment.getAnchorX();
      int to = segment.getEndX();
      int low1 = Math.min(from, to);
      int high1 = Math.max(from, to);
      int low2 = group.spareCount, high2 = group.spareIndex;
      if ((Math.min(high1, high2) - Math.max(low1, low2)) < 0) {
         return 0;
      }
      int fromLayer = segment.fromNode.layer;
      int toLayer = segment.toNode.layer;
      // find group direction
      int link0Layer = group.toNode.layer;
      // The ends are swapped when the group's target lane is not the segment's to lane.
      if (link0Layer != toLayer) {
         int temp = from;
         from = to;
         to = temp;
      }
      // countSegment counts the group's target anchor inside the segment's range and the segment's
      // from end inside the group's range; countGroup1 counts the segment's to end inside the
      // group's range and then member anchors inside the segment's range.
      int countSegment = 0,
         countGroup1 = 0;
      int segmentAnchor;
      if ((low1 <= (segmentAnchor = group.toNode.getMinX() + group.toOffset)) && (segmentAnchor <= high1)) {
         ++countSegment;
      }
      if ((low2 <= from) && (from <= high2)) {
         ++countSegment;
      }
      if ((low2 <= to) && (to <= high2)) {
         ++countGroup1;
      }
      // Member anchors are only counted while countGroup1 has not passed countSegment, and the
      // loop stops once it does, since only which side is larger, or whether they tie, matters.
      if (countGroup1 <= countSegment) {
         NodeLabel[] links = group.links;
         for (int i = 0; i < links.length; ++i) {
            int x = links[i].getAnchorX();
            if ((low1 <= x) && (x <= high1)) {
               ++countGroup1;
               if (countGroup1 > countSegment) break;
            }
         } // for i
      } // if countGroup1
      if (countSegment == countGroup1) return 0;
      else if (link0Layer == Math.min(fromLayer, toLayer)) return ((countSegment < countGroup1) ? +1 : -1);
      else return ((countSegment < countGroup1) ? -1 : +1);
   }

   /**
    * Returns 0 for groups whose x ranges do not meet; otherwise each group's anchors in the
    * other's range are counted with both direction filters and the smaller total gets the lead.
    */
   private final int compareGroups(LinkGroup group1, LinkGroup group2) {
      int low1 = group1.spareCount, high1 = group1.spareIndex;
      int low2 = group2.spareCount, high2 = group2.spareIndex;
      if ((Math.min(high1, high2) - Math.max(low1, low2)) < 0) {
         return 0;
      }
      int countGroup1 = countInRange(group1, low2, high2, false) + countInRange(group2, low1, high1, true);
      int countGroup2 = countInRange(group1, low2, high2, true) + countInRange(group2, low1, high1, false);
      if (countGroup1 == countGroup2) return 0;
      else return ((countGroup1 < countGroup2) ? +1 : -1);
   }

   /**
    * Turns any pair of segments and groups into a sign; for a group against a segment the
    * segment-group result is negated, so swapping the arguments always flips the sign.
    */
   private final int compare(Object o1, Object o2) {
      if (o1 instanceof NodeLabel && o2 instanceof NodeLabel
         ) {
         return compareSegments((NodeLabel) o1, (NodeLabel) o2);
      } else if (o1 instanceof NodeLabel && o2 instanceof LinkGroup
         ) {
         return compareSegmentGroup((NodeLabel) o1, (LinkGroup) o2);
      } else if (o1 instanceof LinkGroup && o2 instanceof NodeLabel
         ) {
         return -compareSegmentGroup((NodeLabel) o2, (LinkGroup) o1);
      } else if (o1 instanceof LinkGroup && o2 instanceof LinkGroup
         ) {
         return compareGroups((LinkGroup) o1, (LinkGroup) o2);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Builds the three queues for the current lane pair and adds their ordering edges. Each set is
    * left empty when the lane it needs is missing, which is the case for index -1 and for the last
    * lane.
    */
   private final void prepareGraphs() {
      // Clears the group flags that collectSegments uses to enqueue each group only once.
      if (options.simpleMode) {
         for (int i = 0; i < segments.length; ++i) {
            NodeLabel segment = segments[i];
            if (segment.annotation != null) {
               segment.annotation.pending = false;
            }
         } // for i
      } // if
      // join all inbound segments on current layer
      leftSet = new LayoutingQueue();
      if (currentIndex != -1) {
         collectSegments(leftSet, currentIndex, currentIndex, 5);
         collectSegments(leftSet, currentIndex, currentIndex, 6);
         collectSegments(leftSet, currentIndex, currentIndex, 2);
      }
      // join all outbound segments on next layer
      rightSet = new LayoutingQueue();
      // Links from the next lane back to that lane, in thickness order 3, 4, then 1.
      if (currentIndex != laneLevels.length - 1) {
         collectSegments(rightSet, currentIndex + 1, currentIndex + 1, 3);
         collectSegments(rightSet, currentIndex + 1, currentIndex + 1, 4);
         collectSegments(rightSet, currentIndex + 1, currentIndex + 1, 1);
      }
      // join remaining segments
      middleSet = new LayoutingQueue();
      // Every link from the current lane to the next lane, whatever its thickness.
      if ((currentIndex != -1) && (currentIndex != laneLevels.length - 1)) {
         collectSegments(middleSet, currentIndex, currentIndex + 1, -1);
      }
      // compute group limits
      InputIterator iter = middleSet.beginNotProcessed();
      while (!iter.atEnd()) {
         EdgeBase temp = (EdgeBase) iter.get();
         if (temp instanceof LinkGroup) {
            LinkGroup group = (LinkGroup) temp;
            // find horizontal extent of the group
            NodeLabel[] links = group.links;
            int from, to;
            to = from = group.toNode.getMinX() + group.toOffset;
            for (int i = 0; i < links.length; ++i) {
               int x = links[i].getAnchorX();
               from = Math.min(from, x);
               to = Math.max(to, x);
            } // for i
            // determine boundaries
            group.spareCount = from;
            group.spareIndex = to;
         } // if
         iter.advance();
      } // for middleSet
      // resolve inter-segment relations
      resolveOverlaps(leftSet);
      resolveOverlaps(rightSet);
      resolveOverlaps(middleSet);
   } // prepareGraphs

   /**
    * Merges the right and middle queues into the left one so a single queue carries all items and
    * their edges; the three set fields are then cleared.
    */
   private final void mergeGraphs() {
      // create a queue with marked and unmarked items:
      leftSet.merge(rightSet);
      leftSet.merge(middleSet);
      // store to 'placed' queue
      placed = leftSet;
      leftSet = null;
      rightSet = null;
      middleSet = null;
   } // mergeGraphs

   /**
    * Moves the lane below from down by delta, relative to its current top, and refreshes its
    * bounds. It throws when there is no lane below from, so requesting space below the last lane
    * stops the layout.
    */
   private final void extendLane(int from, int delta) {
      // if bottom row has been reached then
      if (from >= laneLevels.length - 1) {
         throw new RuntimeException();
      }
      if (delta == 0) return;
      viewport.placeLayer(from + 1, minPos[from + 1] + delta);
      updateBounds(from + 1);
   }

   /**
    * Pushes the next lane down by the spans the left set, the right set and, in simple mode, the
    * middle set need. The span above is only counted when a current lane exists.
    */
   private final void updateLanePosition() {
      // if bottom row has been reached then
      if (nextIndex == laneLevels.length) return;
      // compute maximal routing distances
      int left = maxLevelSpan(leftSet);
      int right = maxLevelSpan(rightSet);
      int span = 0;
      if (options.simpleMode) {
         span = maxLevelSpan(middleSet);
      }
      // update the vertical positions of lanes
      int delta = 0;
      if (currentIndex >= 0) {
         delta = delta + left + span; // bottom from above
      }
      extendLane(currentIndex, delta + right); // bottom below
   }

   /**
    * Tells whether two single segments need an overlap edge. Links from a node to itself never do.
    * Links within one lane overlap when their node order ranges share more than offset. In simple
    * mode links between lanes overlap when their x ranges come within minSeparation.
    */
   private final boolean overlaps(NodeLabel o1, NodeLabel o2) {
      VertexNode from1 = o1.fromNode;
      VertexNode to1 = o1.toNode;
      VertexNode from2 = o2.fromNode;
      VertexNode to2 = o2.toNode;
      // segments connecting a node with itself never overlap
      if (from1 == to1 || from2 == to2)
         return false;
      int offset;
      if (from1.layer == to1.layer) {
         offset = 0;
         if (!options.simpleMode)
            offset = 1;
      } else {
         if (options.simpleMode) {
            int o1begin = o1.getAnchorX();
            int o1end = o1.getEndX();
            int o2begin = o2.getAnchorX();
            int o2end = o2.getEndX();
            int min1 = Math.min(o1begin, o1end), min2 = Math.min(o2begin, o2end);
            int max1 = Math.max(o1begin, o1end), max2 = Math.max(o2begin, o2end);
            int interval = Math.min(max1, max2) - Math.max(min1, min2);
            return !(interval <= -options.minSeparation);
         }
         return false;
      }
      // Order ranges 2..5 and 4..7 give interval 5 - 4 = 1, which counts as overlap in simple mode
      // (1 > 0) but not otherwise (1 > 1 fails).
      int begin1 = from1.order, end1 = to1.order;
      int begin2 = from2.order, end2 = to2.order;
      int min1 = Math.min(begin1, end1), min2 = Math.min(begin2, end2);
      int max1 = Math.max(begin1, end1), max2 = Math.max(begin2, end2);
      int interval = Math.min(max1, max2) - Math.max(min1, min2);
      return (interval > offset);
   }

   /**
    * Works on x ranges, taking a segment's endpoints or a group's stored extent; two plain
    * segments go to overlaps instead.
    */
   private final boolean overlapsAny(Object o1, Object o2) {
      int begin1, end1;
      if (o1 instanceof NodeLabel && o2 instanceof NodeLabel) {
         return overlaps((NodeLabel) o1, (NodeLabel) o2);
      } else if (o1 instanceof NodeLabel) {
         int begin = ((NodeLabel) o1).getAnchorX();
         int end = ((NodeLabel) o1).getEndX();
         begin1 = Math.min(begin, end);
         end1 = Math.max(begin, end);
      } else // if o1 instanceof LinkGroup
         {
         LinkGroup group = (LinkGroup) o1;
         begin1 = group.spareCount;
         end1 = group.spareIndex;
      }
      int begin2, end2;
      if (o2 instanceof NodeLabel) {
         int begin = ((NodeLabel) o2).getAnchorX();
         int end = ((NodeLabel) o2).getEndX();
         begin2 = Math.min(begin, end);
         end2 = Math.max(begin, end);
      } else // if o2 instanceof LinkGroup
         {
         LinkGroup group = (LinkGroup) o2;
         begin2 = group.spareCount;
         end2 = group.spareIndex;
      }
      // check if both horizontal extents overlap
      int min1 = Math.max(begin1, begin2);
      int max1 = Math.min(end1, end2);
      return ((max1 - min1) > -options.minSeparation);
   }

   /**
    * Adds the middle-set ordering edges implied by the two endpoints of a segment pair, using each
    * segment's group when it has one. The endpoints compared are o1's from-side and then to-side,
    * each against the endpoint of o2 chosen by dir1.
    */
   private final void addConstraint(NodeLabel o1, NodeLabel o2) {
      EdgeBase m1, m2;
      m1 = (o1.annotation == null) ? o1 : (EdgeBase) o1.annotation;
      m2 = (o2.annotation == null) ? o2 : (EdgeBase) o2.annotation;
      // dir1 is true when the two segments start on different lanes.
      boolean dir1 = o1.fromNode.layer != o2.fromNode.layer;
      int temp = compareAlong(o1, true, o2, dir1);
      if (temp != 0) {
         boolean ok = false;
         if (temp > 0) {
            ok = middleSet.addEdge(m1, m2); // middle[a[i]] <= middle[a[j]]
         } else {
            ok = middleSet.addEdge(m2, m1); // middle[a[j]] <= middle[a[i]]
         }
         // If the edge cannot be added and adjustment is allowed, anchors are moved so the two
         // endpoints are at least minSeparation apart.
         if (!ok && options.allowAdjust) {
            adjustSegment(o1, true, o2, dir1); // adjust current anchor point
         }
      }
      dir1 = o1.fromNode.layer != o2.fromNode.layer;
      temp = compareAlong(o1, false, o2, !dir1);
      if (temp != 0) {
         boolean added = false;
         if (temp > 0) {
            added = middleSet.addEdge(m1, m2); // middle[a[i]] <= middle[a[j]]
         } else {
            added = middleSet.addEdge(m2, m1); // middle[a[j]] <= middle[a[i]]
         }
         if (!added && options.allowAdjust) {
            adjustSegment(o1, false, o2, !dir1); // adjust current end point
         }
      }
   } // addConstraint

   /**
    * Constrains the segment against each member of the group in turn.
    */
   private final void addConstraintWithGroup(NodeLabel o1, LinkGroup o2) {
      NodeLabel[] links = o2.links;
      for (int k = 0; k < links.length; ++k) {
         NodeLabel member = links[k];
         addConstraint(o1, member);
      }
   }

   /**
    * Constrains every member of the first group against every member of the second, so the number
    * of calls is the product of the two sizes.
    */
   private final void addGroupConstraints(LinkGroup o1, LinkGroup o2) {
      NodeLabel[] links1 = o1.links;
      NodeLabel[] links2 = o2.links;
      for (int k = 0; k < links1.length; ++k) {
         NodeLabel member1 = links1[k];
         for (int l = 0; l < links2.length; ++l) {
            NodeLabel member2 = links2[l];
            addConstraint(member1, member2);
         } // for j2
      } // for j1
   } // addGroupConstraints

   /**
    * Lays out lane i and the links between it and lane i + 1: it places the next lane, builds and
    * measures the queues, and then routes each item until placed is empty.
    */
   private final void layoutLane(int i) {
      currentIndex = i;
      nextIndex = currentIndex + 1;
      // place next to previous lane
      if ((currentIndex != -1) && (nextIndex != laneLevels.length)) {
         int delta = maxPos[currentIndex] + options.layerSpacing;
         viewport.placeLayer(nextIndex, delta);
      }
      if (nextIndex != laneLevels.length) {
         updateBounds(nextIndex);
      }
      prepareGraphs();
      computeLimits();
      updateLanePosition();
      if (options.simpleMode) {
         solveLayout();
      }
      mergeGraphs();
      // With nothing to route the lane is finished.
      if (placed.notProcessedCount() == 0) { // no items to position
         return;
      }
      branchPlacer.setSpatialIndex(placed);
      splitPlacer.setSpatialIndex(placed);
      pathPlacer.setSpatialIndex(placed);
      conflicts.clearPairs();
      if (!options.simpleMode) {
         resetPlacers();
      }
      // Each pass of this loop rebuilds the routing state and routes until the queue is empty. A
      // lack-of-space error moves the lower lane and starts a new pass, because the obstacles must
      // be reinserted at their new positions.
      while (true) {
         if (!options.simpleMode) {
            // initialize routing grids
            // initialize spatial queue
            InputIterator iter = placed.beginNotProcessed();
            while (!iter.atEnd()) {
               Object item = iter.get();
               if (item instanceof NodeLabel) {
                  ((NodeLabel) item).fromRoute = null;
                  ((NodeLabel) item).toRoute = null;
               }
               iter.advance();
            }
            // re-insert obstacles
            dispatcher.clearGrids();
            for (int level = currentIndex; level <= nextIndex; ++level) {
               if (level != -1 && level != laneLevels.length) {
                  VertexNode[] nodes = laneLevels[level];
                  for (int k = 0; k < nodes.length; ++k) {
                     VertexNode item = nodes[k];
                     if (!item.locked) {
                        dispatcher.insert(item);
                     } else {
                        // A locked node is inserted only as a point at the top centre of the node
                        // instead of as the whole node.
                        Point2 temp = new Point2(item.getMinX() + item.getWidth() / 2,
                           item.getMinY(), item);
                        dispatcher.insert(temp);
                     }
                  } // for nodes
               } // if level
            } // for level
         }
         // peek returns the front item without removing it, and moveFrontToProcessed retires it
         // only after it routes without an exception.
         while (true) {
            Markable item;
            if ((item = placed.peek()) == null) {
               return;
            }
            try {
               if (item instanceof NodeLabel) {
                  NodeLabel segment = (NodeLabel) item;
                  VertexNode from = segment.fromNode;
                  VertexNode to = segment.toNode;
                  // route links connecting nodes on different layers:
                  if (from.layer != to.layer) {
                     branchPlacer.routeEdge(segment);
                  } // if various layers
                  // route links which connect different nodes on the same layer:
                  else if (from != to) {
                     splitPlacer.routeEdge(segment);
                  } // if not same node
                  else {
                     pathPlacer.routeEdge(segment);
                  } // if same node
               }
               // route all segments of a group:
               else if (item instanceof LinkGroup) {
                  LinkGroup group = (LinkGroup) item;
                  NodeLabel[] links = group.links;
                  for (int k = 0; k < links.length; ++k) {
                     NodeLabel segment = links[k];
                     // init scores with stored values
                     segment.score = group.score;
                     branchPlacer.routeEdge(segment);
                     segment.mark();
                  }
               } // else if
               else {
                  throw new RuntimeException(); // item is neither segment nor group
               }
            } // try {}
            // in case when current item has to be shifted
            catch (MismatchException exc) {
               NodeLabel segment1 = (NodeLabel) exc.firstObject;
               // The conflicting segment is only requeued when it was already routed and the queue
               // does not already rank it after the current item. The new edge puts the current
               // item first, and the requeued segment is prepared to be routed again.
               if (segment1.isMarked() && (placed.relation(segment1, item) <= 0)) {
                  placed.addEdge(item, segment1);
                  placed.requeue(segment1);
                  // re-route marked segment:
                  VertexNode temp1 = segment1.fromNode;
                  VertexNode temp2 = segment1.toNode;
                  // route links connecting nodes on different levels:
                  if (temp1.layer != temp2.layer) {
                     branchPlacer.prepareEdge(segment1);
                  }
                  // route links which connect different nodes on the same layer:
                  else if (temp1 != temp2) {
                     splitPlacer.prepareEdge(segment1);
                  } else {
                     pathPlacer.prepareEdge(segment1);
                  }
               } else {
                  // Otherwise the conflicting pair is recorded in the pair rule, so the router
                  // sees it when it retries the same item.
                  conflicts.addPair(exc.detail);
               }
               continue;
            }
            // in case when item cannot be placed (no enough space):
            catch (ErrorCodeException exc) {
               // how much is needed to place item?
               int shift = Math.max(exc.errorCode, options.minLevels);
               // if routing still possible?
               extendLane(currentIndex, shift);
               placed.requeueAll();
               break;
            }
            placed.moveFrontToProcessed();
         } // while segments not processed
      } // while (true) so far
   }

   /**
    * Stores the lane data, gives every router the same laneLevels and the same bound arrays, and
    * then lays out lanes -1 to laneLevels.length - 1 in that order. Each step places the lane
    * below the one before, so the order cannot change.
    */
   public final void initialize(VertexNode[] lanes,
      NodeLabel[] segments, VertexNode[][] laneLevels, int levelCount) {
      this.lanes = lanes;
      this.segments = segments;
      this.laneLevels = laneLevels;
      this.levelCount = levelCount;
      branchPlacer.setChannels(this.laneLevels);
      splitPlacer.setChannels(this.laneLevels);
      pathPlacer.setChannels(this.laneLevels);
      minPos = new int[this.laneLevels.length];
      maxPos = new int[this.laneLevels.length];
      // Placeholder extents that updateBounds overwrites the first time a lane is placed.
      for (int i = 0; i < this.laneLevels.length; ++i) {
         minPos[i] = 1000;
         maxPos[i] = -1000;
      }
      // initialize bounds for routers
      branchPlacer.setUpperBounds(minPos);
      splitPlacer.setUpperBounds(minPos);
      pathPlacer.setUpperBounds(minPos);
      branchPlacer.setLowerBounds(maxPos);
      splitPlacer.setLowerBounds(maxPos);
      pathPlacer.setLowerBounds(maxPos);
      for (int i = -1; i < this.laneLevels.length; ++i) {
         layoutLane(i);
      }
   }

   /**
    * Tries to move the current label's endpoint away from the previous label's endpoint first; the
    * previous label is only moved if that attempt returns false.
    */
   private final void adjustSegment(NodeLabel currentLabel, boolean currentSide,
      NodeLabel prevLabel, boolean prevSide) {
      if (tryShift(currentLabel, currentSide, prevLabel.getEndpointX(prevSide))) {
         return;
      } else {
         tryShift(prevLabel, prevSide, currentLabel.getEndpointX(currentSide));
      }
   }

   /**
    * Moves one endpoint of currentLabel at most minSeparation away from prevAnchor. On an unlocked
    * node the anchor offset is moved within the gap between neighbouring anchors; on a locked node
    * the whole node is moved. Returns false when the new position still sits closer than
    * minSeparation to a neighbour. The offsets have already been changed by then.
    */
   private final boolean tryShift(NodeLabel currentLabel, boolean currentSide, int prevAnchor) {
      LinkGroup currentGroup = currentLabel.annotation;
      // check if there is possible to put new anchor point:
      VertexNode from = currentLabel.fromNode;
      VertexNode to = currentLabel.toNode;
      // determine adaptable node
      VertexNode curr = (currentSide ? from : to);
      // determine current and projected anchor positions
      int phase1 = currentLabel.getEndpointX(currentSide);
      int phase2 = currentLabel.getEndpointX(!currentSide);
      // compareAlong only asks for an adjustment when the anchors are closer than minSeparation,
      // so a larger distance here means the call is out of order.
      if (Math.abs(prevAnchor - phase1) >= options.minSeparation) {
         throw new RuntimeException(); // previous anchors holds min-separation
      }
      // if the node is not locked then move the anchor along the node
      if (!curr.locked) {
         // update segment before anchor is adjusted
         int anchor = prevAnchor - curr.getMinX();
         int local = (currentSide ? currentLabel.fromDirection : currentLabel.toDirection);
         // find 'adjusted' empty space
         Adjacency[] adjList = curr.adjacency;
         int d1 = -options.minSeparation;
         int d2 = curr.getWidth() + options.minSeparation;
         for (int i = 0; i < adjList.length; ++i) {
            Adjacency link = adjList[i];
            NodeLabel q = link.link;
            // Only anchors on the same node side (same direction) bound the free gap; when
            // adjusting the to side, members of the same group are ignored because they share that
            // anchor.
            if (q != currentLabel && (currentSide || currentGroup == null || q.annotation != currentGroup)) {
               int x;
               if (q.fromNode == curr && q.fromDirection == local) {
                  x = q.fromOffset;
               } else if (q.toNode == curr && q.toDirection == local) {
                  x = q.toOffset;
               } else continue;
               // d1 becomes the nearest anchor left of prevAnchor and d2 the nearest right of it;
               // with no neighbours they stay minSeparation outside the node's edges.
               if (d1 < x && x < anchor) d1 = x;
               else if (anchor < x && x < d2) d2 = x;
            }
         }
         // fail shift if current anchor lies outside the free gap
         int sep = phase1 - curr.getMinX();
         if (sep < d1 || sep > d2) {
            return false;
         }
         // try to equalize gaps between anchors
         int value = anchor;
         // The move goes away from the segment's other end. For example, with minSeparation 10,
         // anchor 50 and d1 20, the gap 30 is at least 20 and value becomes 40; with d1 35, the
         // gap 15 gives 50 - 15/2 = 43.
         if (phase2 < prevAnchor) {
            // move anchor to the left, at most by the min-separation
            if (anchor - d1 >= 2 * options.minSeparation) {
               value = anchor - options.minSeparation;
            } else {
               value = anchor - (anchor - d1) / 2;
            }
         } else {
            // move anchor to the right, at most by the min-separation
            if (d2 - anchor >= 2 * options.minSeparation) {
               value = anchor + options.minSeparation;
            } else {
               value = anchor + (d2 - anchor) / 2;
            }
         }
         // Keeps the offset on the node, between 0 and its width.
         value = Math.max(0, value);
         value = Math.min(curr.getWidth(), value);
         // update attribute offset
         if (currentSide) {
            currentLabel.fromOffset = value;
         } else {
            currentLabel.toOffset = value;
            // update target offset of the group and its links
            if (currentGroup != null) {
               currentGroup.toOffset = value;
               NodeLabel[] links = currentGroup.links;
               for (int i = 0; i < links.length; ++i) {
                  links[i].toOffset = value;
               } // for k
            } // if
         }
         // update interval for group
         if (currentGroup != null) {
            NodeLabel[] q = currentGroup.links;
            int min, max;
            min = max = currentGroup.toNode.getMinX() + currentGroup.toOffset;
            for (int i = 0; i < q.length; ++i) {
               int x = q[i].getAnchorX();
               min = Math.min(min, x);
               max = Math.max(max, x);
            }
            currentGroup.spareCount = min;
            currentGroup.spareIndex = max;
         }
         if (value - d1 < options.minSeparation || d2 - value < options.minSeparation) {
            return false;
         }
      } // if not locked
      else {
         // For a locked node, the limits are the neighbouring nodes' edges with half the node
         // spacing kept clear, and Integer.MIN_VALUE or MAX_VALUE at the ends of the lane.
         VertexNode[] nodes = laneLevels[curr.layer];
         int order = curr.order;
         int d1 = order > 0 ? nodes[order - 1].getMaxX() + options.nodeSpacing / 2 : Integer.MIN_VALUE;
         int d2 = order < nodes.length - 1 ? nodes[order + 1].getMinX() - options.nodeSpacing / 2 : Integer.MAX_VALUE;
         if (phase2 < prevAnchor) {
            prevAnchor -= options.minSeparation;
            if (prevAnchor < d1) prevAnchor = d1;
         } else {
            prevAnchor += options.minSeparation;
            if (prevAnchor > d2) prevAnchor = d2;
         }
         // The node's x is set to the shifted anchor value, clamped to the neighbour limits, and
         // the method reports success.
         curr.setX(prevAnchor);
      } // if shift
      return true;
   }
}
