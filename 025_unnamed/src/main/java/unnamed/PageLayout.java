/*
 * Splits diagrams into page-sized cells and records where each page sits in a shared grid.
 * layoutPages walks each diagram's bounding rectangle cell by cell, creates a DiagramPage for
 * every non-empty cell (or every cell when empty pages are wanted) and stores that page's index in
 * pageIndexGrid. Diagrams with no rectangle are skipped. The others are placed side by side, each
 * starting in the column after the widest row of cells of the ones before. The getters are
 * meaningful only after layoutPages.
 */
package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.util.printer.PrinterOptions;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

public class PageLayout
{
  public final int gridColumns = 100;
  public final int gridRows = 100;
  public int columnCount = 0;
  public int maxRow = 0;
  public int pageCount = 0;
  // each cell holds the index of the page shown there, or -1 for none
  public int[][] pageIndexGrid = new int[100][100];
  public PageLayout() {
  }

  public Vector layoutPages(RwiDiagram[] diagrams, boolean selectionOnly, double zoom) {
    // Each call resets the grid and counters, so one instance can be laid out again, as the
    // preview does on every refresh.
    for (int row = 0; row < 100; row++) {
      for (int col = 0; col < 100; col++) {
        this.pageIndexGrid[row][col] = -1;
      }
    }

    Vector pages = new Vector();
    IdeDiagramManagerEx diagramManager = (IdeDiagramManagerEx)IdeDiagramManagerAccess.getDiagramManager();

    this.columnCount = 0;
    this.maxRow = 0;
    this.pageCount = 0;

    for (int diagramIndex = 0; diagramIndex < diagrams.length; diagramIndex++) {
      RwiDiagram diagram = diagrams[diagramIndex];

      PrinterOptions printerOptions = 
        new ZoomedPrintOptions(diagram, !selectionOnly, zoom);
      Dimension size = new Dimension(printerOptions.getPageWidth(), 
        printerOptions.getPageHeight());
      Rectangle bodyPosition = printerOptions.getBodyPosition();

      Rectangle diagramRect = diagramManager.getDiagramRectangle(diagram);
      if (diagramRect != null)
      {
        // Cell size comes from full-size options, while each page uses the zoomed options, so the
        // same diagram regions appear at every preview scale.
        PrinterOptions options = new ZoomedPrintOptions(diagram, !selectionOnly, 1.0D);
        Rectangle cellRect = options.getGridInitialCellPosition(diagramRect, true);
        cellRect = options.getRectApplyingZoom(cellRect, false);

        int pageRow = 0;
        int pageColumn = 0;
        int grigRow = 0; int gridCol = -1;
        int rowMaxColumnCount = 0;

        for (int row = cellRect.y; row < diagramRect.height + diagramRect.y; row += cellRect.height)
        {
          // A new grid row starts on the first row and after any row that produced a page; a row
          // whose cells were all skipped reuses the same grid row, so blank bands leave no gap.
          if ((pageRow == 0) || ((pageRow > 0) && (pageColumn > 0))) {
            pageColumn = 0;
            pageRow++;

            grigRow++;
          }

          int colCount = 0;
          for (int col = cellRect.x; col < diagramRect.width + diagramRect.x; 
            col += cellRect.width) {
            colCount++;

            Rectangle tmpRect = new Rectangle(col, row, cellRect.width, cellRect.height);
            if ((printerOptions.toPrintEmptyPages()) || !diagramManager.isEmpty(diagram, tmpRect)) {
              // The column is the cell's place in this row plus the columns used by earlier
              // diagrams: for example, the second cell of a diagram that follows one 3 cells wide
              // lands in column 4.
              this.pageIndexGrid[(grigRow - 1)][(colCount - 1 + this.columnCount)] = this.pageCount;
              this.pageCount += 1;
              pageColumn++;

              pages.addElement(new DiagramPage(diagramManager, diagram, printerOptions, bodyPosition, tmpRect, pageColumn, pageRow, this.pageCount, zoom, 0));
            }

          }

          rowMaxColumnCount = Math.max(rowMaxColumnCount, colCount);
        }

        this.columnCount += rowMaxColumnCount;
        this.maxRow = Math.max(grigRow - 1, this.maxRow);
      }

    }

    // Turns the column count into the last column index: two diagrams 2 cells wide give 4, then 3.
    // With no laid-out diagram the result is -1.
    this.columnCount -= 1;

    return pages;
  }
  public int getMaxColumn() {
    return this.columnCount;
  }

  public int getMaxRow() {
    return this.maxRow;
  }

  public int getPageCount() {
    return this.pageCount;
  }

  public int[][] getPageIndexGrid() {
    return this.pageIndexGrid;
  }
}
