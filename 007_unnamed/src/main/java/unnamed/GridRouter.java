package unnamed;

/** GridRouter finds a place to position geometric shapes in a coordinate plane
 *  such that no shape collides with any other shape near it in geometry.
 */
public final class GridRouter {
   // Configurable layout parameters
   public LayoutSettings config;
   public int spacing;
   public int padding;
   public int margin;
   public CollisionChecker rules;

   // Four grids for geometric objects
   public Lattice pointGrid;
   public Lattice lineGrid;
   public Lattice rectGrid;
   public Lattice boxGrid;

   public ShapeInserter inserter = new ShapeInserter();
   public ShapeRemover remover = new ShapeRemover();
   public ShapeSearcher searcher = new ShapeSearcher();

   // The current timestamp
   public int stamp = 0;

   // The shape that caused the most recent failed check
   public GraphicalElement pendingConflict = null;

   // The rule flags
   public int flags = 0;

   /**
    * Bits 0-15 skip a test: the nibble is the kind of the stored shape (point, line, rect, box)
    * and the bit within it the kind of the candidate.
    */
   public static final int SKIP_POINT_VS_POINT = 0x0001;  // The first position is 0x0001, the next is 0x0002, 0x0004, 0x0008...
   public static final int SKIP_LINE_VS_POINT  = 0x0002;
   public static final int SKIP_RECT_VS_POINT  = 0x0004;
   public static final int SKIP_BOX_VS_POINT   = 0x0008;
   public static final int ALL_POINT_CHECKS    = (SKIP_POINT_VS_POINT | SKIP_LINE_VS_POINT | SKIP_RECT_VS_POINT | SKIP_BOX_VS_POINT);

   public static final int SKIP_POINT_VS_LINE  = 0x0010;
   public static final int SKIP_LINE_VS_LINE   = 0x0020;
   public static final int SKIP_RECT_VS_LINE   = 0x0040;
   public static final int SKIP_BOX_VS_LINE    = 0x0080;
   public static final int ALL_LINE_CHECKS     = (SKIP_POINT_VS_LINE | SKIP_LINE_VS_LINE | SKIP_RECT_VS_LINE | SKIP_BOX_VS_LINE);

   public static final int SKIP_POINT_VS_RECT  = 0x0100;
   public static final int SKIP_LINE_VS_RECT   = 0x0200;
   public static final int SKIP_RECT_VS_RECT   = 0x0400;
   public static final int SKIP_BOX_VS_RECT    = 0x0800;
   public static final int ALL_RECT_CHECKS     = (SKIP_POINT_VS_RECT | SKIP_LINE_VS_RECT | SKIP_RECT_VS_RECT | SKIP_BOX_VS_RECT);

   public static final int SKIP_POINT_VS_BOX   = 0x1000;
   public static final int SKIP_LINE_VS_BOX    = 0x2000;
   public static final int SKIP_RECT_VS_BOX    = 0x4000;
   public static final int SKIP_BOX_VS_BOX     = 0x8000;
   public static final int ALL_BOX_CHECKS      = (SKIP_POINT_VS_BOX | SKIP_LINE_VS_BOX | SKIP_RECT_VS_BOX | SKIP_BOX_VS_BOX);

   /** This flag must be added to prevent the insertion of points into the point grid */
   public static final int SKIP_POINT_INSERT = 0x10000;

   /** This flag must be added to prevent the insertion of lines into the line grid */
   public static final int SKIP_LINE_INSERT  = 0x20000;

   /** This flag must be added to prevent the insertion of rect into the rect grid */
   public static final int SKIP_RECT_INSERT    = 0x40000;

   /** This flag must be added to prevent the insertion of box into the box grid */
   public static final int SKIP_BOX_INSERT    = 0x80000;

   public GridRouter(
    LayoutSettings p) {

      // Store parameters
      config = p;
      spacing = p.spacing;
      padding = p.padding;
      margin = p.margin;

      // Allocate the collision-rule checker
      rules = new CollisionChecker(config);

      // One grid per kind of shape, each with its own cell size
      pointGrid = new Lattice(p.pointCellSize);
      lineGrid = new Lattice(p.lineCellSize);
      rectGrid = new Lattice(p.rectCellSize);
      boxGrid = new Lattice(p.boxCellSize);
      
      // Each cell must be larger than the spacing so that visitPoint's neighbour test never needs
      // to reach more than one cell away.
      if (p.pointCellSize <= spacing) throw new RuntimeException();
      if (p.lineCellSize  <= spacing) throw new RuntimeException();
      if (p.rectCellSize  <= spacing) throw new RuntimeException();
      if (p.boxCellSize  <= spacing) throw new RuntimeException();
   }

