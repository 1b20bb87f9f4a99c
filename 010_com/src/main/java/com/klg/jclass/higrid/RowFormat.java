/*
 * Describes the cell layout of one row type and paints rows from it. The layout is a list of
 * indicator cell formats and a list of data cell formats, and row height and width are derived
 * from their preferred sizes. When draw is given a real Graphics, it paints the level indent, the
 * tree connection lines, the indicator cells and then the data cells, and finally translates the
 * Graphics down by the row height so the next call paints the next row. When draw is given a
 * NullGraphics, it paints nothing and instead walks the rows to locate a cell, hit-test the mouse
 * or count the rows that fit. The draw and hit-test paths share the same indent and cell-width
 * arithmetic, so a change to one usually needs the same change in the other. Shared state includes
 * a cached preferred height, cleared by heightChanged, and printRectOffset, which draw seeds and
 * drawCells advances while printing.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.swing.JCBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellRendererPane;

/**
 * Several methods branch on instanceof checks against this object or the row's format, such as
 * RecordFormat and HeaderFormat, to choose where a cell's drawable value comes from.
 */
public abstract class RowFormat implements Serializable {
  static final long serialVersionUID = 7179966897087512288L;

  /**
   * Sentinel stored in height meaning no explicit height was set, so getHeight falls back to the
   * preferred height.
   */
  private static final int USE_DEFAULT_HEIGHT_VALUE = -1;

  // used to resize rows - tolerance for being within resizing area
  protected static final int ROW_SIZING_TOLERANCE = 8;

  /**
   * The column resizing tolerance.  This is the number of pixels on either 
   * side of a column divider (border) that must be hit in order for a column to be resized.
   */
  protected static final int COLUMN_SIZING_TOLERANCE = 4;
  
  /**
   * Constant used to signify a mixed or non existent font style.
   */
  public static final int MIXED_STYLE = -1;

  /**
   * Constant used to signify a mixed or non existent font size.
   */
  public static final int MIXED_SIZE = -1;

  /**
   * Constant used to signify mixed or non existent borders.
   * @see #getBorderStyle()
   */
  public static final int MIXED_BORDER_STYLES = -1;


  /**
   * Either an explicit pixel height set through setHeight or the sentinel -1.
   */
  private int height = USE_DEFAULT_HEIGHT_VALUE;

  /**
   * Set only through setWidth, normally from computeWidth as the sum of all indicator widths plus
   * the widths of the showing data cells.
   */
  private int width = 0;
  private boolean allowHeightSizing = true;
  /**
   * The owning format node, assigned through setParent.
   */
  private FormatNode parent = null;
  /**
   * Elements are cast to CellFormat everywhere they are read. The order matters because
   * grid.getIndicatorIndex looks indicators up by position in this vector.
   */
  private Vector indicatorFormats = new Vector();
  /**
   * The data cell formats, also cast to CellFormat. Hidden entries stay in the vector, so actual
   * and visible column indexes can differ.
   */
  private Vector dataFormats = new Vector();

  /**
   * Transient, so it is null after deserialization until setMetaData is called again.
   */
  private transient MetaDataModel metaData = null;

  // used in printing
  private int printRectOffset = 0;

  /**
   * A value of -1 means not yet computed. getPreferredHeight fills it lazily and heightChanged
   * resets it.
   */
  private int cachedPreferredHeight = -1;

  /**
   * A single static pane shared by every row format, used to paint component-based renderers
   * without adding them to the grid.
   */
  private static CellRendererPane rendererPane =
      new CellRendererPane();


  /**
   * Takes the tallest preferred total area among all indicator cells, whether showing or not, and
   * among the showing data cells only. A row with no cells yields 0.
   */
  protected int calculatePreferredHeight() {
    int height = 0;
    Rectangle cell;
    CellFormat cellFormat;
    Enumeration e = getIndicatorFormats().elements();
    while (e.hasMoreElements()) {
      cellFormat = (CellFormat)e.nextElement();
      cell = cellFormat.getPreferredTotalArea();
      height = Math.max(height, cell.height);
    }

    Enumeration dataEnum = getDataFormats().elements();
    while (dataEnum.hasMoreElements()) {
      cellFormat = (CellFormat)dataEnum.nextElement();
      if (cellFormat.isShowing()) {
        cell = cellFormat.getPreferredTotalArea();
        height = Math.max(height, cell.height);
      }
    }

    return height;
  }
  
  /**
   * mouse.y is already relative to this row's top, because nullDraw subtracts the heights of
   * earlier rows. For example, with a row height of 20 and mouse.y of 15 the offset is 5, which is
   * below 8, so the mouse counts as over the row divider.
   */
  protected void checkForRowResizing(NullGraphics nullgc, RowNode rowNode) {
	  int rowYOffset = rowNode.getHeight() - nullgc.mouse.y;
	  if (rowYOffset < ROW_SIZING_TOLERANCE) {
		  nullgc.overRowDivider = true;
		  nullgc.rowYOffset = rowYOffset;
	  }
  }


  /**
   * Calling getHeight fills the preferred-height cache when no explicit height is set, and the
   * width is then recomputed from the current cells.
   */
  protected void computeSize(Vector cells) {
    getHeight();
    computeWidth();
  }


  /**
   * Compute the width of a row - sum of all cell widths.
   */
    protected void computeWidth() {
    // Indicator widths are added whether or not the indicator is showing, while getDataWidth
    // counts only showing data cells.
    int width = 0;
    CellFormat cellFormat;
    Enumeration e = getIndicatorFormats().elements();
    while (e.hasMoreElements()) {
      cellFormat = (CellFormat)e.nextElement();
      width += cellFormat.getPreferredTotalArea().width;
    }
    width += getDataWidth();
    setWidth(width);
  }


