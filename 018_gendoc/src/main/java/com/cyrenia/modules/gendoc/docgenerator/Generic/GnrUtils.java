/*
 * Lays out template controls by sweeping over the sorted entry and exit edges of their bounds.
 * createParagraphs groups controls whose vertical extents overlap into paragraphs, and the report
 * generator builds each paragraph from its controls ordered left to right. createTableBundles
 * turns each area's controls into TableCells and derives each cell's row span within its own area.
 * It derives column spans across all areas together, then assigns cell x positions and column
 * widths and sets the table's margin, width and column count. EdgeSorter fixes the sweep order,
 * and calcControlsOnStrip counts how deep controls stack inside a strip.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.utils.QuickSorter;

import java.util.Enumeration;
import java.util.Vector;

public class GnrUtils {
  /**
   * One side of a control along the sweep axis; each control adds one entry and one exit edge that
   * share controlRef, left, right and halfWidth.
   */
  private static class ControlEdge {
    // TmplControl when building paragraphs, TableCell when building tables
    Object controlRef;

    int type;    // 1 - it is entry edge, -1 - exit edge
    double pos;  // position of edge

    // extent of the control across the edge direction, used by calcControlsOnStrip
    double left, right;
    /**
     * Half the extent right minus left; a control counts in a strip only when more than this much
     * of it lies inside.
     */
    double halfWidth;
  }


  /**
   * Treats positions within 2 units as equal. In such ties an exit precedes another control's
   * entry, so a control ending at 10 and one starting at 11 are never open together. For one
   * control of near-zero size its entry still comes first, so the running count never goes
   * negative.
   */
  private static class EdgeSorter extends QuickSorter {
    protected boolean lessThan(Object element1, Object element2) {
      ControlEdge edge1 = (ControlEdge) element1;
      ControlEdge edge2 = (ControlEdge) element2;
      if (Math.abs(edge1.pos - edge2.pos) <= 2) {
        if (edge1.controlRef == edge2.controlRef)
          return edge1.type > edge2.type;
        return edge1.type < edge2.type;
      }
      return edge1.pos < edge2.pos;
    }
  }

  // Maximum number of controls open at once among those covering more than half
  // of their extent inside the strip [left, right]
  private static int calcControlsOnStrip(ControlEdge edgesA[], double left, double right) {
    // The running sum of edge types is the number of controls open at that point, and its peak is
    // the result. Example: for strip [0,10], a control spanning [0,20] overlaps by 10, not more
    // than its halfWidth 10, so it is skipped; one spanning [0,8] overlaps by 8 > 4 and counts.
    int num = 0, max = 0;
    for (int i = 0; i < edgesA.length; i++) {
      ControlEdge edge = edgesA[i];
      if (edge.right <= left || edge.left >= right)
        continue;
      if (Math.min(right, edge.right) - Math.max(left, edge.left) <= edge.halfWidth)
        continue;
      num += edge.type;
      if (num > max)
        max = num;
    }
    return max;
  }


  /**
   * Returns null for empty input or when no control is consistent; otherwise it returns the
   * paragraphs in top-to-bottom order.
   */
  static Vector createParagraphs(Vector vectorControls, GnrReportGenerator reportGenerator) {
    if (vectorControls.size() == 0)
      return null;
    Vector vectorEdges = new Vector(vectorControls.size() * 2);
    for (Enumeration en = vectorControls.elements(); en.hasMoreElements();) {
      TmplControl tmplControl = (TmplControl) en.nextElement();
      if (!tmplControl.isConsistent())
        continue;
      Bounds bounds = tmplControl.getBounds();
      // entry edge
      ControlEdge edge = new ControlEdge();
      edge.controlRef = tmplControl;
      edge.type = 1;
      edge.pos = bounds.y;
      vectorEdges.addElement(edge);
      // exit edge
      edge = new ControlEdge();
      edge.controlRef = tmplControl;
      edge.type = -1;
      // A negative height is treated as zero, so the exit edge never sorts before its own entry.
      edge.pos = bounds.y + (bounds.height > 0 ? bounds.height : 0);
      vectorEdges.addElement(edge);
    }
    if (vectorEdges.size() == 0)
      return null;
    (new EdgeSorter()).sort(vectorEdges);
    // - Form the paragraph chunks of controls
    Vector vectorParagraphs = new Vector();

    // wrun counts controls open in the vertical sweep; zero means no later control overlaps the
    // collected ones. Example: A at y 0-10, B at 5-15, C at 20-30 give wrun 1,2,1,0, closing
    // paragraph {A,B}, then 1,0, closing {C}.
    int wrun = 0;
    QuickSorter controlsSorter_x = new QuickSorter() {
      protected boolean lessThan(Object element1, Object element2) {
        Bounds bounds1 = ((TmplControl) element1).getBounds();
        Bounds bounds2 = ((TmplControl) element2).getBounds();
        if (bounds1.x == bounds2.x)
          return bounds1.y < bounds2.y;
        return bounds1.x < bounds2.x;
      }
    };
    Vector paragraphControls = new Vector();
    Enumeration en = vectorEdges.elements();
    // The do-while needs at least one edge, which the null return above guarantees.
    do {
      ControlEdge edge = (ControlEdge) en.nextElement();
      if (edge.type == 1)
        paragraphControls.addElement(edge.controlRef);
      wrun += edge.type;
      if (wrun == 0) {
        controlsSorter_x.sort(paragraphControls);
        GnrParagraph paragraph = reportGenerator.createParagraph(paragraphControls);
        vectorParagraphs.addElement(paragraph);
        paragraphControls = new Vector();
      }
    }
    while (en.hasMoreElements());
    return vectorParagraphs;
  }


  /**
   * Areas with no consistent controls get no bundle. Each bundle counts its rows on its own, but
   * all bundles share one column count.
   */
  static void createTableBundles(Vector vectorAreas, GnrTable table, GnrReportGenerator reportGenerator) {
    Vector allHorzEdgesV = new Vector();
    Vector allVertEdgesV = new Vector();
    Vector bundleHorzEdgesV = new Vector();
    Vector bundleVertEdgesV = new Vector();

    EdgeSorter edgeSorter = new EdgeSorter();
    // Build tables
    double pageWidth = reportGenerator.m_tmplManager.getTmplProperties().pageWidth;
    // These start inverted so that the first cell sets both; they end as the smallest left x and
    // the largest right x over all cells.
    double tableLeftMarg = pageWidth, tableRightMarg = 0;
    // The offset keeps cells of stacked areas apart in the all-area horizontal edges when columns
    // are counted.
    double areaVertOffs = 0;  // Vertical position offset
    for (Enumeration en = vectorAreas.elements(); en.hasMoreElements();) {
      GnrArea gnrArea = (GnrArea) en.nextElement();
      GnrTableBundle tblBundle = reportGenerator.createTableBundle(table, gnrArea);
      // Scan through controls in the area
      for (Enumeration en2 = gnrArea.controls().elements(); en2.hasMoreElements();) {
        TmplControl tmplControl = (TmplControl) en2.nextElement();
        if (!tmplControl.isConsistent())
          continue;
        TableCell tblCell = new TableCell(tmplControl);
        tblBundle.m_tblCells.addElement(tblCell);
        Bounds bounds = tmplControl.getBounds();
        // Clamping negative sizes keeps each exit edge at or after its entry, and it writes into
        // the Bounds object that getBounds returned.
        if (bounds.width < 0) bounds.width = 0;
        if (bounds.height < 0) bounds.height = 0;
        // vertical - based on x-coordinate
        // - entry edge
        ControlEdge edge = new ControlEdge();
        allVertEdgesV.addElement(edge);
        bundleVertEdgesV.addElement(edge);
        edge.type = 1;
        edge.pos = bounds.x;
        // - exit edge
        ControlEdge edge2 = new ControlEdge();
        allVertEdgesV.addElement(edge2);
        bundleVertEdgesV.addElement(edge2);
        edge2.type = -1;
        edge2.pos = bounds.x + bounds.width;
        edge2.controlRef = edge.controlRef = tblCell;
        edge.left = edge2.left = bounds.y;
        edge.right = edge2.right = bounds.y + bounds.height;
        edge.halfWidth = edge2.halfWidth = bounds.height / 2;
        // update table left and right margins
        if (tableLeftMarg > edge.pos)
          tableLeftMarg = edge.pos;
        if (tableRightMarg < edge2.pos)
          tableRightMarg = edge2.pos;

        // horizontal - based on y-coordinate
        // - entry edge
        edge = new ControlEdge();
        allHorzEdgesV.addElement(edge);
        bundleHorzEdgesV.addElement(edge);
        edge.type = 1;
        edge.pos = areaVertOffs + bounds.y;
        // - exit edge
        edge2 = new ControlEdge();
        allHorzEdgesV.addElement(edge2);
        bundleHorzEdgesV.addElement(edge2);
        edge2.type = -1;
        edge2.pos = edge.pos + bounds.height;
        edge2.controlRef = edge.controlRef = tblCell;
        edge.left = edge2.left = bounds.x;
        edge.right = edge2.right = bounds.x + bounds.width;
        edge.halfWidth = edge2.halfWidth = bounds.width / 2;
      }
      if (tblBundle.m_tblCells.size() == 0)
        continue;
      // -------------This segment depend directly on stacked areas
      gnrArea.m_tblBundle = tblBundle;
      double areaHeight = gnrArea.getHeight();
      // Sort edges-x, sort edges-y
      edgeSorter.sort(bundleHorzEdgesV); // Horizontal bundleHorzEdgesV
      ControlEdge bundleHorzEdgesA[] = new ControlEdge[bundleHorzEdgesV.size()];
      bundleHorzEdgesV.copyInto(bundleHorzEdgesA);
      bundleHorzEdgesV.removeAllElements();
      edgeSorter.sort(bundleVertEdgesV); // Vertical bundleVertEdgesV
      ControlEdge bundleVertEdgesA[] = new ControlEdge[bundleVertEdgesV.size()];
      bundleVertEdgesV.copyInto(bundleVertEdgesA);
      bundleVertEdgesV.removeAllElements();
      // Determine sub-areas
      int maxVal = 0;
      // - process horz. bundleHorzEdgesV
      for (int i = 0; i < bundleHorzEdgesA.length; i++) {
        ControlEdge edge = bundleHorzEdgesA[i];
        TableCell tblCell = (TableCell) edge.controlRef;
        if (edge.type == 1) {
          // above, height, below
          Bounds bounds = tblCell.tmplControl.getBounds();
          double top = bounds.y, bottom = bounds.y + bounds.height;
          tblCell.rowsAbove = calcControlsOnStrip(bundleVertEdgesA, 0, top);
          tblCell.rowsHeight = calcControlsOnStrip(bundleVertEdgesA, top, bottom);
          tblCell.rowsBelow = calcControlsOnStrip(bundleVertEdgesA, bottom, areaHeight);

          // correct the above information
          if (maxVal < tblCell.rowsAbove)
            maxVal = tblCell.rowsAbove;
          else
            tblCell.rowsAbove = maxVal;
        }
        else { // exit edge
          int rowsAbove = tblCell.rowsAbove + tblCell.rowsHeight;
          // correct grid rows number
          if (maxVal < rowsAbove)
            maxVal = rowsAbove;
        }
      }
      // Count the bundle's grid rows from the far end
      maxVal = 0;
      // This backward pass fills rowsBelow from rowsBelow sums; its resulting maximum becomes the
      // bundle's row count.
      for (int i = bundleHorzEdgesA.length; --i >= 0;) {
        ControlEdge edge = bundleHorzEdgesA[i];
        TableCell tblCell = (TableCell) edge.controlRef;
        if (edge.type == -1) {
          if (maxVal < tblCell.rowsBelow)
            maxVal = tblCell.rowsBelow;
          else
            tblCell.rowsBelow = maxVal;
        }
        else { // entry edge
          int rowsBelow = tblCell.rowsHeight + tblCell.rowsBelow;
          // correct grid rows number
          if (maxVal < rowsBelow)
            maxVal = rowsBelow;
        }
      }
      tblBundle.m_numRows = maxVal;
      // Areas that leave at the continue above add nothing to the offset.
      areaVertOffs += areaHeight;
    }

    // Columns are computed once over every area's cells, with strips running from 0 to pageWidth,
    // so all bundles share one column grid.
    edgeSorter.sort(allHorzEdgesV); // Horizontal allHorzEdgesV
    ControlEdge allHorzEdgesA[] = new ControlEdge[allHorzEdgesV.size()];
    allHorzEdgesV.copyInto(allHorzEdgesA);
    allHorzEdgesV.removeAllElements();
    edgeSorter.sort(allVertEdgesV); // Vertical allVertEdgesV
    ControlEdge allVertEdgesA[] = new ControlEdge[allVertEdgesV.size()];
    allVertEdgesV.copyInto(allVertEdgesA);
    allVertEdgesV.removeAllElements();
    // Determine grid columns of the cells
    int maxVal = 0;
    // - process vert. allVertEdgesV
    for (int i = 0; i < allVertEdgesA.length; i++) {
      ControlEdge edge = allVertEdgesA[i];
      TableCell tblCell = (TableCell) edge.controlRef;
      if (edge.type == 1) {
        // left, width, right
        Bounds bounds = tblCell.tmplControl.getBounds();
        double left = bounds.x, right = bounds.x + bounds.width;
        tblCell.colsBefore = calcControlsOnStrip(allHorzEdgesA, 0, left);
        tblCell.colsWidth = calcControlsOnStrip(allHorzEdgesA, left, right);
        tblCell.colsAfter = calcControlsOnStrip(allHorzEdgesA, right, pageWidth);
        // correct the before information
        if (maxVal < tblCell.colsBefore)
          maxVal = tblCell.colsBefore;
        else
          tblCell.colsBefore = maxVal;
      }
      else { //exit edge
        int colsBefore = tblCell.colsBefore + tblCell.colsWidth;
        // correct grid columns number
        if (maxVal < colsBefore)
          maxVal = colsBefore;
      }
    }
    // Correct colsAfter information
    maxVal = 0;
    for (int i = allVertEdgesA.length; --i >= 0;) {
      ControlEdge edge = allVertEdgesA[i];
      TableCell tblCell = (TableCell) edge.controlRef;
      if (edge.type == -1) {
        if (maxVal < tblCell.colsAfter)
          maxVal = tblCell.colsAfter;
        else
          tblCell.colsAfter = maxVal;
      }
      else { // entry edge
        int colsAfter = tblCell.colsWidth + tblCell.colsAfter;
        // correct grid columns number
        if (maxVal < colsAfter)
          maxVal = colsAfter;
      }
    }
    int numBundles = 0;
    // The array is sized for every area, but only its first numBundles slots are filled, in area
    // order.
    GnrTableBundle bundlesA[] = new GnrTableBundle[vectorAreas.size()];
    for (Enumeration en = vectorAreas.elements(); en.hasMoreElements();) {
      GnrArea gnrArea = (GnrArea) en.nextElement();
      GnrTableBundle tblBundle = gnrArea.m_tblBundle;
      if (tblBundle != null) {
        tblBundle.m_numCols = maxVal;
        tblBundle.initGrid();
        bundlesA[numBundles++] = tblBundle;
      }
    }
    // update table grid layout
    double xLeft = 0, xRight = 0;
    // For each cell that starts in col, xLeft is the running value, and xRight is xLeft plus the
    // control width. The next column starts at the largest xRight among cells that end in col.
    // Example: single-column cells 40 and 60 wide in column 0 put column 1 at 60.
    for (int col = 0; col < maxVal; col++) {
      double nextXleft = 0;
      for (int i = numBundles; --i >= 0;) {
        GnrTableBundle tblBundle = bundlesA[i];
        for (int row = tblBundle.m_numRows; --row >= 0;) {
          TableCell tblCell0 = tblBundle.m_grid[row][col];
          if (tblCell0.colsBefore == col) {
            tblCell0.xLeft = xLeft;
            if (tblCell0.tmplControl != null) // Not stub cell
              tblCell0.xRight = xLeft + tblCell0.tmplControl.getBounds().width;
          }
          if (tblCell0.colsBefore + tblCell0.colsWidth - 1 == col)
            if (tblCell0.xRight > nextXleft)
              nextXleft = tblCell0.xRight;
        }
      }
      xLeft = nextXleft;
    }
    double xTableRight = xLeft; // after the last column xLeft holds the table's right edge
    // Assign right edges and grid column widths, walking each row from the right
    table.m_gridColWidths = new double[maxVal];
    // Walking each row from the right, every cell's right edge becomes the left edge of the cell
    // after it, so the cells stretch to close the gaps; col steps back by each cell's colsWidth.
    for (int i = numBundles; --i >= 0;) {
      GnrTableBundle tblBundle = bundlesA[i];
      for (int row = tblBundle.m_numRows; --row >= 0;) {
        xRight = xTableRight;
        TableCell tblCell0;
        for (int col = maxVal - 1; col >= 0; col -= tblCell0.colsWidth) {
          tblCell0 = tblBundle.m_grid[row][col];
          tblCell0.xRight = xRight;
          xRight = tblCell0.xLeft;
          // Only single-column cells set a width, and later writes overwrite earlier ones, so the
          // first bundle's topmost such cell decides.
          if (tblCell0.colsWidth == 1)
            table.m_gridColWidths[col] = tblCell0.xRight - tblCell0.xLeft;
        }
      }
    }
    // The margin comes from the raw control x positions and does not depend on the grid xLeft
    // values, which start at 0.
    table.m_leftMargin = tableLeftMarg;
    table.m_width = tableRightMarg - tableLeftMarg;
    table.m_gridColNum = maxVal;
  }
}
