package unnamed;

/** Visitor used by the grid traversal routines.  Methods
 *  on these objects are called with the indices of each cell visited during 
 *  traversal.  
 */
public interface CellVisitor {
   /** Returns false to terminate the iteration before all cells are
    * visited.
    */
   public boolean shouldContinue();

   public Lattice getGrid();

   /** Called with the indices of a cell to visit.
    */
   public void visit(int row, int col);
}
