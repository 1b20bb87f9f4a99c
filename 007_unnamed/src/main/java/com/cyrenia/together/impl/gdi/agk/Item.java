/*
 * Declares what a drawable, selectable element provides: geometry, colors, font, properties, flags
 * and listeners. Each item carries its own prev/next links, which IndexedSet uses to chain items
 * without separate nodes. bounds(Transformer) gives the view-space rectangle used by DrawSelection
 * and FocusedSelection. isMoveable and isReshapable decide which hits DrawSelection.checkPoint can
 * report.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public interface Item
    extends Cloneable
{
    /**
     * The interface's fully qualified name, held as a string constant.
     */
    String oi_className = "com.cyrenia.together.impl.gdi.agk.Item";

    void addBoundsChangedListener (BoundsChangedListener listener);

    void addItemReshapedListener (ItemReshapedListener listener);

    void adjust ();

    void boundingBox (Rectangle _box, Transformer t);

    Rectangle bounds ();

    Rectangle bounds (Transformer t);

    void boundsFromInternal (Rectangle r);

    boolean contains (Point p);

    boolean contains (Point p, Transformer t);

    Color getBackground ();

    Font getFont ();

    Color getForeground ();

    Rectangle getInternalBounds ();

    Rectangle getInternalBounds (Transformer t);

    ItemReshapedListener getItemReshapedListener ();

    LayoutType getLayoutType ();

    Object getMainProperty ();

    /**
     * Links maintained by IndexedSet, which sets both to null when it unlinks the item.
     */
    Item getNext ();

    Palette getPalette ();

    PointProjector getPointProjector ();

    ItemPositions getPositions ();

    int getPreferredHeight ();

    int getPreferredWidth ();

    Item getPrev ();

    Object getProperty (String key);

    /**
     * FilledRectangle builds its untransformed rectangle from x(), y(), w() and h().
     */
    int x ();

    int y ();

    int h ();

    int w ();

    void h (int h);

    boolean hasObjectInteractor(Point point);


    boolean hasPositions ();

    boolean inside (Rectangle _rect, Transformer t);

    boolean intersects (Rectangle _rect);

    boolean intersects (Rectangle _rect, Transformer t);

    boolean isBackgroundSet ();

    boolean isForegroundSet ();

    /**
     * checkPoint reports no hit for an item that is not moveable, and only body hits for one that
     * is not reshapable.
     */
    boolean isMoveable ();

    boolean isReshapable ();

    boolean isSelectable ();

    boolean isSelectable (Transformer t);

    boolean isVisible ();

    void itemReshaped (Rectangle r);

    DrawSelection makeDrawSelection ();

    FocusedSelection makeFocusedSelection ();

    void move (int dx, int dy);

    /**
     * The Transformer may be null, and FilledRectangle then paints in the item's own coordinates.
     */
    void paint (Graphics g, Transformer t);

    BoundsChangedListener removeBoundsChangedListener ();

    ItemReshapedListener removeItemReshapedListener ();

    void reshape (int x, int y, int w, int h);

    void reshape (Rectangle r);

    void resize (int w, int h);

    void scale (float sx, float sy);

    void setBackground (Color c);

    void setDefaultSize ();

    void setDefaultSize (boolean isSet);

    void setFillStyle (int fs);

    void setFont (Font f);

    void setFont (String name, int size, int style);

    void setFontName (String fontName);

    void setFontSize (int size);

    void setFontStyle (int style);

    void setForeground (Color c);

    void setLayoutType (LayoutType l);

    void setLineStyle (int ls);

    void setLineWidth (int lw);

    void setMainProperty (Object value);

    void setMode (int m);

    void setMoveable (boolean moveable);

    void setNext (Item next);

    void setPalette (Palette p);

    void setPositions (ItemPositions pos);

    void setPreferredHeight (int h);

    void setPreferredWidth (int w);

    void setPrev (Item prev);

    void setProperty (String name, Object value);

    void setReshapable (boolean reshapable);

    void setSelectable (boolean selectable);

    void setToAdjust (boolean toAdjust);

    void setVisible (boolean visible);

    void w (int nwidth);

    void x (int nx);

    void y (int ny);

    void translate (int tx, int ty);
}
