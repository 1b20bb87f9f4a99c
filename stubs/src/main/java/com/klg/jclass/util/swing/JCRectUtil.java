// Stand-in: replaces JClass's free-rectangle list helper (com.klg.jclass.util.swing.JCRectUtil), not served by any registry.
package com.klg.jclass.util.swing;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Keeps a list of the largest free rectangles left in an area as rectangles are taken out
 * of it, as used for laying out the parts of a chart.
 */
public class JCRectUtil
{
    /** Starts the list with the whole area. */
    public static void rlInit(Rectangle area, Vector list)
    {
        list.removeAllElements();
        list.addElement(new Rectangle(area));
    }

    /**
     * Takes r out of every rectangle of in; the pieces left (up to four per rectangle, the
     * free bands above, below, left and right of r) go into out, which may be in itself.
     */
    public static void rlRemove(Rectangle r, Vector in, Vector out)
    {
        Vector result = new Vector();
        for (int i = 0; i < in.size(); i++) {
            Rectangle f = (Rectangle) in.elementAt(i);
            if (!f.intersects(r)) {
                result.addElement(f);
                continue;
            }
            if (r.y > f.y)
                result.addElement(new Rectangle(f.x, f.y, f.width, r.y - f.y));
            if (r.y + r.height < f.y + f.height)
                result.addElement(new Rectangle(f.x, r.y + r.height, f.width, f.y + f.height - r.y - r.height));
            if (r.x > f.x)
                result.addElement(new Rectangle(f.x, f.y, r.x - f.x, f.height));
            if (r.x + r.width < f.x + f.width)
                result.addElement(new Rectangle(r.x + r.width, f.y, f.x + f.width - r.x - r.width, f.height));
        }
        out.removeAllElements();
        for (int i = 0; i < result.size(); i++)
            out.addElement(result.elementAt(i));
    }

    /** The rectangle of the list with the largest area; an empty one for an empty list. */
    public static Rectangle largestRect(Vector list)
    {
        Rectangle best = new Rectangle();
        for (int i = 0; i < list.size(); i++) {
            Rectangle r = (Rectangle) list.elementAt(i);
            if ((long) r.width * r.height > (long) best.width * best.height)
                best = r;
        }
        return new Rectangle(best);
    }
}
