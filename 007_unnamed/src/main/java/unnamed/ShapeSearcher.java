package unnamed;

/** A visitor for checking a GraphicalElement against a Lattice to see if it conflicts
 *  with existing objects in that grid.
 */
public final class ShapeSearcher implements CellVisitor {
   public int visitStamp;
   public CollisionChecker rules = null;
   public Lattice grid = null;
   public GraphicalElement candidate = null;
   public GraphicalElement conflict = null;

   /** Stop search at the first conflict.*/
   public boolean shouldContinue() {
      return conflict == null;
   }

   public Lattice getGrid() {
      return grid;
   }

   public GraphicalElement getConflict() {
      return conflict;
   }

   /** Called with the indices of a cell to visit. Halts
    *  when there is a conflict.  */
   public void visit(int row, int col) {
      // Cells never filled are absent, and treated as clear.
      Cell cell = grid.findElement(row, col);
      if (cell == null) {
         return;
      }

      GraphicalElement item = cell.first();
      while (item != null) {
         // A shape spanning several cells is tested once per check, since a passed shape takes the
         // visit stamp.
         if (item.tag != visitStamp) { // Skip items already checked with this stamp
            if (!rules.conflicts(candidate, item)) {
               // Stopping here leaves the cell's remaining shapes untested.
               conflict = item; // Keep track of the reason
               return;
            } else {
               // Mark: don't check against the same item twice
               item.tag = visitStamp;
            }
         }
         // This shape didn't fail.  However, others in the same cell may.
         item = cell.next();
      }
   }

   public void setVisitStamp(int s) {
      visitStamp = s;
   }

   public void setCandidate(GraphicalElement c) {
      candidate = c;
   }

   public void setRules(CollisionChecker r) {
      rules = r;
   }

   public void setGrid(Lattice g) {
      grid = g;
   }

   public void clearConflict() {
      conflict = null;
   }
}