  /**
   * With a null grid the cell keeps its default font and renderer and gets a fixed width of 20.
   */
  protected CellFormat createEditStatus(HiGrid grid) {
    EditStatusCellFormat cellFormat = new EditStatusCellFormat(grid); 
    cellFormat.setParent(this);

    if (grid != null) {
      cellFormat.setFont(grid.getFontMetrics(cellFormat.getFont()),
                          cellFormat.getFont());
      // Only the renderer class is stored. drawCells later asks lookupTable for an instance of
      // that class.
      cellFormat.setCellRenderer(grid.lookupTable.getEditStatusRenderer().getClass());
      cellFormat.setWidth(grid.getEditStatusWidth());
    } else {
      cellFormat.setWidth(20);
    }

    return cellFormat;
  }
  
  
  /**
   * The node format ends up at index 0 and the edit-status format at index 1. setIndicatorFormats
   * then recomputes the width and clears the cached height.
   */
  public void createIndicatorFormats(HiGrid grid) {
    Vector cellFormatVector = new Vector(2);
    cellFormatVector.addElement(createNodeFormat(grid));
    cellFormatVector.addElement(createEditStatus(grid));
    setIndicatorFormats(cellFormatVector);
  }
  
  
  /**
   * Mirrors createEditStatus but uses the grid's node renderer and node width, with the same
   * fallback width of 20 when there is no grid.
   */
  protected CellFormat createNodeFormat(HiGrid grid) {
    NodeCellFormat cellFormat = new NodeCellFormat(grid); 
    cellFormat.setParent(this);

    if (grid != null) {
      cellFormat.setFont(grid.getFontMetrics(cellFormat.getFont()),
                          cellFormat.getFont());
      cellFormat.setCellRenderer(grid.lookupTable.getNodeRenderer().getClass());
      cellFormat.setWidth(grid.getNodeWidth());
    } else {
      cellFormat.setWidth(20);
    }

    return cellFormat;
  }


