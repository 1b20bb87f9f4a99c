/*
 * Draws a note shape: a filled rectangle whose top-right corner is cut diagonally by a tab of
 * myTabWidth, optionally with the folded corner's two inner lines. boundsFromInternal grows an
 * inner text area into outer bounds, and getInternalBounds shrinks the bounds back by the same
 * margins, so the two round-trip. drawRectangle and fillRectangle trace the same five-corner
 * outline.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Rectangle;

public class GraphNote extends GraphRectangle {

  public int myTabWidth = 15;
  /**
   * Reusable vertex buffers for fillRectangle; each call overwrites them, so they hold no lasting
   * state.
   */
  public int xPoints[] = new int[5];
  public int yPoints[] = new int[5];
  // When false, the folded corner is not drawn inside the note.
  public boolean isInnerTabVisible = true;

  public GraphNote() {
  }

  public GraphNote(int tabWidth, boolean isInnerTabVisible)
  {
      this();
      this.myTabWidth = tabWidth;
      this.isInnerTabVisible = isInnerTabVisible;
  }
  /**
   * Notes are always filled, whatever the constructor was given.
   */
  public boolean isFill() { return true; }

  public void boundsFromInternal(Rectangle prect) {
    if (isInnerTabVisible) {
      int s = myTabWidth;
      // The tab is capped at the inner width. Example: width 100 with tab 15 gives 100+15+4 = 119;
      // width 10 gives 10+10+4 = 24.
      if (prect.width<myTabWidth) s = prect.width;
      prect.width+=s;
      prect.width+=4;
      prect.height+=5;

      prect.x-=4;

      incrementBoundsBy3D(prect);
    } else {
        super.boundsFromInternal(prect);
    }
  }

  public void drawRectangle(Graphics g, Rectangle prect, Transformer trns) {
    int tabwidth = myTabWidth;
    // Only the X zoom scales the tab, and the result sets the corner cut on both axes.
    if (trns!=null) tabwidth = (int)(myTabWidth*trns.getXZoom());
    g.drawLine(prect.x, prect.y, prect.x+prect.width-tabwidth, prect.y);
    g.drawLine(prect.x+prect.width-tabwidth, prect.y, prect.x+prect.width, prect.y+tabwidth);
    g.drawLine(prect.x+prect.width, prect.y+tabwidth, prect.x+prect.width, prect.y+prect.height);
    g.drawLine(prect.x+prect.width, prect.y+prect.height, prect.x, prect.y+prect.height);
    g.drawLine(prect.x, prect.y+prect.height, prect.x, prect.y);
    if (isInnerTabVisible) {
        g.drawLine(prect.x+prect.width-tabwidth, prect.y, prect.x+prect.width-tabwidth, prect.y+tabwidth);
        g.drawLine(prect.x+prect.width-tabwidth, prect.y+tabwidth, prect.x+prect.width, prect.y+tabwidth);

    }
  }

  public void fillRectangle(Graphics g, Rectangle prect, Transformer trns) {
    int tabwidth = myTabWidth;
    if (trns!=null) tabwidth = (int)(myTabWidth*trns.getXZoom());
    xPoints[0] = prect.x; yPoints[0] = prect.y;
    xPoints[1] = prect.x+prect.width-tabwidth; yPoints[1] = prect.y;
    xPoints[2] = prect.x+prect.width; yPoints[2] = prect.y+tabwidth;
    xPoints[3] = prect.x+prect.width; yPoints[3] = prect.y+prect.height;
    xPoints[4] = prect.x; yPoints[4] = prect.y+prect.height;
    // Same pentagon as the outline in drawRectangle, walked clockwise from the top-left.
    g.fillPolygon(xPoints, yPoints, 5);
  }


  public Rectangle getInternalBounds() { return getInternalBounds(null); }

  public Rectangle getInternalBounds(Transformer trns) {
    // BOUNDS different when InnerTab not visible
    if (isInnerTabVisible) {
        Rectangle rect = getRectangleCopyWithout3D();
        rect.x+=4;
        rect.width-=4;
        rect.height-=5;

        int tabwidth = myTabWidth;
        // The tab is scaled by X zoom here, as in drawing.
        if (trns!=null) { trns.apply(rect); tabwidth = (int)(myTabWidth*trns.getXZoom()); }
        // The tab is capped at half the width. Tracing the earlier examples: 119 becomes 115,
        // minus 15 gives 100; 24 becomes 20, the tab is capped at 10, leaving 10.
        if (tabwidth>=rect.width/2) tabwidth = rect.width/2;
        rect.width-=tabwidth;
        return rect;
    } else {
        // Without the inner tab, margins come from GraphRectangle (gaps, line width, double
        // border), while the cut corner is still drawn.
        Rectangle sbounds = super.getInternalBounds();
        if (trns!=null) trns.apply(sbounds);
        return sbounds;
    }
  }
}
