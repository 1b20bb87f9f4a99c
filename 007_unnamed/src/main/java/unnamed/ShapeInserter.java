package unnamed;

/** A visitor to insert a shape into each visited cell of a lattice. */
public final class ShapeInserter implements CellVisitor {
   public Lattice grid = null;
   public GraphicalElement shape = null;

   public boolean shouldContinue() {
      // No pruning during insertion
      return true;
   }

   public Lattice getGrid() {
      return grid;
   }

   /** Called with the indices of a cell to visit.
    */
   public void visit(int row, int col) {
      // Holds the shape once per visited cell, so a shape spanning many cells has many entries.
      grid.add(shape, row, col);
   }

   public void setShape(GraphicalElement c) {
      shape = c;
   }

   public void setGrid(Lattice g) {
      grid = g;
   }

}