  /**
   * Returns false to tell the caller to stop drawing rows, and true to continue. The Graphics is
   * expected to be translated so this row's top is at y = 0.
   */
  public boolean draw(Graphics gc, HiGrid grid, RowNode rowNode) {

    if (gc instanceof NullGraphics) {
      return nullDraw((NullGraphics)gc, grid, rowNode);
    }

    // Read before any setClip calls so the clip can be restored at the end.
    Rectangle originalClipRect = gc.getClipBounds();
    Rectangle rect, intersectRect;

    // clipping optimization
    // first check if the row is within the clipping rectangle
    if (-originalClipRect.y > originalClipRect.height) {
      // Since -y > height means y + height < 0, the clip ends above this row's top and the row
      // lies wholly below it. For example, a clip at y = -300 with height 200 stops drawing.
      return false;
    }

    // The horizontal test covers the indent and the row width, because cells are drawn to the
    // right of the indent.
    int initialLevelIndent =
        getInitialLevelIndent(grid, rowNode.getFormatNode());
    // check if x portion of clipping rectangle intersects this row
    rect = new Rectangle(0, 0,
                         initialLevelIndent + rowNode.getWidth(),
                         rowNode.getHeight());
    intersectRect = rect.intersection(originalClipRect);
    if (intersectRect.isEmpty()) {
      // A row outside the clip horizontally is skipped, but the Graphics is still moved down so
      // later rows stay aligned.
      nextRow(gc, grid, rowNode);
      return true;
    }

    grid.fireHiGridRepaintEvent(new HiGridRepaintEvent(
        grid, 1, rowNode, intersectRect));

    rect = new Rectangle(0, 0, 0, rowNode.getHeight());

    int nodeWidth = 0;

    // Width of one tree level, taken from the indicator that grid.getIndicatorIndex returns for
    // -10.
    nodeWidth = getNodeIndent(grid, rowNode.getRowFormat().getIndicatorFormats());

    RowNode node = rowNode;
    RowTree rowTree = grid.getRowTree();

    // used to draw folder
    boolean drawFolderIcons = true;
    boolean drawConnectionLines = true;
    boolean initialIndent = false;

    // Folder icons and connection lines are both off unless the grid draws folders and
    // connections.
    if (grid.isDrawingFoldersAndConnections()) {
      drawFolderIcons = true;
      drawConnectionLines = true;
    } else {
      drawFolderIcons = false;
      drawConnectionLines = false;
    }

    // Connection lines additionally need visible connections, and are never drawn on column pages
    // after the first when printing.
    if (grid.isConnectionsVisible() && drawFolderIcons &&
        !grid.isPrintingSubsequentColumnPages()) {
      drawConnectionLines = true;
    } else {
      drawConnectionLines = false;
    }

    // Only the first printed column page, or normal screen drawing, translates the Graphics by the
    // indent. Later pages keep the untranslated origin.
    if (!grid.isPrintingSubsequentColumnPages()) {
      initialIndent = true;
    }

    // we start off with indentation, that is, first column hierarchy data is
    // indented according to level
    rect.x += initialLevelIndent;
    int id = 0;

    // The step used to walk left one level per ancestor. When levels are not indented it is 0, so
    // every ancestor line falls at the same x.
    if (grid.isLevelIndented()) {
      id = nodeWidth;
    }

    // initial offset for drawing the next column
    // used when the row is not translated by the initial indent
    int initialOffset = 0;

    // check if the indented cell location is within clipping area
    if (rect.x >= intersectRect.x &&
        rect.x <= intersectRect.x + intersectRect.width) {
      // draw connection lines for all nodes above this node
      for (int i = 0; i < rowNode.getFormatNode().getIndent(); i++) {
        // The walk goes leftward one level per ancestor. For example, with indent 2 and nodeWidth
        // 16, rect.x goes from 32 to 16 to 0, and is then restored to 32 after the loop.
        rect.x -= id;
        gc.translate(rect.x, 0);

        // check to see if the parent node has sibling
        if (rowTree.getNextUncle(node) != null && drawConnectionLines) {
          // The line colour is the foreground of the parent row's indicator at the same lookup
          // key, -10.
          Vector indicators = ((RowNode)node.getParent()).getRowFormat().getIndicatorFormats();
          gc.setColor(((CellFormat)(indicators.elementAt(
                      grid.getIndicatorIndex(indicators,
                      -10)))).getForeground());
          gc.drawLine(nodeWidth / 2, 0, nodeWidth / 2, rowNode.getHeight());
        }
        node = (RowNode)node.getParent();
        // Each iteration undoes its own translation, so the Graphics is back at the row origin
        // after the loop.
        gc.translate( -rect.x, 0);
      }
      // set rect.x to be the correct place for begining data drawing
      rect.x += initialLevelIndent;
    }

    // now we are at the indent location where the folder is drawn

    if (initialIndent) {
      gc.translate(rect.x, 0);
    } else {
      // Without a translation, the offset is remembered so the final translate-back restores
      // exactly the amount drawCells added.
      initialOffset = rect.x;
    }

    // The y of the horizontal branch. For example, a row height of 21 gives 10.
    int middle = (rowNode.getHeight() - 1) / 2;
    // this will decide y of verticle line in tree structure
    boolean connect = true;
    // The vertical line runs the full height when another sibling follows, and stops at the middle
    // for the last child.
    if (drawConnectionLines) {
      if (rowNode.getNextSibling() == null) {
        connect = false;
      } else {
        connect = true;
      }
      Vector cells = rowNode.getRowFormat().getIndicatorFormats();

      // now draw verticle lines
      gc.setColor(((CellFormat)(cells.elementAt(
                  grid.getIndicatorIndex(cells, -10)))).
                  getForeground());
      gc.drawLine(nodeWidth / 2, 0, nodeWidth / 2,
                  connect ? rowNode.getHeight() : middle);

      // The horizontal branch runs from the column centre to its right edge, except for header
      // rows and null nodes.
      if (shouldConnect(rowNode)) {
        gc.drawLine(nodeWidth / 2, middle, nodeWidth, middle);
      }
    }

    // store offset of print area for grid clip rectangle
    if (grid.isPrinting()) {
      // Seeds printRectOffset with the starting x so that drawCells can work out which printed
      // column page each cell falls on.
      printRectOffset = rect.x;
    }

    if (drawFolderIcons) {
      // Indicators and data cells share rect, so rect.x and the Graphics translation carry on from
      // the indicators into the data cells.
      drawCells(gc, grid, rowNode, getIndicatorFormats(), rect, intersectRect);
    }

    // now draw data cells
    drawCells(gc, grid, rowNode, getDataFormats(), rect, intersectRect);


    // don't forget to tranlate back
    gc.translate( -rect.x + initialOffset, 0);
    gc.setClip(originalClipRect);

    // Moves the Graphics down by the row height, ready for the next row.
    nextRow(gc, grid, rowNode);

    return true;
  }


/**
 *  Draws the cells for a given row.
 *  Iterates over the cells, skipping hidden ones. For each visible cell,
 *  determines whether it lies within the clip area (or, when printing,
 *  within the current column page), fills in the background color and
 *  border, then gets the source data and draws it with the cell's renderer.
 */
  public void drawCells(Graphics gc, HiGrid grid,
                         RowNode rowNode,
                                   Vector cells,
                                   Rectangle rect,
                                   Rectangle intersectRect) {
    // Used for edit status, record data and summary values.
    DataTableModel dataTable = rowNode.getDataTableModel();

    int cellWidth = 0;
    boolean drawCell = false;
    // startColumn is the printed column page the current cell falls on, and columnIndex is the
    // page being printed.
    int startColumn = 0;
    int columnIndex = 0;
    if (grid.isPrinting()) {
      columnIndex = grid.getPrintColumnPageIndex();
    }

    JCCellRenderer renderer;
    Object drawable = null;
    Rectangle totalArea, drawingArea;
    Point p;

    CellFormat cellFormat;
    Enumeration e = cells.elements();
    while (e.hasMoreElements()) {
      cellFormat = (CellFormat)e.nextElement();
      if (cellFormat.isShowing()) {
        String name = cellFormat.getName();
        totalArea = cellFormat.getTotalArea();

        // Set the clipping for this cell. The clip rect will be the total
        // area for this cell.
        cellWidth = totalArea.width;
        // The clip is in coordinates already translated to this cell's left edge by earlier cells.
        gc.setClip(totalArea);

        if (grid.isPrinting()) {
          // Find out the width of the area we're printing on.
          // Then find out the start and end columns we'll be printing.
          // The start/end columns will change (column pagination) as we
          // callculate which cells to print and find the correct area
          // to apply the clip rect to.
          int printableWidth = grid.getPrintGrid().getPrintableWidth();
          int startWidth = startColumn * printableWidth;
          int endWidth = startWidth + printableWidth;

          // printRectOffset is the width of the area being printed on excluding
          // anything beyond this that may scroll into view.
          printRectOffset += cellWidth;

          drawCell = false;
          // Example with a printable width of 500 and page 1 being printed: offsets 230 and 430
          // fall on page 0 and are skipped. Offset 630 overflows, so it is clamped to 500,
          // startColumn becomes 1, the offset becomes 700 and that cell is drawn.
          if (printRectOffset > startWidth && printRectOffset <= endWidth) {
            if (startColumn == columnIndex) {
              drawCell = true;
            }
          } else if (printRectOffset > endWidth) {
            // Once a cell overflows the page being printed, the loop stops, so cells beyond it are
            // not drawn or translated.
            printRectOffset = endWidth;
            if (startColumn == columnIndex) {
              break;
            } else {
              startColumn++;
              printRectOffset += cellWidth;
              if (startColumn == columnIndex) {
                drawCell = true;
              }
            }
          }

          if (!drawCell) {
            // Skipping here also skips the rect.x and translation advance, so the first cell drawn
            // on the chosen page lands where drawing began.
            continue;
          }
        } // if (grid.isPrinting())
        else { // not printing
          // if cell rect intersects with clip rebCt then draw
          drawCell = (rect.x + cellWidth >= intersectRect.x &&
                      rect.x <= intersectRect.x + intersectRect.width);
        }

        if (drawCell) {
          renderer = grid.lookupTable.getCellRendererInstance(cellFormat.
                  getCellRenderer());

          // The default type stays in place unless record metadata supplies a column type for a
          // named, non-indicator cell.
          int type = 1005;
          if (rowNode.getRowFormat() instanceof RecordFormat) {
            if (name != null && !(cellFormat instanceof IndicatorCellFormat)) {
              MetaDataModel metaData;
              metaData = rowNode.getFormatNode().getRecordFormat().getMetaData();
              if (metaData != null) {
                try {
                  type = metaData.getJavaColumnType(name);
                } catch (Exception exception) {
                  // A failed type lookup does not stop drawing. At design time it only sets
                  // adviseClearAllFormats, and at run time it fires an error event.
                  if (JCEnvironment.isDesignTime()) {
                    grid.adviseClearAllFormats = true;
                  } else {
                    grid.fireHiGridErrorEvent(new
                        HiGridErrorEvent(grid, exception));
                  }
                }
              }
            }
          }

          drawable = null;

          if (cellFormat instanceof NodeCellFormat) {
            // If a node cell has a missing or wrong renderer, the grid's node renderer class is
            // stored and then instantiated.
            if (renderer == null ||
                !(renderer instanceof HiGridNodeRenderer)) {
              cellFormat.setCellRenderer(grid.lookupTable.getNodeRenderer().
                                         getClass());
              renderer = grid.lookupTable.getCellRendererInstance(cellFormat.
                  getCellRenderer());
            }
            if (renderer instanceof HiGridNodeRenderer) {
              // The drawable carries the row state and the folder icon the grid picks for that
              // state.
              int state = rowNode.getState();
              drawable = new NodeStatus(grid,
                                        state,
                                        grid.getFolderIcon(state));
            }
          } else if (cellFormat instanceof EditStatusCellFormat) {
            if (renderer == null ||
                !(renderer instanceof HiGridEditStatusRenderer)) {
                cellFormat.setCellRenderer(grid.lookupTable.getEditStatusRenderer().getClass());
                renderer = grid.lookupTable.getCellRendererInstance(cellFormat.getCellRenderer());
            }
            if (renderer instanceof HiGridEditStatusRenderer) {
              // Edit-status values exist only for record rows. Other rows pass a null drawable to
              // the renderer.
              if (this instanceof RecordFormat) {
                CellPosition currentCell = grid.getCurrentCell();
                // The row counts as current only when the grid's current cell is in this exact row
                // node.
                boolean isCurrentRow = (currentCell == null) ? false : currentCell.row == rowNode;
                drawable = new EditStatus(grid,
                                          dataTable.getRowStatus(rowNode.
                    getBookmark()),
                                          isCurrentRow,
                                          rowNode.
                    getBookmark());
              }
            }
          } else if (this instanceof RecordFormat) {
            try {
              // The value is looked up by bookmark and column name. On failure drawable stays
              // null, and at design time only adviseClearAllFormats is set, without an error
              // event.
              drawable = dataTable.getResultData(rowNode.getBookmark(), name);
            } catch (Exception e1) {
              if (JCEnvironment.isDesignTime()) {
                grid.adviseClearAllFormats = true;
              }
            }
          } else if (this instanceof HeaderFormat) {
            drawable = getHeaderLabel(grid, rowNode, cellFormat);
          } else {
            // The remaining row types take their value from the summary table held in the grid's
            // internal data for this data table.
            drawable = ( (SummaryDataTable)
                        ((HiGridInternalData)
                           dataTable.getInternalData(grid)).getDataTable()).
                getResultData(grid, dataTable, this, rowNode, name);
          }

          // fill background and border unless this is a node cell
          if (!(renderer instanceof HiGridNodeRenderer)) {
            // Node cells get neither a background fill nor a border, so the tree lines drawn
            // earlier stay visible under them.
            prepareDrawingArea(gc, cellFormat, totalArea, rowNode.isSelected());
          }

          p = cellFormat.getTranslationOffset();
          drawingArea = cellFormat.getDrawingArea();

          if (renderer instanceof JCLightCellRenderer) {
            // Light renderers draw directly into the Graphics, offset by the cell's translation
            // and clipped to its drawing area. The translation is then undone.
            gc.translate(p.x, p.y);
            // clip to reduced area ( clip portion of drawing - translate will
            // suffice for offset)
            gc.setClip(drawingArea);
            ( (JCLightCellRenderer) renderer).draw(gc,
                                                    cellFormat,
                                                    drawable,
                                                    rowNode.isSelected());
            gc.translate( -p.x, -p.y);
          } else if (renderer instanceof JCComponentCellRenderer) {
            Component component = ( (JCComponentCellRenderer) renderer).
                getRendererComponent(cellFormat, drawable,
                                     rowNode.isSelected());
            // Component renderers are painted through the shared pane at the translation offset
            // with the drawing-area size. The final true asks CellRendererPane to validate the
            // component first.
            rendererPane.paintComponent(gc,
                                        component,
                                        grid,
                                        p.x,
                                        p.y,
                                        drawingArea.width,
                                        drawingArea.height,
                                        true);
          } else {
            // Any other renderer kind, including a null renderer, aborts drawing with an
            // exception.
            throw new HiGridException("Bad cell renderer: " + renderer);
          }
        } // if (drawCell)

        // Only showing cells reach this point, so hidden cells add no width and no translation.
        rect.x += cellWidth;
        gc.translate(cellWidth, 0);
      }
    }

    // On the first page the total translation equals rect.x, so -rect.x is the row's left edge.
    // draw then restores the original clip anyway.
    gc.setClip( -rect.x, 0, rect.width, rect.height);
  }


