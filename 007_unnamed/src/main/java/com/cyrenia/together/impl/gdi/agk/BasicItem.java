/*
 * Base class for drawable items in a two-way linked chain (myNext, myPrev). It holds their flags,
 * layout and preferred sizes, a lazily created property table and two single-slot listeners. All
 * geometry comes from the abstract boundingBox, while move and resize do nothing here, so
 * subclasses supply real placement. reshape runs beforeItemReshaped, then move and resize with the
 * reshape listener detached, then itemReshaped, so the reshape listener gets one notice carrying
 * the old bounds. setPositions and getPositions pass bounds and the adjust flag in and out as a
 * RectanglePositions.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

public abstract class BasicItem
    implements Item
{
    /**
     * Each item holds its own links; these setters change one side only, so the caller must keep
     * both neighbours consistent.
     */
    public Item myNext = null;
    public Item myPrev = null;
    /**
     * Stays null until the first setProperty call.
     */
    public Hashtable myProperties;
    public Object myMainProperty;
    public ItemReshapedListener myItemReshapedListener;
    public BoundsChangedListener myBoundsChangedListener;
    public boolean isSelectableAttr = false;
    public boolean isReshapableAttr = true;
    public boolean isMoveableAttr = true;
    public boolean isVisibleAttr = true;
    public LayoutType myLayoutType = LayoutType.DEFAULT;
    /**
     * -1 means unset; the getters then fall back to myLayoutType.
     */
    public int myPreferredHeight = -1;
    public int myPreferredWidth = -1;
    /**
     * When true, adjust recomputes the default size; when false, adjust only notifies listeners.
     */
    public boolean isToAdjustAttr = true;

    public BasicItem()
    {
    }

    public static void cleanupClass()
    {
    }

    public abstract boolean isForegroundSet();

    public abstract boolean isBackgroundSet();

    public void setPositions(ItemPositions pos)
    {
        // A RectanglePositions is passed to reshape as a Rectangle; other kinds of positions leave
        // the bounds alone.
        if(pos instanceof RectanglePositions)
        {
            RectanglePositions r = (RectanglePositions)pos;
            reshape(r);
        }
        // Runs even after a reshape, so the adjust flag always follows pos; null leaves it
        // unchanged.
        if(pos != null)
            isToAdjustAttr = pos.isToAdjust();
    }

    public void setToAdjust(boolean mode)
    {
        // An attached reshape listener can refuse the change, and the flag then stays as it was.
        if(myItemReshapedListener != null && !myItemReshapedListener.canSetAdjust())
            return;
        isToAdjustAttr = mode;
    }

    public void setDefaultSize()
    {
        setDefaultSize(true);
    }

    public void setDefaultSize(boolean toDo)
    {
        // Set even when the listener takes over the sizing.
        isToAdjustAttr = true;
        if(myItemReshapedListener != null)
        {
            // When a reshape listener is attached it does all the sizing and the preferred sizes
            // below are not used.
            myItemReshapedListener.setDefaultSize(this, toDo);
            return;
        }
        int prefWidth = getPreferredWidth();
        int prefHeight = getPreferredHeight();
        // With both preferred sizes unset nothing is resized. With one unset, the current
        // dimension is kept: preferred width 120 and height -1 on a 50x30 item gives resize(120,
        // 30).
        if(prefWidth == -1 && prefHeight == -1)
            return;
        if(prefWidth == -1)
            prefWidth = w();
        if(prefHeight == -1)
            prefHeight = h();
        resize(prefWidth, prefHeight);
    }

    public LayoutType getLayoutType()
    {
        return myLayoutType;
    }

    public void setLayoutType(LayoutType layoutType)
    {
        myLayoutType = layoutType;
        // The given layout type is locked as soon as it is attached, and a null layout type would
        // throw here.
        myLayoutType.lock();
    }

    public int getPreferredHeight()
    {
        if(myPreferredHeight != -1)
            return myPreferredHeight;
        else
            return myLayoutType.getPreferredHeight();
    }

    public void setPreferredHeight(int preferredHeight)
    {
        myPreferredHeight = preferredHeight;
    }

    public int getPreferredWidth()
    {
         if(myPreferredWidth != -1)
            return myPreferredWidth;
        else
            return myLayoutType.getPreferredWidth();
    }

    public void setPreferredWidth(int preferredWidth)
    {
        myPreferredWidth = preferredWidth;
    }

    public void adjust()
    {
        if(isToAdjustAttr)
            setDefaultSize();
        else
        {
            // Null old bounds tell the reshape listener that no earlier rectangle was captured.
            itemReshaped(null);
        }
    }

    public void reshape(Rectangle r)
    {
        Rectangle oldBounds = beforeItemReshaped();
        // While move and resize run, myItemReshapedListener is null, so any notice they trigger
        // reaches only the bounds listener; the saved listener is put back before the single
        // itemReshaped call.
        ItemReshapedListener listener = removeItemReshapedListener();
        move(r.x, r.y);
        resize(r.width, r.height);
        addItemReshapedListener(listener);
        itemReshaped(oldBounds);
    }

    public void reshape(int x, int y, int width, int height)
    {
        Rectangle oldBounds = beforeItemReshaped();
        ItemReshapedListener listener = removeItemReshapedListener();
        move(x, y);
        resize(width, height);
        addItemReshapedListener(listener);
        itemReshaped(oldBounds);
    }

    public void itemReshaped(Rectangle bounds)
    {
        if(myItemReshapedListener != null)
            myItemReshapedListener.itemReshaped(this, bounds);
        if(myBoundsChangedListener != null)
            myBoundsChangedListener.boundsChanged(this);
    }

    /**
     * Warns the bounds listener before a change. It computes the old bounds only when a reshape
     * listener exists to receive them, and otherwise returns null.
     */
    public final Rectangle beforeItemReshaped()
    {
        if(myBoundsChangedListener != null)
            myBoundsChangedListener.beforeItemReshaped(this);
        if(myItemReshapedListener != null)
            return getInternalBounds();
        else
            return null;
    }

    public Item getPrev()
    {
        return myPrev;
    }

    public void setPrev(Item prev)
    {
        myPrev = prev;
    }

    public Item getNext()
    {
        return myNext;
    }

    public void setNext(Item next)
    {
        myNext = next;
    }

    public void boundsFromInternal(Rectangle r)
    {

    }

    public abstract void boundingBox(Rectangle rectangle, Transformer transformer);

    /**
     * Each call fills a fresh Rectangle, so callers may change the result freely.
     */
    public final Rectangle bounds(Transformer tr)
    {
        Rectangle r = new Rectangle();
        boundingBox(r, tr);
        return r;
    }

    public final Rectangle bounds()
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        return r;
    }

    public Rectangle getInternalBounds()
    {
        return bounds();
    }

    public Rectangle getInternalBounds(Transformer tr)
    {
        return bounds(tr);
    }

    public void paint(Graphics graphics, Transformer transformer)
    {
    }

    public abstract Palette getPalette();

    public void setPalette(Palette palette)
    {
    }

    public void setMoveable(boolean f)
    {
        isMoveableAttr = f;
    }

    public boolean isMoveable()
    {
        return isMoveableAttr;
    }

    public void setReshapable(boolean f)
    {
        // Also sets the moveable flag, so setReshapable(false) makes the item unmovable too.
        isMoveableAttr = f;
        isReshapableAttr = f;
    }

    public boolean isReshapable()
    {
        return isReshapableAttr;
    }

    public boolean intersects(Rectangle r)
    {
        return intersects(r, null);
    }

    public boolean intersects(Rectangle r, Transformer tr)
    {
        return bounds(tr).intersects(r);
    }

    public boolean contains(Point p)
    {
        return contains(p, null);
    }

    public boolean contains(Point p, Transformer tr)
    {
        return bounds(tr).contains(p.x, p.y);
    }

    /**
     * True when the item's bounds lie wholly within r, edges included: r (0,0,100,100) holds
     * bounds (10,10,90,90) because 10 + 90 = 100 is not more than 0 + 100.
     */
    public boolean inside(Rectangle r, Transformer tr)
    {
        Rectangle bnds = bounds(tr);
        return r.x <= bnds.x && r.y <= bnds.y && r.x + r.width >= bnds.x + bnds.width && r.y + r.height >= bnds.y + bnds.height;
    }

    public void setVisible(boolean f)
    {
        isVisibleAttr = f;
    }

    public boolean isVisible()
    {
        return isVisibleAttr;
    }

    public void setSelectable(boolean f)
    {
        isSelectableAttr = f;
    }

    public boolean isSelectable()
    {
        return isSelectableAttr;
    }

    public void setForeground(Color color)
    {
    }

    public void setBackground(Color color)
    {
    }

    public abstract Color getForeground();

    public abstract Color getBackground();

    public void setFont(Font font)
    {
    }

    public abstract void setFont(String s, int i, int j);

    public abstract void setFontStyle(int i);

    public abstract void setFontSize(int i);

    public abstract void setFontName(String s);

    public abstract Font getFont();

    public void setFillStyle(int style)
    {
    }

    public void scale(float xFactor, float yFactor)
    {
    }

    public void setMode(int mode)
    {
    }

    public void setLineWidth(int width)
    {
    }

    public void setLineStyle(int style)
    {
    }

    public void translate(int dx, int dy)
    {
        move(x() + dx, y() + dy);
    }

    public boolean isSelectable(Transformer transformer)
    {
        return true;
    }

    public FocusedSelection makeFocusedSelection()
    {
        return new FocusedSelection(this);
    }

    public DrawSelection makeDrawSelection()
    {
        return new DrawSelection(this);
    }

    public Object getMainProperty()
    {
        return myMainProperty;
    }

    public void setMainProperty(Object obj)
    {
        myMainProperty = obj;
    }

    public Object getProperty(String propertyKey)
    {
        if(myProperties == null)
            return null;
        else
            return myProperties.get(propertyKey);
    }

    public void setProperty(String propertyKey, Object propertyValue)
    {
        // The table is created with room for two entries on first use, even when the call only
        // removes a key.
        if(myProperties == null)
            myProperties = new Hashtable(2);
        // A null value removes the key, since Hashtable cannot store null; a null key throws.
        if(propertyValue == null)
        {
            myProperties.remove(propertyKey);
            return;
        } else
        {
            myProperties.put(propertyKey, propertyValue);
            return;
        }
    }

    public void move(int x, int y)
    {
    }

    public void resize(int w, int h)
    {
    }

    public PointProjector getPointProjector()
    {
        return null;
    }

    public boolean hasPositions()
    {
        return true;
    }

    public ItemPositions getPositions()
    {
        // Gives back what setPositions accepts: the current bounds plus the adjust flag.
        return new RectanglePositions(bounds(), isToAdjustAttr);
    }

    /**
     * Each listener has a single slot, so adding one replaces any earlier listener without telling
     * it.
     */
    public void addBoundsChangedListener(BoundsChangedListener l)
    {
        myBoundsChangedListener = l;
    }

    public BoundsChangedListener removeBoundsChangedListener()
    {
        BoundsChangedListener listener = myBoundsChangedListener;
        myBoundsChangedListener = null;
        return listener;
    }

    public void addItemReshapedListener(ItemReshapedListener l)
    {
        myItemReshapedListener = l;
    }

    /**
     * Hands back the detached listener so the caller can attach it again, as reshape does.
     */
    public ItemReshapedListener removeItemReshapedListener()
    {
        ItemReshapedListener listener = myItemReshapedListener;
        myItemReshapedListener = null;
        return listener;
    }

    public ItemReshapedListener getItemReshapedListener()
    {
        return myItemReshapedListener;
    }

    public void addToView(View view)
    {
    }

    public boolean isAddedToView()
    {
        return false;
    }

    public void removeFromView()
    {
    }

    /**
     * Each of these accessors computes boundingBox again without a transformer; a setter changes
     * only its own value and keeps the other position or size.
     */
    public int w()
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        return r.width;
    }

    public void w(int w)
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        resize(w, r.height);
    }

    public int h()
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        return r.height;
    }

    public void h(int h)
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        resize(r.width, h);
    }

    public int x()
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        return r.x;
    }

    public void x(int x)
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        move(x, r.y);
    }

    public int y()
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        return r.y;
    }

    public void y(int y)
    {
        Rectangle r = new Rectangle();
        boundingBox(r, null);
        move(r.x, y);
    }

    public boolean hasObjectInteractor(Point p)
    {
        return false;
    }

}