   /** Insert a box, but be sure to call checkBox first! */
   public void insertBox(RotatedRectangle rect) {
      // The shape is stamped with the current stamp so the check that follows its own insert will
      // not test it against itself.
      if ((flags & SKIP_BOX_INSERT) == 0) {
         inserter.setGrid(boxGrid);
         inserter.setShape(rect);
         visitBox(rect, inserter, true);
         // Inserts use the margin-widened area, while checks use the bare box; the margin
         // therefore lives only on the stored side.
         rect.tag = stamp; // Stamp the item
         pendingConflict = null;
      }
   }

   /** Insert a line, but be sure to call checkLine first! */
   public void insertLine(LineSegment line) {
      if ((flags & SKIP_LINE_INSERT) == 0) {
         inserter.setGrid(lineGrid);
         inserter.setShape(line);
         visitLine(line, inserter);
         line.tag = stamp; // Stamp the item
         pendingConflict = null;
      }
   }

   /** Insert a point, but be sure to call checkPoint first! */
   public void insertPoint(Point2 point) {
      if ((flags & SKIP_POINT_INSERT) == 0) {
         inserter.setGrid(pointGrid);
         inserter.setShape(point);
         visitPoint(point, inserter, true);
         point.tag = stamp; // Stamp the item
         pendingConflict = null;
      }
   }

   /** Insert a rectangle, but be sure to call checkRect first! */
   public void insertRect(PositionedItem rect) {
      if ((flags & SKIP_RECT_INSERT) == 0) {
         inserter.setGrid(rectGrid);
         inserter.setShape(rect);
         visitRect(rect, inserter, true);
         rect.tag = stamp; // Stamp the item
         pendingConflict = null;
      }
   }

   public void setFlags(int value) {
      flags = value;
      // Mark that the conflict has been superceded.
      pendingConflict = null;
   }

   public void clearGrids() {
      clearPointGrid();
      clearLineGrid();
      clearRectGrid();
      clearBoxGrid();
   }

   public void clearBoxGrid() {
      boxGrid.clear();
       // Mark that the conflict has been superceded.
      pendingConflict = null;
   }

   /** This method drops an existing relaxation rule. */
   public void removeFlags(int value) {
      flags &= ~value;
       // Mark that the conflict has been superceded.
      pendingConflict = null;
   }

   public void clearLineGrid() {
      lineGrid.clear();
       // Mark that the conflict has been superceded.
      pendingConflict = null;
   }

   /** Erase all entries from the point grid. */
   public void clearPointGrid() {
      pointGrid.clear();
       // Mark that the conflict has been superceded.
      pendingConflict = null;
   }

   public void clearRectGrid() {
      rectGrid.clear();
       // Mark that the conflict has been superceded.
      pendingConflict = null;
   }

   /** Subroutine of checkBox, insertBox and removeBox.
    *  Visits all grid cells covered by the box, widened by the margin
    *  when addMargin is set.  Calls v.visit for each cell and stops as
    *  soon as v.shouldContinue() returns false.
    */
   private void visitBox(
    RotatedRectangle rect,
    CellVisitor v, 
    boolean addMargin) {

      // Find the bounds, accounting for margin
      int y1 = rect.getMinY();
      int y2 = rect.getMaxY();
      int x1 = rect.getMinX();
      int x2 = rect.getMaxX();
      if (addMargin) {
         y1 -= margin;
         y2 += margin;
         x1 -= margin;
         x2 += margin;
      }

      Lattice g = v.getGrid();

      int xFirst = g.cellFloor(x1);
      int xLast  = g.cellFloor(x2);
      int yFirst = g.cellFloorIndex(y1);
      int yLast  = g.cellFloorIndex(y2);

      // Row-major scan over an inclusive cell range; a box within one cell visits only that cell.
      for (int row = yFirst; row <= yLast; ++row) {
         for (int col = xFirst; col <= xLast; ++col) {
            v.visit(row, col);
            if ( ! v.shouldContinue()) return;
         }
      }
   }