  /**
   * Scans the cells for the one identical to nullgc.cell.format, by reference. It records that
   * cell's left x and its index, where the index counts hidden cells and x counts only showing
   * ones. Returns false and leaves nullgc unchanged when the cell is not found.
   */
  protected boolean findFromFormat(NullGraphics nullgc, Enumeration e,
                                    int x) {
    int columnIndex = 0;
    CellFormat cellFormat;

    while (e.hasMoreElements()) {
      cellFormat = (CellFormat)e.nextElement();
      if (cellFormat == nullgc.cell.format) {
        nullgc.cell.point.x = x;
        nullgc.cell.columnIndex = columnIndex;
        return true;
      }
      if (cellFormat.isShowing()) {
        x += cellFormat.getTotalArea().width;
      }
      columnIndex++;
    }
    return false;
  }
  
  
    /**
	 * Return the actual column index based on visible index - that takes into
	 * account hidden columns
	 */
	public int getActualColumnIndex(int visibleColumnIndex) {
		// Example with showing flags [true, false, true] and visible index 1: the loop reaches
		// actual index 2 before the count drops below 0, so it returns 2. An out-of-range visible
		// index gives size - 1, and an empty list gives -1.
		int actualIndex = -1;
		for (int i = 0; i < dataFormats.size(); i++) {
			actualIndex++;
			if (((CellFormat) dataFormats.elementAt(i)).isShowing()) {
				visibleColumnIndex--;
			}
			if (visibleColumnIndex < 0)
				break;
		}
		return actualIndex;
	}


  public boolean getAllowHeightSizing() {
    return allowHeightSizing;
  }


