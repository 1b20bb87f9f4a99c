/*
 * Paints a rectangle item as a solid fill in the Graphics' current color, built from x(), y(), w()
 * and h() and passed through the transformer when one is given.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Graphics;
import java.awt.Rectangle;

public class FilledRectangle
    extends RectangleItem
{
    public FilledRectangle (Rectangle r)
    {
        super (r);
    }

    public void paint (Graphics g, Transformer t)
    {
        Rectangle r = new Rectangle (x (), y (),
                                     w (), h ());

        // A null transformer fills in the item's own coordinates.
        if (t != null)
        {
            t.apply (r);
        }

        g.fillRect (r.x, r.y, r.width, r.height);
    }
}
