package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtSummaryEntry;

import java.awt.Color;
import java.awt.Graphics;

/**
 * This diagram entry is a DjtSummaryEntry which appears as a task in
 * the diagram.
 * <p>
 * Title:       DjtTaskEntry<br>
 * Description: This diagram entry is a DjtSummaryEntry which appears as a task in the
 * diagram.
 */
public class DjtTaskEntry extends DjtSummaryEntry
{
  /**
   * Holds the X coordinates.
   */
  private int[] xx = new int[6];

  /**
   * Holds the Y coordinates.
   */
  private int[] yy = new int[6];

  /**
   * Flag for backdrop display
   */
  private boolean showShadow = false;

  /**
   * Defines the gap for the task backdrop
   */
  public static int backdropGap = 3;

  /**
   * Creates a new empty summary entry.
   */
  public DjtTaskEntry()
  {
    this(null, null, false);
  }

  /**
   * Creates a new empty summary entry with the specified text.
   * @param text this entry's text.
   */
  public DjtTaskEntry(String text)
  {
    this(text, null, false);
  }

  /**
   * Creates a new summary entry with the specified text and the
   * specified children.
   * @param text this entry's text.
   * @param children the children's entries.
   */
  public DjtTaskEntry(String text, DjtDiagramEntry[] children)
  {
    this(text, children, false);
  }

  /**
   * Creates a new summary entry with the specified text, the
   * specified children and the specified 'open' flag.
   * @param text the entry's text.
   * @param children the children's entries.
   * @param open is the summary open?
   */
  public DjtTaskEntry(String text, DjtDiagramEntry[] children, boolean open)
  {
    // The foreground is cleared so paintIt falls back to the selection or black outline, and the
    // black background fills the bar.
    super(text, children, open);

    //
    // make it appear as a task
    //
    setForeground(null);
    setBackground(Color.black);
  }

  /**
   * Creates a new summary entry with the specified children.
   * @param children the children's entries.
   */
  public DjtTaskEntry(DjtDiagramEntry children[])
  {
    this(null, children, false);
  }

  /**
   * Creates a new summary entry with the specified children and
   * the specified 'open' flag.
   * @param children the children's entries.
   * @param open is the summary open?
   */
  public DjtTaskEntry(DjtDiagramEntry children[], boolean open)
  {
    this(null, children, open);
  }

  /**
   * This method paints this entry's content.
   * @param g the graphics context.
   * @param xStart the starting X coordinate.
   * @param yStart the starting Y coordinate.
   * @param width the width.
   * @param height the height.
   */
  protected void paintContent(Graphics g, int xStart, int yStart, int width,
    int height)
  {
    paintIt(g, xStart, yStart, width, height, false);
  }

  /**
   * This method paints this entry's highlight.
   * @param g the graphics context.
   * @param xStart the starting X coordinate.
   * @param yStart the starting Y coordinate.
   * @param width the width.
   * @param height the height.
   */
  protected void paintHighlight(Graphics g, int xStart, int yStart, int width,
    int height)
  {
    paintIt(g, xStart, yStart, width, height, true);
  }

  /**
   * This method paints the content or the highlight. This is done by
   * the flag 'highlight'. If this is true, then this entry's highlight is painted.
   * If it is false, then this entry's content is painted.
   * @param g the graphics context.
   * @param xStart the starting X coordinate.
   * @param yStart the starting Y coordinate.
   * @param width the width.
   * @param height the height.
   * @param highlight paint the highlight or the content?
   */
  protected void paintIt(Graphics g, int xStart, int yStart, int width, int height, boolean highlight)
  {

    // yMiddle is the vertical centre of the row; for yStart 20 and height 16 it is 28, and the bar
    // is drawn around it.
    int yMiddle = yStart + height / 2;        // get the middle of the y axis
    // The bar is at most 9 pixels high and leaves at least one pixel above and below in short
    // rows; height 16 gives 9, height 8 gives 6.
    int taskHeight = Math.min(9, height - 2); // calculate the height
    int startX = timeLine.getTimeUnitStart(getStartUnit());
    int endX = timeLine.getTimeUnitEnd(getEndUnit());

    // Half the bar height less one; for taskHeight 9 this is 3, so the top edge is at yMiddle - 3
    // and the pointed ends reach yMiddle + 7.
    int yExtracted = taskHeight / 2 - 1;
    //
    // shadow requested ?
    //
    if (showShadow)
    {
      //
      // paint shadow
      //
      g.setColor(diagram.getDiagramPanel().getBackground().darker());
      // The shadow is the same six-point outline shifted right and down by backdropGap, drawn
      // first so the bar paints over it.
      int sxs = startX + backdropGap;
      int sxe = endX + backdropGap;
      int sym = yMiddle + backdropGap;
      // The xx and yy arrays are shared by shadow and bar, so the shadow has to be filled before
      // they are overwritten below.
      xx[0] = sxs;
      yy[0] = sym - yExtracted;
      xx[1] = sxe;
      yy[1] = yy[0];
      xx[2] = sxe;
      yy[2] = sym + yExtracted + 4;
      xx[3] = sxe - 4;
      yy[3] = sym + yExtracted;
      xx[4] = sxs + 4;
      yy[4] = yy[3];
      xx[5] = sxs;
      yy[5] = yy[2];
      g.fillPolygon(xx, yy, 6);
    }
    // Outline runs clockwise: top-left, top-right, right tip hanging 4 below the body, inner
    // corner 4 to the left, the same on the left side, then the left tip.
    xx[0] = startX;
    yy[0] = yMiddle - yExtracted;

    xx[1] = endX;
    yy[1] = yy[0];

    xx[2] = endX;
    yy[2] = yMiddle + yExtracted + 4;

    xx[3] = endX - 4;
    yy[3] = yMiddle + yExtracted;

    xx[4] = startX + 4;
    yy[4] = yy[3];

    xx[5] = startX;
    yy[5] = yy[2];

    if (highlight)
    {
      // paint highlight
      g.setColor(DjtSystem.getHighlight());
      g.fillPolygon(xx, yy, 6);
      g.setColor(DjtSystem.getHighlight().darker());
      g.drawPolygon(xx, yy, 6);
    }
    else
    {
      // paint the content
      g.setColor(getBackground());
      // The fill uses the background, black by default from the constructor; the outline colour
      // follows the rules below.
      g.fillPolygon(xx, yy, 6);
      Color fg = getForeground();
      // An explicit foreground wins; with none, the selection colour is used only when the diagram
      // is selected and the panel shows selection colours, and black otherwise.
      if (fg != null)
        g.setColor(fg);
      else if (getDiagram().isSelected() && getDiagramPanel().getSelectionColorVisible())
      {
        Color c = getTextSelectionColor();
        if (c != null)
          g.setColor(c);
        else
          g.setColor(Color.black);
      }
      else
        g.setColor(Color.black);
      g.drawPolygon(xx, yy, 6);
    }
    //
    // set the insets
    //
    int top = (height - taskHeight) / 2;
    insets.top = top;
    insets.bottom = top;
  }
  /**
   * Defines whether to show a shadow as backdrop.
   */
  public void showBackdrop(boolean show)
  {
    showShadow = show;
  }

}