   /** Subroutine of checkLine, insertLine and removeLine.
    *  Walks the grid cells crossed by the line from its first to its
    *  last end point, calling v.visit for each cell.  Stops as soon as
    *  v.shouldContinue() returns false.
    */
   private void visitLine(LineSegment line, CellVisitor v) {
      // Steps cell by cell from the first end point, visiting each cell the segment enters, until
      // the cell of the last end point is reached.
      Lattice g = v.getGrid();
      int xFirst = g.cellFloor(line.x1);
      int yFirst = g.cellFloorIndex(line.y1);
      int xLast  = g.cellFloor(line.x2);
      int yLast  = g.cellFloorIndex(line.y2);

      // Start with the cell containing the first end point
      int col = xFirst;
      int row = yFirst;
      v.visit(row, col);

      // The slope direction from p1 to p2
      int dx = line.x2 - line.x1;
      int dy = line.y2 - line.y1;

      // Column width and row height come from two separate lattice sizes, so cells need not be
      // square.
      int cellSize = g.getSize();
      int spatiallySpannedSize = g.getCellSize();

      while (v.shouldContinue() && ((row != yLast) || (col != xLast))) {
         int x, y;

         // Moves right when the line's y at the right cell edge still lies in the current row.
         if ((dx > 0) && 
             ((y = line.yAtX((col + 1) * cellSize)) >= (row * spatiallySpannedSize)) && 
             (y < (row * spatiallySpannedSize + spatiallySpannedSize))) {
             ++col; 
             v.visit(row, col);
             continue;
         }

         // The "- 1" samples the last pixel of the cell on the left, since the left edge belongs
         // to the current cell.
         if ((dx < 0) && 
             ((y = line.yAtX((col * cellSize) - 1)) >= (row * spatiallySpannedSize)) &&
             (y < (row * spatiallySpannedSize + spatiallySpannedSize))) {
            --col; 
            v.visit(row, col);
            continue;
         }

         if (dy > 0 &&
             ((x = line.xAtY((row + 1) * spatiallySpannedSize)) >= (col * cellSize)) && 
             (x < (col * cellSize + cellSize))) {
            ++row; 
            v.visit(row, col);
            continue;
         } 

         if (dy < 0 &&
             ((x = line.xAtY((row * spatiallySpannedSize) - 1)) >= (col * cellSize)) && 
             (x < (col * cellSize + cellSize))) {
            --row;
            v.visit(row, col);
            continue;
         }

         // The point must be on the boundary between squares.  Choose the one in the
         // slope direction.
         if ((dx == 0) || (dy == 0)) {
            throw new RuntimeException();
         }

         // Passes exactly through a cell corner, so steps diagonally into the cell in the slope
         // direction.
         col += (dx > 0) ? 1 : -1;
         row += (dy > 0) ? 1 : -1;
         v.visit(row, col);
      }
   }

   /** Subroutine of checkPoint, insertPoint and removePoint.
    *
    * Visits the grid cell containing the point.  If extended is true,
    * the neighbouring cells that lie within spacing of the point are
    * visited too.  Stops as soon as v.shouldContinue() returns false.
    */
   private void visitPoint(Point2 point, CellVisitor v, boolean extended) {

      Lattice g = v.getGrid();
      int xFirst = g.cellFloor(point.x);
      int yFirst = g.cellFloorIndex(point.y);

      int row = yFirst;
      int col = xFirst;
      
      // Visit base cell regardless of extended flag
      v.visit(row, col);
      if ( ! v.shouldContinue() ) return;

      if (extended) {
         // The remainders are the point's offset inside its cell; for a cell size of 10 and
         // spacing 3, x = 21 gives dx = 1, so the left neighbour is visited too.
         int dx = g.cellRemainder(point.x);
         int dy = g.cellRemainderIndex(point.y);
         if (dx < spacing) {
            v.visit(row, col - 1);
            if ( ! v.shouldContinue() ) return;
         }

         int dw = g.getSize();
         // The right side uses <= while the left uses <, so a point exactly spacing away from the
         // right edge still reaches the next cell.
         if ((dw - dx) <= spacing) {
            v.visit(row, col + 1);
            if ( ! v.shouldContinue() ) return;
         }

         int dh = g.getCellSize();
         if (dy < spacing) {
            v.visit(row - 1, col);
            if ( ! v.shouldContinue() ) return;
         }

         if ((dh - dy) <= spacing) {
            v.visit(row + 1, col);
            if ( ! v.shouldContinue() ) return;
         }

         // Corner neighbours are visited only when both adjacent edges are within spacing.
         if (dx < spacing && dy < spacing) {
            v.visit(row - 1, col - 1);
            if ( ! v.shouldContinue() ) return;
         }

         if ((dw - dx) <= spacing && dy < spacing) {
            v.visit(row - 1, col + 1);
            if ( ! v.shouldContinue() ) return;
         }

         if (dx < spacing && (dh - dy) <= spacing) {
            v.visit(row + 1, col - 1);
            if ( ! v.shouldContinue() ) return;
         }

         if ((dw - dx) <= spacing && (dh - dy) <= spacing) {
            v.visit(row + 1, col + 1);
            if ( ! v.shouldContinue() ) return;
         }
      }
   }

