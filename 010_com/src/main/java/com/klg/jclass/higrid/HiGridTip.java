/*
 * Shows a tooltip that is a picture of the column header for the data row under the mouse. getTip
 * finds the cell at a point and calls drawTip, which decides whether a tip applies and paints the
 * row's header format into an offscreen image held by a JLabel; the returned point places the tip.
 * The image, icon, scratch header RowNode and preferred size are kept across calls and reused, and
 * dispose releases them.
 */
package com.klg.jclass.higrid;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

public class HiGridTip
    extends JToolTip
    implements Serializable {
  static final long serialVersionUID = -1935142391221415679L;

  //
  // HiGrid
  //

  protected HiGrid grid;

  //
  // Protected vars
  //

  protected JLabel label = null;
  /**
   * Not serialized; drawTip recreates it whenever it is null or its size differs from the header
   * being drawn.
   */
  protected transient Image panelImage = null;
  protected ImageIcon panelIcon = null;
  protected HeaderFormat currentHeaderFormat = null;
  /**
   * Shared with getPreferredSize; getTip zeroes it on every call and sets it to the label size
   * only when a tip was drawn.
   */
  protected Dimension preferredSize = null;
  /**
   * Scratch row reused by getHeaderRowNode, so each tip does not allocate a new node.
   */
  protected RowNode headerRowNode = null;

  //
  // Constructors
  //

  public HiGridTip(HiGrid grid)
  {
    this.grid = grid;
    preferredSize = new Dimension(1, 1);
    label = new JLabel();
    label.setOpaque(true);
    setLayout(new BorderLayout());
  }

  //
  // Public methods
  //

  public void dispose()
  {
    if (panelImage != null)
      panelImage.flush();
    panelImage = null;
    panelIcon = null;
    currentHeaderFormat = null;
    headerRowNode = null;
    label = null;
    removeAll();
    setLayout(null);
    setComponent(null);
    grid = null;
  }

  //
  // Protected methods
  //
  protected Point drawTip(Point pt, CellPosition cellPosition)
  {
    // Only record rows get a header tip; other row formats and the indicator column return null,
    // meaning no tip.
    if (! (cellPosition.getRowNode().getRowFormat() instanceof RecordFormat) || cellPosition.isIndicator()) {
      return null;
    }

    // For rows other than the top row, HeaderTipWalk walks from this row with the grid's header
    // tip display setting and decides whether the header should be shown.
    if (! grid.getTopRowNode().equals(cellPosition.getRowNode())) {
      HeaderTipWalk leButtPlugin = new HeaderTipWalk(grid.getTopRowNode(), cellPosition.getRowNode(),
          grid.getHeaderTipDisplay());
      grid.getRowTree().walk(cellPosition.getRowNode(), leButtPlugin);
      if (leButtPlugin.shouldDisplay() == false) {
        return null;
      }
    }

    RowNode headerRowNode = getHeaderRowNode(cellPosition);
    Rectangle clipRect = new Rectangle(0, 0, 0, 0);
    int x = 0, y = 0;

    // x places the tip in grid coordinates: shifted left by the horizontal scroll and right by the
    // indicator indent of this row's level.
    x -= grid.getHorizontalScrollbar().getValue();
    x += headerRowNode.getRowFormat().getIndicatorIndent(grid, headerRowNode.getFormatNode());

    Point tipPt = grid.getPointFromCellPosition(cellPosition);

    // The tip sits one header height above the cell's point.
    y = tipPt.y - headerRowNode.getHeight();

    Graphics g;

    HeaderFormat hf = headerRowNode.getFormatNode().getHeaderFormat();
    int dtWidth = grid.getGridArea().getSize().width;
    int formatWidth = hf.getDataWidth();

    // Clips the image to the visible grid width: scrolled by 30 gives x = -30, so a 500 wide
    // header in a 400 wide grid area gets width 430.
    if (x + formatWidth > dtWidth)
      formatWidth = dtWidth - x;
    int formatHeight = hf.getHeight();

    // Reuses the previous image when its size matches; otherwise flushes it before allocating a
    // new one.
    if ( (panelImage == null) || (panelImage.getWidth(null) != formatWidth) || (panelImage.getHeight(null) != formatHeight)) {
      if (panelImage != null)
        panelImage.flush();
      panelImage = grid.createImage(formatWidth, formatHeight);
    }

    if (panelImage != null) {
      g = panelImage.getGraphics();
      // drawCells updates clipRect, and its x is then used as the width for the clip and the
      // border.
      hf.drawCells(g, grid, headerRowNode, headerRowNode.getRowFormat().getDataFormats(), clipRect, clipRect);
      g.translate( -clipRect.x, 0);
      g.setClip(0, 0, clipRect.x, formatHeight);

      // Draw a border around the header.
      g.setColor(getBackground());
      g.drawRect(0, 0, clipRect.x - 2, formatHeight - 2);
      g.dispose();
      panelIcon = new ImageIcon(panelImage);
      label.setIcon(panelIcon);
    }
    // createImage can return null, for example when the grid is not displayable, and then no tip
    // is shown.
    return (panelImage != null) ? new Point(x, y) : null;
  }

  protected RowNode getHeaderRowNode(CellPosition cellPosition)
  {
    if (headerRowNode == null) {
      headerRowNode = new RowNode();
    }

    headerRowNode.setFormatNode(cellPosition.getRowNode().getFormatNode());
    headerRowNode.setRowFormat(cellPosition.getRowNode().getFormatNode().getHeaderFormat());

    return headerRowNode;
  }

  //
  // Public methods
  //

  public Dimension getPreferredSize()
  {
    return preferredSize;
  }

  public Point getTip(Point pt)
  {
    // Reset before each lookup so a point with no tip reports a zero preferred size and carries no
    // stale label.
    preferredSize.setSize(0, 0);
    removeAll();

    Point grids = null;

    // Find the cell under the given point
    CellPosition cp = grid.getCellPositionFromPoint(pt);
    if (cp == null || cp.getRowNode() == null || cp.getCellFormat() == null) {
      grid.getGridArea().setToolTipText(null);
      return null;
    }
    grids = drawTip(pt, cp);
    if (grids != null) {
      // Any non-null text keeps the grid area registered with Swing's tooltip manager so the tip
      // appears; the header image comes from the label added below.
      grid.getGridArea().setToolTipText("1");
      label.setSize(panelImage.getWidth(null), panelImage.getHeight(null));
      preferredSize.setSize(label.getSize());
      add(label);
    }
    else {
      grid.getGridArea().setToolTipText(null);
    }

    return grids;
  }
}