  /**
   * Returns the data cells' background only when all of them agree, and null when they differ or
   * there are no data cells. Indicator cells are not considered.
   */
  public Color getBackground() {
    Color color = null;

    CellFormat temp;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      if (color == null) {
        color = temp.getBackground();
      } else if (!color.equals(temp.getBackground())) {
        return null;
      }
    }
    return color;
  }


  /**
   * Get the border insets. If different between columns, using a default. If
   * there are no borders in the grid, uses a default instead of null.
   */
  public Insets getBorderInsets() {
    // Indicator and data cells are compared together. The first difference returns 2-pixel insets
    // on every side, and so does a row with no cells.
    Insets insets  = null;
    Insets defaultInsets = new Insets(2, 2, 2, 2);

    CellFormat temp;
    Enumeration e = getIndicatorFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      if (insets == null) {
        insets = temp.getBorderInsets();
      } else if (!insets.equals(temp.getBorderInsets())) {
        return defaultInsets;
      }
    }

    Enumeration dataEnum = getDataFormats().elements();
    while (dataEnum.hasMoreElements()) {
      temp = (CellFormat)dataEnum.nextElement();
      if (insets == null) {
        insets = temp.getBorderInsets();
      } else if (!insets.equals(temp.getBorderInsets())) {
        return defaultInsets;
      }
    }

    if (insets == null) {
      insets = defaultInsets;
    }

    return insets;
  }


  /**
   * Get the border style. If different between columns, return MIXED_BORDER_STYLES.
   */
  public int getBorderStyle() {
    // -1 is both the starting value and the mixed result, so the first cell's style is adopted and
    // any later difference returns mixed.
    int style = MIXED_BORDER_STYLES;
    CellFormat temp;

    Enumeration e = getIndicatorFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      if (style == MIXED_BORDER_STYLES) {
        style = temp.getBorderStyle();
      } else if (style != temp.getBorderStyle()) {
        return MIXED_BORDER_STYLES;
      }
    }

    Enumeration dataEnum = getDataFormats().elements();
    while (dataEnum.hasMoreElements()) {
      temp = (CellFormat)dataEnum.nextElement();
      if (style == MIXED_BORDER_STYLES) {
        style = temp.getBorderStyle();
      } else if (style != temp.getBorderStyle()) {
        return MIXED_BORDER_STYLES;
      }
    }
    return style;
  }


  public Vector getDataFormats() {
    return dataFormats;
  }

  /**
   * Only showing cells count, using their preferred total width.
   */
  protected int getDataWidth() {
    int width = 0;
    CellFormat cellFormat;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      cellFormat = (CellFormat)e.nextElement();
      if (cellFormat.isShowing()) {
        width += cellFormat.getPreferredTotalArea().width;
      }
    }
    return width;
  }


  /**
   * Returns -1 for non-record formats, for an empty list and when every data cell is hidden.
   */
  protected int getFirstVisibleCell() {
    if (!(this instanceof RecordFormat) || dataFormats.isEmpty()) {
      return -1;
    }
    int limit = dataFormats.size() - 1;
    for (int index = 0; index <= limit; index++) {
      if ( ( (CellFormat) dataFormats.elementAt(index)).isShowing()) {
        return index;
      }
    }
    return -1;
  }


  /**
   * Returns the font name shared by all data cells, or null when they differ or there are none.
   */
  public String getFontName() {
    String name = null;

    CellFormat temp;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      if (name == null) {
        name = temp.getFont().getName();
      } else if (!name.equals(temp.getFont().getName())) {
        return null;
      }
    }
    return name;
  }


  /**
   * Returns the shared font size, or MIXED_SIZE when sizes differ or there are no data cells.
   */
  public int getFontSize() {
    int size = MIXED_SIZE;

    CellFormat temp;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      if (size == MIXED_SIZE) {
        size = temp.getFont().getSize();
      } else if (size != temp.getFont().getSize()) {
        return MIXED_SIZE;
      }
    }
    return size;
  }


  /**
   * Returns the shared font style, or MIXED_STYLE when styles differ or there are no data cells.
   */
  public int getFontStyle() {
    int style = MIXED_STYLE;

    CellFormat temp;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      if (style == MIXED_STYLE) {
        style = temp.getFont().getStyle();
      } else if (style != temp.getFont().getStyle()) {
        return MIXED_STYLE;
      }
    }
    return style;
  }


  /**
   * Returns the data cells' shared foreground, or null when they differ or there are none.
   */
  public Color getForeground() {
    Color color = null;

    CellFormat temp;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      if (color == null) {
        color = temp.getForeground();
      } else if (!color.equals(temp.getForeground())) {
        return null;
      }
    }
    return color;
  }

  public Object getHeaderLabel(HiGrid grid, RowNode rowNode,
                             CellFormat cellFormat) {
    SortLabel sortLabel = null;

    String columnName = cellFormat.getName();
    String columnText = cellFormat.getText();
    int direction = 0;

    // The sort direction stays 0 unless the row's data table has sort data whose column name
    // matches this cell's name.
    if (rowNode.getDataTableModel() != null) {
      HiGridInternalData internalData;
      internalData = (HiGridInternalData)rowNode.getDataTableModel().getInternalData(grid);
      if (internalData != null) {
        SortData sortData = internalData.getSortData();
        if ( (sortData != null) &&
            (sortData.getColumnName().compareTo(columnName) == 0)) {
          direction = sortData.getDirection();
        }
      }
    }

    sortLabel = new SortLabel(columnText, direction);
    return sortLabel;
  }


  /**
   * An explicit height wins; otherwise the cached preferred height is used.
   */
  public int getHeight() {
    if (height == USE_DEFAULT_HEIGHT_VALUE) {
      return getPreferredHeight();
    }

    return height;
  }

  public Vector getIndicatorFormats() {
    return indicatorFormats;
  }
  
  public int getIndicatorIndent(HiGrid grid, FormatNode node) {
    // The node width comes from the record format of the given node, not from this row's own
    // indicators.
    int nodeWidth = getNodeIndent(grid, node.
                                  getRecordFormat().getIndicatorFormats());

    int indentCount = grid.isLevelIndented() ? node.getIndent() : 0;
    // For example, indent 2 and nodeWidth 16 give 48. Adding a showing indicator of width 20 found
    // for -11 gives 68.
    int indent = (indentCount + 1) * nodeWidth;

    int index = grid.getIndicatorIndex(indicatorFormats, -11);
    if (index != -1) {
      CellFormat cellFormat  = (CellFormat)indicatorFormats.elementAt(index);
      if (cellFormat.isShowing()) {
        indent += cellFormat.getTotalArea().width;
      }
    }

    return indent;
  }


  /**
   * For example, indent 3 and nodeWidth 16 give 48. Without level indentation the indent is always
   * 0.
   */
  public int getInitialLevelIndent(HiGrid grid, FormatNode node) {
    int nodeWidth;
    if (grid.isLevelIndented()) {
      nodeWidth = getNodeIndent(grid, node.
                                getRecordFormat().getIndicatorFormats());
      return node.getIndent() * nodeWidth;
    }
    return 0;
  }
  
  
  /**
   * Same rules as getFirstVisibleCell, but scanning from the end.
   */
  protected int getLastVisibleCell() {
    if (!(this instanceof RecordFormat) || dataFormats.isEmpty()) {
      return -1;
    }
    for (int index = dataFormats.size() - 1; index >= 0; index--) {
      if ( ( (CellFormat) dataFormats.elementAt(index)).isShowing()) {
        return index;
      }
    }
    return -1;
  }
  
  public MetaDataModel getMetaData() {
    return metaData;
  }


  /**
   * Get the width of the indicator that holds the folder icons.
   */
  protected int getNodeIndent(HiGrid grid, Vector indicatorFormats) {
    // grid.getIndicatorIndex must find an entry, because Vector.elementAt(-1) throws.
    int index = grid.getIndicatorIndex(indicatorFormats, -10);

    CellFormat nodeFormat = ( (CellFormat) indicatorFormats.elementAt(index));
    // For example, a width of 16, borders of 2 on each side and margins of 1 on each side give 22.
    int nodeIndent = nodeFormat.getWidth() +
                                nodeFormat.getBorderInsets().left +
                                nodeFormat.getBorderInsets().right +
                                nodeFormat.getMarginInsets().left +
                                nodeFormat.getMarginInsets().right;
    return nodeIndent;
  }


  protected FormatNode getParent() {
    return parent;
  }


  /**
   * Get the preferred height of the row. This is the biggest of the 
   * preferred heights of each cell in the row.
   */
    public int getPreferredHeight() {
    // Computed once and reused until heightChanged clears the cache.
    if (cachedPreferredHeight == -1) {
      cachedPreferredHeight = calculatePreferredHeight();
    }
    return cachedPreferredHeight;
  }


