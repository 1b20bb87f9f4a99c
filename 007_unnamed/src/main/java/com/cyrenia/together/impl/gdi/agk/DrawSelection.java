/*
 * Hit-tests and paints the eight resize handles of a selected item. Handle i sits at the item's
 * bounds, offset by Tx[i] half-widths and Ty[i] half-heights, and the same index picks its resize
 * cursor in cursors. checkPoint returns 8 for the body and -1 for a miss. paint XORs the handles,
 * so a second paint removes them.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class DrawSelection
{
  public Item myItem;
  public View myView;

  public static Color XORColor = new Color (255, 255, 255);

  public int [] Tx = new int[8];
  public int [] Ty = new int[8];
  public int [] cursors = {Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR,
                           Cursor.NE_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR,
                           Cursor.E_RESIZE_CURSOR,  Cursor.SW_RESIZE_CURSOR,
                           Cursor.S_RESIZE_CURSOR,  Cursor.SE_RESIZE_CURSOR,
                           Cursor.DEFAULT_CURSOR};

  /**
   * Half the side of a handle; each handle is drawn 2*szRect+1 = 5 pixels square.
   */
  public int szRect;

  {
      // Entries left at 0 give the layout 0 NW, 1 N, 2 NE, 3 W, 4 E, 5 SW, 6 S, 7 SE, matching
      // cursors.
      Tx[1] = 1;
      Tx[2] = 2;
      Tx[4] = 2;
      Tx[6] = 1;
      Tx[7] = 2;

      Ty[3] = 1;
      Ty[4] = 1;
      Ty[5] = 2;
      Ty[6] = 2;
      Ty[7] = 2;

  }

  {
      szRect = 2;
  }

  public DrawSelection (Item i)
  {
      myItem = i;
  }

  /**
   * An immovable item always misses. When direction is true or the item is not reshapable, the
   * test only tells body from miss.
   */
  public int checkPoint (Point pp, View v, boolean direction)
  {
    if (!myItem.isMoveable())
    {
      return -1;
    }

    Rectangle b = myItem.bounds (v.getTransformer());

    if (!myItem.isReshapable() || direction)
    {
        if ((b.x <= pp.x) &&
            (pp.x < b.x + b.width) &&
            (b.y <= pp.y) &&
            (pp.y < b.y + b.height))
        {
            return 8;
        }
        return -1;
    }


    // A handle is hit within szRect pixels, inclusive; for bounds (10,10,100,50), handle 4 is at
    // (110,35) and catches x 108..112 and y 33..37.
    for (int i = 0; i < 8; i++)
    {
        if ((pp.x >= b.x + ((Tx[i] * b.width) / 2) - szRect) &&
            (pp.x <= b.x + ((Tx[i] * b.width) / 2) + szRect) &&
            (pp.y >= b.y + ((Ty[i] * b.height) / 2) - szRect) &&
            (pp.y <= b.y + ((Ty[i] * b.height) / 2) + szRect))
        {
            // On items 4 pixels wide or high or less the handles cover the body, so a point inside
            // the bounds moves the item rather than resizing it.
            if (((b.width  <= 2*szRect)  || (b.height <= 2*szRect)) &&
                 (b.x <= pp.x) &&
                 (pp.x < b.x + b.width) &&
                 (b.y <= pp.y) &&
                 (pp.y < b.y + b.height))
            {
                return 8;
            }
            else
                return i;
        }
    }

    if ((b.x <= pp.x) &&
        (pp.x < b.x + b.width) &&
        (b.y <= pp.y) &&
        (pp.y < b.y + b.height))
    {
        return 8;
    }

    return -1;
  }

  public int getCursor (int i)
  {
      if (i >= 9)
          return Cursor.DEFAULT_CURSOR;
      if (i < 0)
          return Cursor.DEFAULT_CURSOR;

      return cursors[i];
  }

  public Item getItem ()
  {
    return myItem;
  }

  public View getView ()
  {
      return myView;
  }

  /**
   * True for any index that is not a handle, that is the body or a miss.
   */
  public boolean isSubSelect (int idx)
  {
    if (idx >= 8)
    {
      return true;
    }
    if (idx < 0)
    {
      return true;
    }

    return false;
  }

  public void paint (Graphics g, Transformer t)
  {
    if (myItem == null) return;

    Rectangle b = myItem.bounds(t);
    // Draws on the caller's Graphics directly, so setPaintMode at the end restores its mode.
    Graphics gr = g;

    gr.setColor (Color.black);
    gr.setXORMode (XORColor);

    if (myItem.isReshapable ())
    {
      for (int i = 0; i < 8; i++)
      {
        gr.fillRect
          (b.x + ((Tx[i] * b.width) / 2) - szRect,
           b.y + ((Ty[i] * b.height) / 2) - szRect,
           (szRect * 2) + 1,
           (szRect * 2) + 1);
      }
    }
    else
    {
      for (int i = 0; i < 8; i++)
      {
        // Non-reshapable items get no W or E handle.
        if (i != 3 && i != 4)
          gr.fillRect
            (b.x + ((Tx[i] * b.width) / 2) - szRect,
             b.y + ((Ty[i] * b.height) / 2) - szRect,
             (szRect * 2) + 1,
             (szRect * 2) + 1);
        }
    }
    gr.setPaintMode ();
  }

  public void setView (View v)
  {
    myView = v;
  }
}