   /** Subroutine of checkRect, insertRect and removeRect.
    *  Visits all grid cells covered by the rectangle, widened by the
    *  padding when addMargin is set.  Calls v.visit for each cell and
    *  stops as soon as v.shouldContinue() returns false.
    */
   private void visitRect(
    PositionedItem rect,
    CellVisitor v, 
    boolean addMargin) {

      // Find the bounds, accounting for padding
      int y1 = rect.getMinY();
      int y2 = rect.getMaxY();
      int x1 = rect.getMinX();
      int x2 = rect.getMaxX();
      if (addMargin) {
         // Rectangles are widened by padding, unlike boxes, which use margin.
         y1 -= padding;
         y2 += padding;
         x1 -= padding;
         x2 += padding;
      }

      Lattice g = v.getGrid();

      int xFirst = g.cellFloor(x1);
      int xLast  = g.cellFloor(x2);
      int yFirst = g.cellFloorIndex(y1);
      int yLast  = g.cellFloorIndex(y2);

      for (int row = yFirst; row <= yLast; ++row) {
         for (int col = xFirst; col <= xLast; ++col) {
            v.visit(row, col);
            if ( ! v.shouldContinue()) return;
         }
      }
   }

   public ObstacleFilter getPairRule() {
      return rules.getSecondaryFilter();
   }

   public ObstacleFilter getOtherPairRule() {
      return rules.getPrimaryFilter();
   }

   public SegmentCollisionHandler getRuleList() {
      return rules.getSegmentChecker();
   }

   public int getFlags() {
      return flags;
   }

   public GraphicalElement getPendingConflict() {
      return pendingConflict;
   }

   /** Returns true if the element can be placed without collisions.  If
    *  the element conflicts with an existing object already added to the
    *  router the method returns false.
    */
   public boolean place(GraphicalElement shape) {
      if (shape instanceof Point2) {
         return checkPoint((Point2)shape);
      } else if (shape instanceof LineSegment) {
         return checkLine((LineSegment)shape);
      } else if (shape instanceof PositionedItem) {
         return checkRect((PositionedItem)shape);
      } else if (shape instanceof RotatedRectangle) {
         return checkBox((RotatedRectangle)shape);
      } else if (shape instanceof ElementGroup) {
          return placeGroup((ElementGroup)shape);
      } else {
         throw new RuntimeException();
      }
   }

   /** Attempts to place all elements in the group without collisions.
    *  If any element in the group conflicts with an existing object
    *  already added to the router the method returns false.
    */
   public boolean placeGroup(ElementGroup shape) {
      for (int i = 0; i < shape.getElementCount(); ++i) {
         if ( ! place(shape.getElement(i)) ) {
             return false;
         }
      }
      return true;
   }
      
