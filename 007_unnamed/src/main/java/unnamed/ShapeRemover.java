package unnamed;

/** A visitor to remove an shape from a lattice.  */
public final class ShapeRemover implements CellVisitor {
   public Lattice grid = null;
   public GraphicalElement shape = null;

   /** No pruning during removal.*/
   public boolean shouldContinue() {
      return true;
   }

   public Lattice getGrid() {
      return grid;
   }

   /** Called with the indices of a cell to visit. */
   public void visit(int row, int col) {
      // Must visit the same cells as insertion, or entries are left behind.
      grid.remove(shape, row, col);
   }

   public void setShape(GraphicalElement c) {
      shape = c;
   }

   public void setGrid(Lattice g) {
      grid = g;
   }

}
