/*
 * Draws a rectangle as a dotted outline and, when it is selected, as a solid frame drawn a few
 * pixels outside it. Both drawing methods take the bounds, pass them through the transformer if
 * one is given, and then paint. The contains method tests the point against the bounds and ignores
 * the transformer.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.SCShapes;

import com.cyrenia.together.impl.gdi.agk.FocusedSelection;
import com.cyrenia.together.impl.gdi.agk.RectangleFocused;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.gde.octopus.OctopusGraphRectangle;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class DottedRectangle extends OctopusGraphRectangle {

  /**
   * The focus frame grows each side by this amount; bounds at (10,10) sized 40x20 give a frame at
   * (7,7) sized 46x26.
   */
  public final int FOCUS_WIDTH = 3;  
  public final int DOT_DISTANCE = 2;

  public boolean contains(Point p, Transformer t) {
    return bounds().contains(p.x,p.y);
  }

  public void drawLifelineFocus(Graphics g, Transformer t) {
    Rectangle rect = bounds();
    
    if (t != null) t.apply(rect);

    rect.x -= FOCUS_WIDTH;
    rect.width += 2*FOCUS_WIDTH;

    rect.y -= FOCUS_WIDTH;
    rect.height += 2*FOCUS_WIDTH;
    g.drawRect(rect.x, rect.y, rect.width, rect.height);

  }

  public void drawRectangle(Graphics g, Rectangle clip, Transformer t) {
    Rectangle rect = bounds();
    if (t != null) t.apply(rect);

    int xend= rect.x+rect.width;
    int yend=rect.y+rect.height;

    // draw in horizontal lines        
    for(int i=rect.x;i<xend;i+=DOT_DISTANCE){
       // A zero-length line paints a single pixel; with DOT_DISTANCE 2 and x from 0 to a width of
       // 6, dots fall at x=0, 2 and 4 on the top and bottom edges.
       g.drawLine(i,rect.y,i,rect.y);
       g.drawLine(i,yend,i,yend);
    }

    // draw vertical lines  
    for(int i=rect.y;i<yend;i+=DOT_DISTANCE){
      g.drawLine(rect.x,i,rect.x,i);
      g.drawLine(xend,i,xend,i);
    }

  } 

  /**
   * Selection paints the enlarged solid frame instead of the default focus.
   */
  public FocusedSelection makeFocusedSelection() {

    return new RectangleFocused(this,false) {
      public void paintFocus(Graphics g, Rectangle cr, Transformer t) {
        drawLifelineFocus(g, t);
      }
    }; 

  }

}
