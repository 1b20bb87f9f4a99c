/*
 * Draws an XOR focus outline myDx/myDy pixels outside an item's bounds in its view. draw and hide
 * paint the same outline, so hide erases it only after a matching draw with unchanged bounds and
 * offsets.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class FocusedSelection
{
  public Item myItem = null;
  public View myView = null;

  public int myDx = 2;
  public int myDy = 2;

  public FocusedSelection ()
  {
      ;
  }

  public FocusedSelection (Item item)
  {
      myItem = item;
  }

  public void draw ()
  {
      if (myView == null) return;

      Graphics g = myView.getViewGraphics ();
      if (g == null) return;
      paint (g);
      g.dispose();
  }

  public Item getItem ()
  {
      return myItem;
  }

  public View getView ()
  {
      return myView;
  }

  public void hide ()
  {
      if (myView == null) return;

      Graphics g = myView.getViewGraphics ();
      if (g == null) return;
      paint (g);
      g.dispose();
  }

  /**
   * Works on a copy of the Graphics, so the caller's mode is kept; bounds (10,10,40,20) with
   * offsets 2 give an outline at (8,8) that is 44 by 24.
   */
  public void paint (Graphics gr)
  {
      if (myItem == null) return;
      if (myView == null) return;

      Transformer t = myView.getTransformer();
      Rectangle b = myItem.bounds(t);

      Graphics g = gr.create();
      g.setColor (Color.black);
      g.setXORMode (Color.white);
      g.drawRect (b.x - myDx, b.y - myDy,
                  b.width + 2 * myDx, b.height + 2 * myDy);
      g.dispose ();
  }

  public void setDx (int d)
  {
      myDx = d;
  }

  public void setDy (int d)
  {
      myDy = d;
  }

  public void setView (View v)
  {
      myView = v;
  }
}