   /** Returns true if the element shape can be placed in the space.
    */
   public boolean checkBox(RotatedRectangle rect) {
      // Increase the timestamp
      ++stamp;

      // Check the conflict that was found during the last call
      if (pendingConflict != null) {
         // A culprit whose kind pair is now skipped is dropped without a test.
         if (
          ((flags & SKIP_BOX_VS_RECT) != 0) && (pendingConflict instanceof PositionedItem) ||
          ((flags & SKIP_BOX_VS_LINE) != 0) && (pendingConflict instanceof LineSegment) ||
          ((flags & SKIP_BOX_VS_POINT) != 0) && (pendingConflict instanceof Point2) ||
          ((flags & SKIP_BOX_VS_BOX) != 0) && (pendingConflict instanceof RotatedRectangle)) {
            // The pendingConflict doesn't matter any more.  Just pretend
            // it was ignored.
            pendingConflict = null;
         } else if (rules.conflicts(rect, pendingConflict)) {
            // This element is now guilty of having conflicted before. Prevent
            // it from conflicting again in case the client tries again to 
            // check the same element.
            pendingConflict.tag = stamp;
            pendingConflict = null;
         } else {
            // The conflicting element was the problem
            return false;
         }
      }

      // If the pendingConflict didn't veto the element then go to the grids
      searcher.setVisitStamp(stamp);
      searcher.setRules(rules);
      searcher.setCandidate(rect);

      // Check against rectangles
      if (((flags & SKIP_BOX_VS_RECT) == 0) && ( ! rectGrid.isEmpty())) {
         searcher.setGrid(rectGrid);
         // Each grid starts with no conflict, since shouldContinue() reports the result of the
         // search just run.
         searcher.clearConflict();
         visitBox(rect, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against lines
      if (((flags & SKIP_BOX_VS_LINE) == 0) && ( ! lineGrid.isEmpty())) {
         searcher.setGrid(lineGrid);
         searcher.clearConflict();
         visitBox(rect, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against points
      if (((flags & SKIP_BOX_VS_POINT) == 0) && ( ! pointGrid.isEmpty())) {
         searcher.setGrid(pointGrid);
         searcher.clearConflict();
         visitBox(rect, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against boxes
      if (((flags & SKIP_BOX_VS_BOX) == 0) && ( ! boxGrid.isEmpty())) {
         searcher.setGrid(boxGrid);
         searcher.clearConflict();
         visitBox(rect, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Didn't find any conflicts.
      return true;
   }

   /** Returns true if the element line can be placed in the space.
    *  If the element conflicts with an existing object already added
    *  to the router the method returns false.
    */
   public boolean checkLine(LineSegment line) {
      // Increase the timestamp
      ++stamp;

      // Check the conflict that was found during the last call
      if (pendingConflict != null) {
         if (
          ((flags & SKIP_LINE_VS_RECT) != 0) && (pendingConflict instanceof PositionedItem) ||
          ((flags & SKIP_LINE_VS_LINE) != 0) && (pendingConflict instanceof LineSegment) ||
          ((flags & SKIP_LINE_VS_POINT) != 0) && (pendingConflict instanceof Point2) ||
          ((flags & SKIP_LINE_VS_BOX) != 0) && (pendingConflict instanceof RotatedRectangle)) {
            // The pendingConflict doesn't matter any more.  Just pretend
            // it was ignored.
            pendingConflict = null;
         } else if (rules.conflicts(line, pendingConflict)) {
            // This element is now guilty of having conflicted before. Prevent
            // it from conflicting again in case the client tries again to 
            // check the same element.
            pendingConflict.tag = stamp;
            pendingConflict = null;
         } else {
            // The conflicting element was the problem
            return false;
         }
      }

      // If the pendingConflict didn't veto the element then go to the grids
      searcher.setVisitStamp(stamp);
      searcher.setRules(rules);
      searcher.setCandidate(line);

      // Check against rectangles
      if (((flags & SKIP_LINE_VS_RECT) == 0) && ( ! rectGrid.isEmpty())) {
         searcher.setGrid(rectGrid);
         searcher.clearConflict();
         visitLine(line, searcher);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against lines
      if (((flags & SKIP_LINE_VS_LINE) == 0) && ( ! lineGrid.isEmpty())) {
         searcher.setGrid(lineGrid);
         searcher.clearConflict();
         visitLine(line, searcher);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against points
      if (((flags & SKIP_LINE_VS_POINT) == 0) && ( ! pointGrid.isEmpty())) {
         searcher.setGrid(pointGrid);
         searcher.clearConflict();
         visitLine(line, searcher);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against boxes
      if (((flags & SKIP_LINE_VS_BOX) == 0) && ( ! boxGrid.isEmpty())) {
         searcher.setGrid(boxGrid);
         searcher.clearConflict();
         visitLine(line, searcher);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Didn't find any conflicts.
      return true;
   }

   /** Returns true if the element point can be placed in the space.
    *  If the element conflicts with an existing object already added to
    *  the router the method returns false.
    */
   public boolean checkPoint(Point2 point) {
      // Increase the timestamp
      ++stamp;

      // Check the conflict that was found during the last call
      if (pendingConflict != null) {
         if (
          ((flags & SKIP_POINT_VS_RECT) != 0) && (pendingConflict instanceof PositionedItem) ||
          ((flags & SKIP_POINT_VS_LINE) != 0) && (pendingConflict instanceof LineSegment) ||
          ((flags & SKIP_POINT_VS_POINT) != 0) && (pendingConflict instanceof Point2) ||
          ((flags & SKIP_POINT_VS_BOX) != 0) && (pendingConflict instanceof RotatedRectangle)) {
            // The pendingConflict doesn't matter any more.  Just pretend
            // it was ignored.
            pendingConflict = null;
         } else if (rules.conflicts(point, pendingConflict)) {
            // This element is now guilty of having conflicted before. Prevent
            // it from conflicting again in case the client tries again to 
            // check the same element.
            pendingConflict.tag = stamp;
            pendingConflict = null;
         } else {
            // The conflicting element was the problem
            return false;
         }
      }

      // If the pendingConflict didn't veto the element then go to the grids
      searcher.setVisitStamp(stamp);
      searcher.setRules(rules);
      searcher.setCandidate(point);

      // Check against rectangles
      if (((flags & SKIP_POINT_VS_RECT) == 0) && ( ! rectGrid.isEmpty())) {
         searcher.setGrid(rectGrid);
         searcher.clearConflict();
         visitPoint(point, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against lines
      if (((flags & SKIP_POINT_VS_LINE) == 0) && ( ! lineGrid.isEmpty())) {
         searcher.setGrid(lineGrid);
         searcher.clearConflict();
         visitPoint(point, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against points
      if (((flags & SKIP_POINT_VS_POINT) == 0) && ( ! pointGrid.isEmpty())) {
         searcher.setGrid(pointGrid);
         searcher.clearConflict();
         visitPoint(point, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against boxes
      if (((flags & SKIP_POINT_VS_BOX) == 0) && ( ! boxGrid.isEmpty())) {
         searcher.setGrid(boxGrid);
         searcher.clearConflict();
         visitPoint(point, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }


      // Didn't find any conflicts.
      return true;
   }

   /** Returns true if the element rectangle can be placed in the space.
    *  If the element conflicts with an existing object already added to
    *  the router the method returns false.
    */
   public boolean checkRect(PositionedItem rect) {
      // Increase the timestamp
      ++stamp;

      // Check the conflict that was found during the last call
      if (pendingConflict != null) {
         if (
          ((flags & SKIP_RECT_VS_RECT) != 0) && (pendingConflict instanceof PositionedItem) ||
          ((flags & SKIP_RECT_VS_LINE) != 0) && (pendingConflict instanceof LineSegment) ||
          ((flags & SKIP_RECT_VS_POINT) != 0) && (pendingConflict instanceof Point2) ||
          ((flags & SKIP_RECT_VS_BOX) != 0) && (pendingConflict instanceof RotatedRectangle)) {
            // The pendingConflict doesn't matter any more.  Just pretend
            // it was ignored.
            pendingConflict = null;
         } else if (rules.conflicts(rect, pendingConflict)) {
            // This element is now guilty of having conflicted before. Prevent
            // it from conflicting again in case the client tries again to 
            // check the same element.
            pendingConflict.tag = stamp;
            pendingConflict = null;
         } else {
            // The conflicting element was the problem
            return false;
         }
      }

      // If the pendingConflict didn't veto the element then go to the grids
      searcher.setVisitStamp(stamp);
      searcher.setRules(rules);
      searcher.setCandidate(rect);

      // Check against rectangles
      if (((flags & SKIP_RECT_VS_RECT) == 0) && ( ! rectGrid.isEmpty())) {
         searcher.setGrid(rectGrid);
         searcher.clearConflict();
         visitRect(rect, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against lines
      if (((flags & SKIP_RECT_VS_LINE) == 0) && ( ! lineGrid.isEmpty())) {
         searcher.setGrid(lineGrid);
         searcher.clearConflict();
         visitRect(rect, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against points
      if (((flags & SKIP_RECT_VS_POINT) == 0) && ( ! pointGrid.isEmpty())) {
         searcher.setGrid(pointGrid);
         searcher.clearConflict();
         visitRect(rect, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }

      // Check against boxes
      if (((flags & SKIP_RECT_VS_BOX) == 0) && ( ! boxGrid.isEmpty())) {
         searcher.setGrid(boxGrid);
         searcher.clearConflict();
         visitRect(rect, searcher, false);
         if ( ! searcher.shouldContinue() ) {
            // Found a conflict.
            pendingConflict = searcher.getConflict();
            return false;
         }
      }


      // Didn't find any conflicts.
      return true;
   }

   /**
    * Removal walks the same widened cells as insertion so every entry is reached; it is skipped
    * under the same insert flag.
    */
   public void removeBox(RotatedRectangle rect) {
      if ((flags & SKIP_BOX_INSERT) == 0) {
         remover.setGrid(boxGrid);
         remover.setShape(rect);
         visitBox(rect, remover, true);
         pendingConflict = null;
      }
   }

   public void removeLine(LineSegment line) {
      if ((flags & SKIP_LINE_INSERT) == 0) {
         remover.setGrid(lineGrid);
         remover.setShape(line);
         visitLine(line, remover);
         pendingConflict = null;
      }
   }

   public void removePoint(Point2 point) {
      if ((flags & SKIP_POINT_INSERT) == 0) {
         remover.setGrid(pointGrid);
         remover.setShape(point);
         visitPoint(point, remover, true);
         pendingConflict = null;
      }
   }

   public void removeRect(PositionedItem rect) {
      if ((flags & SKIP_RECT_INSERT) == 0) {
         remover.setGrid(rectGrid);
         remover.setShape(rect);
         visitRect(rect, remover, true);
         pendingConflict = null;
      }
   }

   /**
    * This method adds a new relaxation rule: the checker holds two, the first one added is the
    * primary filter, the second the secondary one.
    */
   public void addPairRule(ObstacleFilter rule) {
      if (rules.getPrimaryFilter() == null)
         rules.setPrimaryFilter(rule);
      else
         rules.setSecondaryFilter(rule);
   }

   public void removePairRule(ObstacleFilter rule) {
      if (rules.getSecondaryFilter() == rule)
         rules.setSecondaryFilter(null);
      else if (rules.getPrimaryFilter() == rule)
         rules.setPrimaryFilter(null);
   }

   public void addRule(SegmentCollisionHandler rule) {
      rules.setSegmentChecker(rule);
   }

   /** Inserts the element into the grid of its kind; be sure to call place first! */
   public void insert(GraphicalElement shape) {
      if (shape instanceof Point2) {
         insertPoint((Point2)shape);
      } else if (shape instanceof LineSegment) {
         insertLine((LineSegment)shape);
      } else if (shape instanceof PositionedItem) {
         insertRect((PositionedItem)shape);
      } else if (shape instanceof RotatedRectangle) {
         insertBox((RotatedRectangle)shape);
      } else if (shape instanceof ElementGroup) {
         for (int i = 0; i < ((ElementGroup)shape).getElementCount(); ++i)
            insert(((ElementGroup)shape).getElement(i));
      } else {
         throw new RuntimeException();
      }
   }

   /** Removes the element from the grid of its kind. */
   public void remove(GraphicalElement shape) {
      if (shape instanceof Point2) {
         removePoint((Point2)shape);
      } else if (shape instanceof LineSegment) {
         removeLine((LineSegment)shape);
      } else if (shape instanceof PositionedItem) {
         removeRect((PositionedItem)shape);
      } else if (shape instanceof RotatedRectangle) {
         removeBox((RotatedRectangle)shape);
      } else if (shape instanceof ElementGroup) {
         for (int i = 0; i < ((ElementGroup)shape).getElementCount(); ++i)
            remove(((ElementGroup)shape).getElement(i));
      } else {
         throw new RuntimeException();
      }
   }

   /** This method adds a new relaxation rule. */
   public void addFlags(int value) {
      flags |= value;
       // Mark that the conflict has been superceded.
      pendingConflict = null;
   }

}
