/*
 * Paints and measures a link-end icon by running the LinkIcon's paint against one of two shared
 * static painters: one draws onto a Graphics, the other is given a bounds rectangle. Both calls
 * first build a transform from the stored position, height, sin and cos, so reshape or move should
 * have set those values. cachedBounds holds bounds() for intersects, and the geometry setters here
 * clear it. Colors fall back from the item's own color to that of the parent diagram node's item,
 * then to the palette default.
 */
package unnamed;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.LinkIcon;
import com.cyrenia.together.impl.gdi.agk.BasicItem;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ItemPositions;
import com.cyrenia.together.impl.gdi.agk.Palette;
import com.cyrenia.together.impl.gdi.agk.SimpleGraphic;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphIcon;
import com.cyrenia.util.LinkedTreeNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ArrowHead extends SimpleGraphic implements GraphIcon, Context
{
    /**
     * A single static rectangle shared by every instance; getGap hands out this same object each
     * time.
     */
    public static Rectangle gap = new Rectangle(0, 0, 0, 0);

    public LinkIcon linkIcon;
    public boolean  inversed;
    public int      angle;
    public float    sin;
    public float    cos;
    public int      width, height, x, y;

    /**
     * Static and shared by all arrow heads, so paint and boundingBox set the transformer and
     * target before each use rather than relying on earlier state.
     */
    public static DiffGraphics         painter       = new DiffGraphics();
    public static BoundsTrackingGraphics boundsPainter = new BoundsTrackingGraphics();
    /**
     * Null means stale; intersects rebuilds it lazily through bounds() on its next call.
     */
    public Rectangle       cachedBounds  = null;

    public ArrowHead (LinkIcon linkIcon)
    {
        this.linkIcon = linkIcon;
    }

    public void boundingBox ( Rectangle bounds, Transformer t )
    {
        Transformer comp = buildTransform (t);

        boundsPainter.setTransformer (comp);
        boundsPainter.setBounds (bounds);

        // The caller's rectangle is handed to boundsPainter before painting and nothing is
        // returned, so any result reaches the caller through that rectangle.
        linkIcon.paint (boundsPainter, this);
    }

    public int getAdditionalValueForDrawArc(Graphics g)
    {
        return GraphicObjectRectangle.getArcAdjustment(g);
    }

    public int getAdditionalValueForDrawOval(Graphics g)
    {
        return GraphicObjectRectangle.getOvalAdjustment(g);
    }

    public int getAdditionalValueForFillOval(Graphics g)
    {
        return GraphicObjectRectangle.getFillOvalAdjustment(g);
    }

    public Color getBackground ()
    {
        Color result = super.getBackground();

        if (result != null)
            return result;

        // Fallback chain: the item's own color, then the item of this node's parent DiagramNode,
        // then the palette default when the main property, its parent or that item is null. The
        // casts require the main property and its parent to be DiagramNodes.
        LinkedTreeNode node = (DiagramNode) getMainProperty();
        if (node == null)
            return Palette.DEFAULT_BACKGROUND;

        node = (DiagramNode) node.getParent();
        if (node == null)
            return Palette.DEFAULT_BACKGROUND;

        Item item = ((DiagramNode) node).getItem ();
        if (item == null)
            return Palette.DEFAULT_BACKGROUND;

        return item.getBackground ();
    }

    public float getCos ()
    {
        return cos;
    }

    public Color getForeground ()
    {
        Color result = super.getForeground();

        if (result != null)
            return result;

        // Same fallback chain as getBackground, ending in the foreground default.
        LinkedTreeNode node = (DiagramNode) getMainProperty();
        if (node == null)
            return Palette.DEFAULT_FOREGROUND;

        node = (DiagramNode) node.getParent();
        if (node == null)
            return Palette.DEFAULT_FOREGROUND;

        Item item = ((DiagramNode) node).getItem ();
        if (item == null)
            return Palette.DEFAULT_FOREGROUND;

        return item.getForeground ();

    }



    public Rectangle getGap()
    {
        return gap;
    }

    // Rotates by the stored sin/cos and moves the origin to (x, y), shifted by half the height
    private Transformer buildTransform (Transformer t)
    {
        // With no outer transformer the local transform is used directly; for example cos 1, sin
        // 0, x 10, y 20, height 6 gives an offset of (10, 23), while sin 1, cos 0 gives (7, 20).
        if (t == null)
        {
            return new Transformer (cos, -sin, sin, cos,
                           x - (sin * height) / 2,
                           y + (cos * height) / 2);
        }

        // Composing into the clone rather than into t keeps the compose call off the caller's
        // transformer.
        Transformer comp = (Transformer)t.clone();

        comp.compose(new Transformer (cos, -sin, sin, cos,
                           x - (sin * height) / 2,
                           y + (cos * height) / 2));
        return comp;
    }

    public ItemPositions getPositions()
    {
        return null;
    }

    public float getSin ()
    {
        return sin;
    }

    public boolean intersects ( Rectangle r )
    {
        if (cachedBounds == null)
        {
            cachedBounds = bounds ();
        }

        // Strict comparisons, so a rectangle that only touches an edge does not count: with cached
        // (0, 0, 10, 10), r starting at x 10 misses while x 9 hits.
        return (r.x + r.width > cachedBounds.x &&
                r.y + r.height > cachedBounds.y &&
                r.x            < cachedBounds.x + cachedBounds.width &&
                r.y            < cachedBounds.y + cachedBounds.height);
    }

    public void move ( int xval, int yval )
    {
        //  bounds reshaping code

        Rectangle oldBounds = beforeItemReshaped ();
        // oldBounds is captured before any field changes and handed to itemReshaped after the
        // update, so the two calls must stay around the changes; clearing the cache makes the next
        // intersects use the new position.
        cachedBounds = null;

        x = xval;
        y = yval;

        itemReshaped (oldBounds);
    }

    public void paint ( Graphics g, Transformer t )
    {
        Transformer comp = buildTransform (t);

        painter.setTransformer (comp);
        painter.setGraphics    (g);

        linkIcon.paint (painter, this);
    }

    public void reshape ( int xpos, int ypos, int wd, int hgt, float c, float s)
    {
        //  bounds reshaping code

        Rectangle oldBounds = beforeItemReshaped ();
        cachedBounds = null;

        // c and s go straight into the rotation in buildTransform; angle is not updated here.
        sin    = s;
        cos    = c;
        width  = wd;
        height = hgt;
        x      = xpos;
        y      = ypos;

        itemReshaped (oldBounds);
    }

    public void setHeight(int hg)
    {
        // Height feeds the origin offset in buildTransform, so the cached bounds are dropped;
        // unlike reshape, no reshape notifications are sent.
        cachedBounds = null;
        height       = hg;
    }

    public void setAngle(int angle)
    {
        // Only stored; buildTransform uses sin and cos, not angle.
        this.angle = angle;
    }

    public void setInversed (boolean inversed)
    {
        this.inversed = inversed;
    }

    public void setPositions(ItemPositions value)
    {
    }

    public void setWidth(int wd)
    {
        cachedBounds = null;
        width        = wd;
    }

    public void translate ( int dx, int dy )
    {
        //  bounds reshaping code

        Rectangle oldBounds = beforeItemReshaped ();
        cachedBounds = null;

        // Relative shift, e.g. x 10 with dx -4 becomes 6.
        x += dx;
        y += dy;

        itemReshaped (oldBounds);
    }
}