/**
   *  Gets the total width of the row that will be printed out, based
   *  on the width of the print area.
   */
  protected int getTotalPrintWidth(HiGrid grid, FormatNode node, int printableWidth) {
    // Simulates column pagination. Each time a cell would overflow the page, a full page width is
    // added and the cell starts the next page. For example, with a printable width of 500 and
    // cells of 300, 300 and 100, the result is 500 plus 400, which is 900. Indicators count only
    // when the grid draws folders and connections.
    int initialLevelIndent = getInitialLevelIndent(grid, node);
    int printWidth = initialLevelIndent;
    int totalPrintWidth = 0;
    int width = 0;

    if (grid.isDrawingFoldersAndConnections()) {
      CellFormat cellFormat;
      Enumeration e = getIndicatorFormats().elements();
      while (e.hasMoreElements()) {
        cellFormat = (CellFormat)e.nextElement();
        width = cellFormat.getPreferredTotalArea().width;
        if ( (printWidth + width) > printableWidth) {
          totalPrintWidth += printableWidth;
          printWidth = width; //get new width
        } else {
          printWidth += width;
        }
      }
    }

    CellFormat cellFormat;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      cellFormat = (CellFormat)e.nextElement();
      if (cellFormat.isShowing()) {
        width = cellFormat.getPreferredTotalArea().width;
        if ( (printWidth + width) > printableWidth) {
          totalPrintWidth += printableWidth;
          printWidth = width; //get new width
        } else {
          printWidth += width;
        }
      }
    }
    totalPrintWidth += printWidth;
    return totalPrintWidth;
  }


  protected int getTotalWidth(HiGrid grid, FormatNode node) {
    // Recomputes the width first so that changes to cells or visibility are reflected.
    computeWidth();
    return getInitialLevelIndent(grid, node) + getWidth();
  }


    /**
	 * Get the number of visible columns in a row
	 */
	public int getVisibleColumnCount() {
		// Counts only data cells whose format is showing.
		int visibleCount = 0;
		for (int i = 0; i < dataFormats.size(); i++) {
			if (((CellFormat) dataFormats.elementAt(i)).isShowing()) {
				visibleCount++;
			}
		}
		return visibleCount;
	}


	/**
	 * Return the visible column index based on actual column index - that takes
	 * into account hidden columns
	 */
	public int getVisibleColumnIndex(int actualColumnIndex) {
		// Example with showing flags [true, false, true]: actual index 1 stops at i = 1 with
		// visibleIndex 0. A hidden column therefore maps to the visible column before it, or to -1
		// when there is none before it.
		int visibleIndex = -1;
		for (int i = 0; i < dataFormats.size(); i++) {
			if (((CellFormat) dataFormats.elementAt(i)).isShowing()) {
				visibleIndex++;
			}
			if (i >= actualColumnIndex)
				break;
		}
		return visibleIndex;
	}


  public int getWidth() {
    return width;
  }


  protected void getXPosition(NullGraphics nullgc, HiGrid grid, RowNode rowNode,
                              int operation) {
    // isIndicator is reset first, so a null row or a cell that is not found reports a
    // non-indicator.
    nullgc.cell.isIndicator = false;
    if (rowNode == null) {
      return;
    }
    int x = getInitialLevelIndent(grid, rowNode.getFormatNode());

    Enumeration e;
    e = getIndicatorFormats().elements();

    // For operation 2 only the indicators are searched, starting at the level indent.
    if (operation == 2) {
      if (findFromFormat(nullgc, e, x)) {
        nullgc.cell.isIndicator = true;
      }
    }
    else if (operation == 1) {
        // For operation 1 the x position is moved past the showing indicators, and the data cells
        // are searched from there.
        int columnIndex = 0;
        CellFormat cellFormat;

        while (e.hasMoreElements()) {
          cellFormat = (CellFormat)e.nextElement();
          if (cellFormat.isShowing()) {
            x += cellFormat.getTotalArea().width;
          }
          columnIndex++;
        }

        e = getDataFormats().elements();
        findFromFormat(nullgc, e, x);
    }
  }


  /**
   * Clearing the cache first means that, with the sentinel height, cells see the freshly
   * recalculated preferred height when they are notified.
   */
  protected void heightChanged() {
    cachedPreferredHeight = -1;
    setHeight(height);
  }


  protected void hitTest(NullGraphics nullgc, HiGrid grid, RowNode rowNode) {
    // cellLocation ends up as 1 for an indicator hit, 2 for a data-cell hit and 0 otherwise.
    nullgc.cellLocation = 0;
    nullgc.cell.isIndicator = false;
    if (rowNode == null) {
      return;
    }
    Vector cells;
    int x = getInitialLevelIndent(grid, rowNode.getFormatNode());

    // indicators
    cells = getIndicatorFormats();
    // A result of -1 means an indicator or its divider was hit. Otherwise the result is the x
    // where the data cells begin.
    x = hitTestWithinRow(nullgc, grid, rowNode, cells, x);
    if (x == -1) {
      nullgc.cellLocation = 1;
      nullgc.cell.isIndicator = true;

      // check to see if this is an indicator column
      // if it is the node indicator then set over folder
      if (nullgc.cell.columnIndex == grid.getIndicatorIndex(rowNode.getFormatNode(),
          -10)) {
        if (rowNode.getRowFormat() instanceof RecordFormat) {
          // The folder flag is set only for record rows.
          nullgc.overFolderIcon = true;
        }
      } else if (nullgc.cell.columnIndex == grid.getIndicatorIndex(rowNode.getFormatNode(),
              -11)) {
        // Only the indicator found by grid.getIndicatorIndex for -11 checks for row resizing
        // within the indicators.
        checkForRowResizing(nullgc, rowNode);
      }

    } else { // data cells
      cells = getDataFormats();
      x = hitTestWithinRow(nullgc, grid, rowNode, cells, x);
      if (x == -1) {
        nullgc.cellLocation = 2;
        // check to see if we are allowed to resize rows
        if (grid.isRowHeightResizingAll()) {
          // Data cells allow row resizing only when the grid enables it for all rows.
          checkForRowResizing(nullgc, rowNode);
        }

      }
    }
  }


  protected int hitTestWithinRow(NullGraphics nullgc, HiGrid grid, RowNode rowNode,
                                  Vector cells, int x) {
    boolean found  = false;

    CellFormat cell;
    int columnX;

    Enumeration e = cells.elements();
    int i = 0;
    // The scan stops once the mouse is left of the current x or a hit has been recorded.
    while (e.hasMoreElements() && nullgc.mouse.x >= x && !found) {
      cell = (CellFormat)e.nextElement();
      if (cell.isShowing()) {
        columnX = x + cell.getTotalArea().width;
        // A cell is hit when the mouse is in the half-open span [x, columnX).
        if (nullgc.mouse.x >= x && nullgc.mouse.x < columnX) {
          boolean overColumnDivider  = nullgc.overColumnDivider;
          nullgc.cell.format = cell;
          nullgc.cell.point.x = x;
          nullgc.cell.columnIndex = i;
          found = true;
        }
        // allow user to change the column width
        if (nullgc.mouse.x >= ( (columnX) - COLUMN_SIZING_TOLERANCE) &&
            nullgc.mouse.x <= ( (columnX) + COLUMN_SIZING_TOLERANCE)) {
          nullgc.overColumnDivider = true;
          nullgc.columnX = columnX;
          nullgc.columnIndex = i;
          nullgc.resizeFormat = cell;
          found = true;
        }
        x += cell.getTotalArea().width;
      }

      // i counts hidden cells too, so recorded indexes are actual indexes.
      i++;
    }

    // Returns -1 on a hit, or the x just past the last examined cell so the next cell group can
    // continue from it.
    if (found) {
      x = -1;
    }

    return x;
  }


  public boolean isShowing() {
    // Row formats are always treated as showing, and setShowing has no effect.
    return true;
  }


  protected void nextRow(Graphics gc, HiGrid grid, RowNode rowNode) {
    // A NullGraphics accumulates row heights instead of translating the Graphics.
    if (gc instanceof NullGraphics) {
      NullGraphics nullgc = (NullGraphics)gc;
      if (nullgc.cell != null) {
        nullgc.cell.point.y += rowNode.getHeight();
      }
      // keeping track of total height of rows in grid area
      // used in displays to figure out when to stop
      nullgc.gridAreaRowsHeight += rowNode.getHeight();
    } else {
      gc.translate(0, rowNode.getHeight());
    }
  }


  protected boolean nullDraw(NullGraphics nullgc, HiGrid grid, RowNode rowNode) {
    // Once the rows counted so far are taller than the grid area, or the operation has finished,
    // false stops the row walk.
    if (nullgc.gridAreaRowsHeight > nullgc.gridAreaHeight) {
      return false;
    }
    if (nullgc.finishedOperation) {
      return false;
    }
    // For example, with 180 pixels of rows so far, a 30-pixel row and a 200-pixel area, the row is
    // not fully visible.
    nullgc.fullyVisible = (nullgc.gridAreaRowsHeight + rowNode.getHeight() <=
                           nullgc.gridAreaHeight);

    switch (nullgc.operation) {
      case 1:
      case 2:
        // The x position is computed only when the walk reaches the target row.
        if (nullgc.cell.row == rowNode) {
          getXPosition(nullgc, grid, rowNode, nullgc.operation);

          nullgc.cell.row = rowNode;
          nullgc.finishedOperation = true;
        }
        break;
      case 3:
        int heightRowNode = rowNode.getHeight();
        // mouse.y is made row-relative by removing each passed row's height. For example, 45 with
        // 20-pixel rows becomes 25, then 5, and the third row is hit.
        if (nullgc.mouse.y >= heightRowNode) {
          nullgc.mouse.y -= heightRowNode;
        }
        else {
          nullgc.cell.row = rowNode;
          hitTest(nullgc, grid, nullgc.cell.row);
          nullgc.finishedOperation = true;
        }
        break;
    case 4:
      // Counts fully visible rows and stops at the first row that is only partly visible.
      if (nullgc.fullyVisible) {
        nullgc.numberOfGridAreaRows++;
      } else {
        nullgc.finishedOperation = true;
      }
    }

    // A finished operation does not add the current row's height, so point.y stays at that row's
    // top.
    if (!nullgc.finishedOperation) {
      nextRow(nullgc, grid, rowNode);
    }
    return true;
  }


  // fills cell with background color and draws border
  public static void prepareDrawingArea(Graphics gc,
                                         CellFormat cellFormat,
                                         Rectangle totalArea,
                                         boolean selected) {
    // Fills the whole cell with the normal or selected background, then draws the border in the
    // foreground colour, using the left inset as the border width.
    Color background = (selected ? cellFormat.getSelectedBackground() :
                        cellFormat.getBackground());
    gc.setColor(background);
    gc.fillRect(0, 0, totalArea.width, totalArea.height);

    // set color
    gc.setColor(cellFormat.getForeground());
    JCBorder.draw(gc,
                  cellFormat.getBorderStyle(),
                  cellFormat.getBorderInsets().left,
                  0,
                  0,
                  totalArea.width,
                  totalArea.height,
                  background,
                  cellFormat.getForeground());
  }


  public void setAllowHeightSizing(boolean allow) {
    allowHeightSizing = allow;
  }


  public void setBackground(Color color) {
    // A null colour is ignored, and only data cells are changed.
    if (color != null) {
      CellFormat cellFormat;
      Enumeration e = getDataFormats().elements();
      while (e.hasMoreElements()) {
        cellFormat = (CellFormat)e.nextElement();
        cellFormat.setBackground(color);
      }
    }
  }


  /**
   * Sets the insets (border widths) for the row.
   * @param insets The insets.
   */
  public void setBorderInsets(Insets insets) {
    // Applies the same insets to every indicator and data cell.
    CellFormat temp;
    Enumeration e = getIndicatorFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      temp.setBorderInsets(insets);
    }

    Enumeration dataEnum = getDataFormats().elements();
    while (dataEnum.hasMoreElements()) {
      temp = (CellFormat)dataEnum.nextElement();
      temp.setBorderInsets(insets);
    }
  }


  /**
   * Sets the border style of all indicator and data cells in the row.
   * @param style The border style.
   */
  public void setBorderStyle(int style) {
    CellFormat temp;
    Enumeration e = getIndicatorFormats().elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      temp.setBorderStyle(style);
    }

    Enumeration dataEnum = getDataFormats().elements();
    while (dataEnum.hasMoreElements()) {
      temp = (CellFormat)dataEnum.nextElement();
      temp.setBorderStyle(style);
    }
  }


  /**
   * Copies the attributes of the specified CellStyleModel to all the indicator and
   * data cells in the row.
   * @param style The CellStyleModel.
   */
  public void setCellStyle(CellStyleModel style) {
    setIndicatorCellStyle(style);
    setDataCellStyle(style);
  }


  /**
   * Copies the style attributes into each cell in the given vector.
   */
  protected void setCellStyle(CellStyleModel style, Vector v) {
    CellFormat temp;
    Enumeration e = v.elements();
    while (e.hasMoreElements()) {
      temp = (CellFormat)e.nextElement();
      temp.copyFromCellStyle(style);
    }
  }


  /**
   * Every data cell, hidden or not, gets the same width.
   */
  protected void setCellWidths(int newWidth) {
    CellFormat cell;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      cell = (CellFormat)e.nextElement();
      cell.setWidth(newWidth, true);
    }
  }
  
  
  public void setDataCellStyle(CellStyleModel style) {
    setCellStyle(style, getDataFormats());
  }


  /**
   * Replaces the vector, recomputes the width and clears the cached height, so new cells affect
   * layout immediately.
   */
  public void setDataFormats(Vector formats) {
    dataFormats = formats;
    computeSize(dataFormats);
    heightChanged();
  }


  public void setFont(String name, int style, int size, FontMetrics fm) {
    // When every part is mixed, nothing changes.
    if (name == null && style == MIXED_STYLE && size == MIXED_SIZE) {
      return;
    }

    Font oneFont = null;

    // When all three parts are given, one shared font is built. Otherwise each cell keeps its own
    // values for the mixed parts. For example, with a null name, bold style and a mixed size, each
    // cell becomes bold but keeps its name and size.
    if ( (name != null) && (style != MIXED_STYLE) && (size != MIXED_SIZE)) {
      oneFont = new Font(name, style, size);
    }

    CellFormat cellFormat;
    Enumeration e = getDataFormats().elements();
    while (e.hasMoreElements()) {
      cellFormat = (CellFormat)e.nextElement();
      if (oneFont != null) {
        cellFormat.setFont(fm, oneFont);
      } else {
        cellFormat.setFont(fm,
                           new Font(name == null ? cellFormat.getFont().
                                    getName() : name,
                                    style == MIXED_STYLE ? cellFormat.getFont().
                                    getStyle() : style,
                                    size == MIXED_SIZE ? cellFormat.getFont().
                                    getSize() : size));
      }
    }
  }


  public void setForeground(Color color) {
    // A null colour is ignored, and only data cells are changed.
    if (color != null) {
      CellFormat cellFormat;
      Enumeration e = getDataFormats().elements();
      while (e.hasMoreElements()) {
        cellFormat = (CellFormat)e.nextElement();
        cellFormat.setForeground(color);
      }
    }
  }


  public void setHeight(int height) {
    // Passing -1 returns the row to its preferred height. Every cell is notified either way.
    this.height = height;
    CellFormat cellFormat;
    Enumeration e = getIndicatorFormats().elements();
    while (e.hasMoreElements()) {
      cellFormat = (CellFormat)e.nextElement();
      cellFormat.rowHeightChanged();
    }

    Enumeration dataEnum = getDataFormats().elements();
    while (dataEnum.hasMoreElements()) {
      cellFormat = (CellFormat)dataEnum.nextElement();
      cellFormat.rowHeightChanged();
    }
  }
  
  
  /**
   * Copies the attributes of the specified CellStyleModel to all the indicator cells in the row.
   * @param style The CellStyleModel.
   */
  public void setIndicatorCellStyle(CellStyleModel style) {
    // Copies the style to the indicator cells only.
    setCellStyle(style, getIndicatorFormats());
  }


  public void setIndicatorFormats(Vector formats) {
    // Recomputes the width and clears the cached height, just like setDataFormats.
    indicatorFormats = formats;
    computeSize(indicatorFormats);
    heightChanged();
  }


  public void setMetaData(MetaDataModel metaData) {
    // Needed again after deserialization, because the field is transient.
    this.metaData = metaData;
  }


  protected void setParent(FormatNode parent) {
    // Set by createNodeFormat and createEditStatus callers through the owning node.
    this.parent = parent;
  }

  /**
   * Ignored for RowFormat, because it is always visible.
   * @param showing
   */
  public void setShowing(boolean showing) {
  }

  protected void setWidth(int width) {
    // Normally called from computeWidth.
    this.width = width;
  }


  /**
   * Determines whether a horizontal connection line is drawn to the rowNode.
   * @param rowNode
   * @return false if the rowNode is null or a header row, true otherwise.
   */
  protected boolean shouldConnect(RowNode rowNode) {
    // Only null rows and header rows get no horizontal branch.
    if (rowNode == null) {
      return false;
    } else if (rowNode.getRowFormat() instanceof HeaderFormat) {
      return false;
    } else {
      return true;
    }
  }
}
