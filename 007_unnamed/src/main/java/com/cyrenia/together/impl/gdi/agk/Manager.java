package com.cyrenia.together.impl.gdi.agk;

import com.cyrenia.patches.Scroller;

import java.awt.Adjustable;
import java.awt.Container;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
* The Manager contains the necessary functions for maintaining
* a set of Items. The Manager has some containers to store
* Items in a specific order.
*/
public class Manager implements PaintListener, MouseListener,
                             MouseMotionListener, KeyListener,
                             ComponentListener, BoundsChangedListener
{
  /**
   * A vector of all views on the workspace
   */
  public Vector myViews = new Vector();

  /**
   * A vector of all layers in the workspace
   */
  public Vector myLayers = new Vector();

  /**
   * A vector of all accelerators
   */
  public Vector myAccelerators = new Vector();

  /**
   * A vector of all drawselections on the workspace
   */
  public Vector mySelections = new Vector();

  /**
   * Focused selection on the workspace
   */
  public FocusedSelection myFocusedSelection = new FocusedSelection();

  /**
   * Indicator for apply status
   */
  public boolean _isInApply = false;

  /**
   * Indicator for modification status
   */
  public boolean _isModified = false;

  /**
   * Indicator that the cached bounds of the workspace must be recalculated
   */
  public boolean isInvalidBounds = false;

  /**
   * Current number of items inside the workspace
   */
  public int myCardinal = 0;

  /**
   * Holds the last boundsRect of the workspace
   */
  public Rectangle myBoundsRect = null;

  /**
   * a listener to listen to the selection events on the workspace
   */
  public SelectItemListener mySelectItemListener = null;
  public boolean toNotifySelectItemListener = false;

  /**
   * locker for multi-threaded update of workspace
   */
  public static Object isLayersPaintedLocker = new Object();

  /**
   * indicator of workspace layers paint status
   */
  public static boolean isLayersPainted = false;

  /**
   * undo buffer status indicator
   */
  public boolean isUndoableState = false;

  /**
  * undo buffer
  */
  public Stack myUndoStacks = new Stack();

  /**
   * Constructs a Manager instance.
   */
  public Manager(int nLayers)
  {
    int i = 0;
    // The loop runs while i <= nLayers, so nLayers + 1 layers are built: nLayers = 2 gives layers
    // 0, 1 and 2.
    for(i=0; i<=nLayers; i++)
      myLayers.addElement(makeManagerLayer(i));
  }

  /**
   * Adds item to the manager.
   * <P>
   * All setting that belongs to the
   * item but is specific to an
   * instance of a manager must not be
   * set here. They must be set before
   * the object is added to the manager.
   *
   * @param toPaint if true the item is painted
   * @param layer  add the object to this layer, -1 for last layer
   */
  public void addItem(Item obj, boolean toPaint, int layer)
  {
  try
  {
    if(obj == null)
      return;

    // Any item added discards all recorded reshape undo data, and the listener is told the buffer
    // is no longer available.
    emptyUndoBuffer();

    // -1 selects the last layer; any other value must be a valid index, or elementAt throws and
    // the exception is printed and passed on to the caller.
    if(layer == -1)
       layer = getNumLayers()-1;
    ((ManagerLayer) myLayers.elementAt(layer)).addObject(obj);
    // The count is raised as soon as the item sits in its layer, so it always matches the layer
    // contents.
    myCardinal++;

    // The manager listens to the item so later bounds changes mark the cached workspace bounds as
    // stale.
    obj.addBoundsChangedListener(this);
    // Marks the cached bounds stale so the next bounds() call recomputes them including the new
    // item.
    boundsChanged(true);
    Enumeration e2;

    // Every view is told its contents changed, whether or not the item is painted now.
    for (e2 = myViews.elements(); e2.hasMoreElements(); )
    {
      View vw = (View) e2.nextElement();
      if (vw != null) vw.contentsChanged();
    }
    if(toPaint)
    {
      e2 = myViews.elements();
      while(e2.hasMoreElements())
      {
        View v = (View) e2.nextElement();
        if(v!=null)
        {
          // Each view hands out its own Graphics, and it is disposed right after painting the
          // single new item.
          Graphics g = v.getViewGraphics();
          obj.paint(g, v.getTransformer());
          g.dispose();
        }
      }
    }

    contentsChanged();

  }catch(Exception e){
    e.printStackTrace();
    if(e instanceof RuntimeException) throw (RuntimeException) e;
    throw new RuntimeException(e);
  }
  }

  /**
   * Add a new layer to the Manager
   *
   * @param layerIndex -1 if the new layer should be added to the end, otherwise a number of layer must be specified
   * @param layerAttrs currently not used
   */
  public void addLayer(int layerIndex, short layerAttrs)
  {
     // -1 appends after the current last layer. Any other index inserts there and shifts later
     // layers up, while the new layer keeps the number it was created with.
     if (layerIndex == -1) layerIndex = myLayers.size();
     ManagerLayer mgrLayer = makeManagerLayer(layerIndex);
     myLayers.insertElementAt(mgrLayer, layerIndex);
  }

  /**
   * Registers a listener that will be notified of item selections.
   */
  public void addSelectItemListener(SelectItemListener listener)
  {
      mySelectItemListener = listener;
  }

  /**
   * Add a selection on a view for the specified object
   *
   * @param obj Item that should be selected
   * @param vw  View on which to apply the selection
   * @param immediate boolean true if the method should repaint immediately
   */
  public DrawSelection addSelection(Item obj, View vw, boolean immediate)
  {
    // A null item selects nothing and returns null.
    if(obj == null)
      return null;

    DrawSelection ds;
    // An item that is already selected keeps its existing selection, and no event is fired or
    // repaint done.
    if((ds=getSelection(obj))!=null)
      return ds;

    ds = obj.makeDrawSelection();
    ds.setView(vw);
    mySelections.addElement(ds);

    // An item that becomes selected loses the focused marker, so it is never both focused and
    // selected.
    if(myFocusedSelection.getItem() == obj)
      setFocusedSelection(null, null);

    // The per-item selection events fire only while toNotifySelectItemListener is true.
    // selectionChanged() covers the opposite case.
    if(mySelectItemListener != null && toNotifySelectItemListener)
    {
       SelectItemEvent event = new SelectItemEvent();
       event.setSelectedItem(obj);
       event.setNumSelected(mySelections.size());
       event.setSelections(mySelections);
       mySelectItemListener.selectionAdded(event);
    }
    // Moving the item to the end of its layer makes it paint last. It is also found first by
    // lastContains, which walks layers in reverse.
    moveToFront(obj);
    if(immediate)
       repaintImmediately(vw);
    return ds;
  }

  /**
   * Adds a transformer to a view.
   * The parameter transformer will be multipled with the current transfomer of the view
   * defined by the parameter
   *
   * @param view the view with which the transformer must be added to
   * @param transformer the transformer that should be applied to the
   * view(translation,zooming,...)
   */
  public void addTransformer(View view, Transformer transformer)
  {
    // A null view is ignored.
    if (view == null) return;
    Transformer vwTransformer = getTransformer(view);
    if (vwTransformer != null)
    {
      Transformer origTransformer = (Transformer) vwTransformer.clone();
      // compose changes the view's own transformer in place, and the result is then set back on
      // the view. With no existing transformer, the given one is used as is.
      vwTransformer.compose(transformer);
      view.setTransformer(vwTransformer);
    }
    else
      view.setTransformer(transformer);
  }

  /**
   * Adds an view to the manager.
   *
   * @param VW the view to add.
   */
  public void addView(View VW)
  {
   // A view already registered is ignored, so the manager is never added twice as its listener.
   if (!myViews.contains(VW))
   {
      myViews.addElement(VW);
      VW.addPaintListener(this);
      VW.addKeyListener(this);
      VW.addMouseListener(this);
      VW.addMouseMotionListener(this);
      VW.addComponentListener(this);
   }
  }

  /**
  * Finds all visible objects in the layer with the given number
  * contained in the rectangle and returns them in a vector.
  *
  * @param layerNumber searching layer, -1 for last layer
  * @param rect the rectangle in question
  * @param view view to use to calculate position
  */
  public Vector allInside(int layerNumber, Rectangle rect, View view)
  {
    // -1 means the last layer. Other out-of-range numbers throw from getLayer rather than
    // returning null.
    ManagerLayer layer = getLayer(layerNumber);
    if(layer == null)
      return null;
    return allInside(layer, rect, view, false);
  }

  /**
  * Finds all object in a layer contained in the
  * rectangle (using the specified view to calculate
  * position of the rectangle and the object)
  * and returns them in a vector.
  * <P>
  * @param rect the rectangle in question
  * @param view view to use to calculate position
  * @param layer searching Layer
  * @return vector of the objects
  */
  public Vector allInside(ManagerLayer layer, Rectangle rect, View view, boolean selectableOnly)
  {
    if(layer == null)
      return null;
    Vector result = new Vector();
    Transformer objTransformer = null;
    // With no view, objTransformer stays null and items are tested with their own transformer.
    if (view!=null) objTransformer = getTransformer(view);

    for (Enumeration e3 = layer.elements(); e3.hasMoreElements();)
    {
      Item o = (Item) e3.nextElement();
      // Null entries, hidden items, and, when selectableOnly is set, unselectable items are
      // skipped.
      if(o == null || (selectableOnly && !o.isSelectable()) )
           continue;
      if(!isVisible(o))
           continue;

      if ( o.inside(rect, objTransformer) )
      {
        result.addElement(o);
      }
    }
    return result;
  }

  /**
  * The same as allInside(layer, rect, view, selectableOnly), except,
  * all objects are searched from every layer of the Manager
  */
  public Vector allInside(Rectangle rect, View view, boolean selectableOnly)
  {
    Vector result = new Vector();

    // With no layers this returns null, not an empty vector. With layers but no hits it returns an
    // empty vector.
    if(myLayers.size() == 0)
      return null;

    for (Enumeration e = myLayers.elements(); e.hasMoreElements();)
    {
      ManagerLayer layer = (ManagerLayer) e.nextElement();
      if(layer == null)
        continue;

      // Results keep layer order, from layer 0 upward, and item order within each layer.
      Vector res = allInside(layer, rect, view, selectableOnly);
      if(res != null)
      {
        for (Enumeration e2 = res.elements(); e2.hasMoreElements(); )
           result.addElement(e2.nextElement());
      }
    }

    return result;
  }

  /**
  * The same as allInside(layerNumber, rect, view), except now
  * rect must intersect the object(s)
  */
  public Vector allIntersects(int layerNumber, Rectangle rect, View view)
  {
    ManagerLayer layer = getLayer(layerNumber);
    if(layer == null)
      return null;
    return allIntersects(layer, rect, view, false);
  }

  /**
  * The same as allInside, except now
  * rect must intersect the object(s)
  */
  public Vector allIntersects(ManagerLayer layer, Rectangle rect, View view, boolean selectableOnly)
  {
    if(layer == null)
      return null;
    Vector result = new Vector();
    Transformer objTransformer = null;
    if(view != null) objTransformer = getTransformer(view);

    for (Enumeration e3 = layer.elements(); e3.hasMoreElements();)
    {
      Item o = (Item) e3.nextElement();
      if(o == null || (selectableOnly && !o.isSelectable()))
           continue;
      if(!isVisible(o))
         continue;

      if ( o.intersects(rect, objTransformer) )
      {
        result.addElement(o);
      }
    }
    return result;
  }

  /**
  * The same as allIntersects(layer, rect, view, selectableOnly), except,
  * all objects are searched from every layer of the Manager
  */
  public Vector allIntersects(Rectangle rect, View view, boolean selectableOnly)
  {
    Vector result = new Vector();

    // As with allInside, no layers gives null and no hits gives an empty vector.
    if(myLayers.size() == 0)
      return null;

    for(Enumeration e = myLayers.elements(); e.hasMoreElements();)
    {
      ManagerLayer layer = (ManagerLayer) e.nextElement();
      if(layer == null)
        continue;

      Vector res = allIntersects(layer, rect, view, selectableOnly);
      if(res != null)
      {
        for(Enumeration e2 = res.elements(); e2.hasMoreElements();)
           result.addElement(e2.nextElement());
      }
    }
    return result;
  }

 /**
  * Records the positions of an object before it will be reshaped.
  */
  public void beforeItemReshaped(Item obj)
  {
    // Positions are recorded only between startUndoable and finishUndoable or emptyUndoBuffer.
    // They go into the newest stack only.
    if(!isUndoableState)
      return;

    if(myUndoStacks.empty())
       return;
    Stack oneStack = (Stack)myUndoStacks.peek();
    // The positions are captured before the reshape, so undoReshape can put them back.
    oneStack.push(new UnDoReshapeElement(obj, obj.getPositions()));
  }

  /**
   * Returns a circumscribing Rectangle of all objects inside the worksapce
   */
  public Rectangle bounds()
  {
     // While the cache is valid no items are visited. A copy is returned, so callers cannot change
     // the cache.
     if(!isInvalidBounds)
     {
        if(myBoundsRect == null)
            return null;
        else
            return new Rectangle(myBoundsRect);
     }

     myBoundsRect = null;
     Rectangle help = new Rectangle();

     for (Enumeration e = myLayers.elements(); e.hasMoreElements();)
     {
        ManagerLayer layer = (ManagerLayer) e.nextElement();
        if(layer == null)
          continue;
       for (Enumeration e2 = layer.elements(); e2.hasMoreElements();)
       {
          Item obj = (Item) e2.nextElement();
          if(obj == null)
          {
            continue;
          }
          // The first item seeds the rectangle from its own bounds. Later items are measured into
          // the reused help rectangle and merged with add.
          if(myBoundsRect != null)
          {
            obj.boundingBox(help, null); // null -> objects transformer
            myBoundsRect.add(help);
          }
          else
            myBoundsRect = obj.bounds();
       }
     }
     // The cache is marked valid again. An empty workspace caches null, and bounds() keeps
     // returning null until something invalidates it.
     boundsChanged(false);

     if(myBoundsRect != null)
         return new Rectangle(myBoundsRect);
     else
         return null;
  }

  /**
  * register that something inside the canvas has changed
  */
  public void boundsChanged(Item obj)
  {
    // Fired by items whose bounds changed. It only marks the cache stale and forwards the item,
    // without recomputing anything.
    isInvalidBounds = true;
    if(mySelectItemListener != null)
       mySelectItemListener.boundsChanged(obj);
  }

  /**
  * invalidates the boundingbox
  */
  public void boundsChanged(boolean invalid)
  {
    // true forces recomputation on the next bounds() call; false marks the cache as current.
    isInvalidBounds = invalid;
  }
 /**
  * component has been hidden.
  */
  public void componentHidden(ComponentEvent componentEvent){}

 /**
  * component has been moved.
  */
  public void componentMoved(ComponentEvent componentEvent){}

 /**
  * component has been resized.
  */
  public void componentResized(ComponentEvent componentEvent){}

  /**
  * component has been shown.
  */
  public void componentShown(ComponentEvent componentEvent){}

  /**
   * triggers contents changed event
   */
  public void contentsChanged(){;}

  /**
   * Hook for dispatching events to objects; always returns true here.
   */
  public boolean dispatchToObjects(Event event, View vw)
  {
      return true;
  }

  /**
  * Empties the undo buffer.
  */
  public void emptyUndoBuffer()
  {
    // Recording stops even when the buffer is already empty. The listener is only notified when
    // stacks were actually discarded.
    isUndoableState = false;
    if(!myUndoStacks.empty())
      {
        myUndoStacks.removeAllElements();
        notifyUndoBufferAvailable();
      }
  }

  /**
   * list reshaping stops
   */
  public void finishUndoable()
  {
    if(mySelectItemListener != null)
     mySelectItemListener.finishReshaping();
    // Recording stops but the stacks are kept, so undoReshape can still pop the latest one.
    isUndoableState = false;
    notifyUndoBufferAvailable();
  }

  /**
   * Returns the first object to have been selected.
   * <P>
   * The first object may change.
   *
   * @return  The selected object.
   */
  public Item getFirstSelectedItem()
  {
    // Returns the item of the oldest selection still held, which changes as selections are
    // removed.
    if (mySelections.size() == 0)
      return null;

    return ((DrawSelection) mySelections.firstElement()).getItem();
  }

  /**
  * Returns  first view object that is currently in manager
  */
  public View getFirstView()
  {
    if(myViews == null) return null;
    if(myViews.size() == 0) return null;
    return (View) myViews.elementAt(0);
  }

  /**
   * Returns the layer manager referenced by the number
   * <P>
   * @param layerNumber -1 for last layer
   */
  public ManagerLayer getLayer(int layerNumber)
  {
    if(layerNumber == -1)
       layerNumber = getNumLayers()-1;

    // -1 maps to the last layer. Other indexes out of range throw ArrayIndexOutOfBoundsException.
    return (ManagerLayer)myLayers.elementAt(layerNumber);
  }

  /**
   * Returns the layer manager the object is sitting on.
   *
   * @param obj
   */
  public ManagerLayer getLayerByItem(Item obj)
  {
    obj = IndexedSet.getLastByObject(obj);

    for(Enumeration e = myLayers.elements(); e.hasMoreElements();)
    {
      ManagerLayer layer = (ManagerLayer)e.nextElement();
      if(layer == null)
        continue;
      // The first layer whose isLast holds for the item is returned. Null means no layer holds it.
      if(layer.isLast(obj))
        return layer;
    }
    return null;
  }

  /**
   * Returns the number of layers a Manager consists of
   */
  public int getNumLayers()
  {
    return myLayers.size();
  }

  /**
   * Returns the interactor for the specified object
   *
   * @param obj
   */
  public ManagerObjectInteractor getObjectInteractor(Item obj)
  {
      return null;
  }

  /**
   * Retrieves the selection.
   *
   * @param obj
   */
  public DrawSelection getSelection(Item obj)
  {
    for (Enumeration e = mySelections.elements(); e.hasMoreElements(); )
    {
      DrawSelection ds = (DrawSelection) e.nextElement();
      if(ds == null)
        continue;
      if (obj == ds.getItem())
        return ds;
    }
    return null;
  }

  /**
   * returns the transformer used in the given view
   *
   * @param view The view to be checked
   */
  public Transformer getTransformer(View view)
  {
    if(view == null)
        return null;
    return view.getTransformer();
  }

  /**
  * Returns the object when exactly one object is selected
  */
  public Item getUniqueSelectedItem()
  {
    // Null unless exactly one selection exists.
    if (mySelections.size() != 1)
      return null;
    return ((DrawSelection) mySelections.firstElement()).getItem();
  }

  /**
   * Returns all views by reference
   */
  public Vector getViews()
  {
    // The live vector is returned; changes made to it change the manager's view list.
    return myViews;
  }

  /**
   *returns true if the manager doesnt contain
    any object intersecting the given area,  otherwise false
  */
  public boolean isEmpty(Rectangle rect)
  {
    for (Enumeration e3 = myLayers.elements(); e3.hasMoreElements();)
    {
        ManagerLayer layer = (ManagerLayer) e3.nextElement();
        // Null layers are not skipped here, unlike the other layer loops.
        if(!layer.isEmpty(rect))
          return false;
    }
    return true;
  }

  /**
   * Returns true if a layer has an object that intersects the specified Rect
   */
  public boolean isIntersects(ManagerLayer layer, Rectangle rect)
  {
    if(layer == null)
      return false;
    for(Enumeration e = layer.elements(); e.hasMoreElements();)
    {
      Item obj = (Item)e.nextElement();
      if(obj == null)
        continue;
      if(!isVisible(obj))
        continue;
      // The null transformer means the rectangle is compared in the item's own coordinates,
      // matching the outer method's comment about original coords.
      if( obj.intersects(rect, null) )
        return true;
    }
    return false;
  }

  /**
  * Returns true if a object in a manager intersects the
  * specified Rect.
  * The Rectangle is given in original Coords.
  */
 public boolean isIntersects(Rectangle rect)
 {
    if(myLayers.size()==0)
       return false;

    for (Enumeration e3 = myLayers.elements(); e3.hasMoreElements();)
    {
    ManagerLayer layer = (ManagerLayer) e3.nextElement();
    if(layer == null)
      continue;
    if(isIntersects(layer, rect))
       return true;
    }
    return false;
  }

  /**
   * Query for modification status
   */
   public boolean isModified()
   {
    return _isModified;
   }

  /**
   * Returns true if an object is selected
   */
  public boolean isSelected(Item obj)
  {
    if (getSelection(obj) == null)
      return false;
    return true;
  }


  /**
   * Returns true if the object is visible
   */
  public boolean isVisible(Item obj)
  {
    return obj.isVisible();
  }

  /**
   * keyPressed event
   */
  public void keyPressed(KeyEvent keyEvent){}

  /**
   * keyReleased event
   */
  public void keyReleased(KeyEvent keyEvent){}

  /**
   * keyTyped event
   */
  public void keyTyped(KeyEvent keyEvent){}

  /**
   * Returns the last object on layer that contains the given point regarding the transformer of a view
   *
   * @param layerNumber on which to search
   * @param point the point that should be contained by the object
   * @param view The view that should contain the object
   */
  public Item lastContains(int layerNumber, Point point, View view)
  {
    ManagerLayer layer = getLayer(layerNumber);
     if(layer == null)
       return null;
    return lastContains(layer, point, view, false);
  }

  /**
   * Returns the object that contains the given CheckItemCondition and is the first selectable from front to back
   *
   * @param condition
   * @param view The view that should contain the object
   * @param selectableOnly - indicator for selectable or all objects selection
   */
  public Item lastContains(CheckItemCondition condition, View view, boolean selectableOnly)
  {
    if(myLayers.size() == 0)
      return null;

    // Layers are searched from the highest index down, and the first match wins, so front layers
    // hide those behind them.
    for(int i=myLayers.size()-1; i>=0; i--)
    {
      ManagerLayer layer = (ManagerLayer) myLayers.elementAt(i);
      if(layer == null)
        continue;
      Item obj = lastContains(layer, condition, view, selectableOnly);
      if(obj != null)
          return obj;
    }
    return null;
  }

  /**
   * Returns the object on layer that contains the given CheckItemCondition regarding the transformer of a view
   *
   * @param layer ManagerLayer on which to search
   * @param condition
   * @param view The view that should contain the object
   * @param selectableOnly - indicator for selectable or all objects selection
   */
  public Item lastContains(ManagerLayer layer, CheckItemCondition condition, View view, boolean selectableOnly)
  {
    Transformer objTransformer = null;
    if(view != null)
      objTransformer = getTransformer(view);

    // Items are walked back to front, so the last added or front-moved item is found first.
    for (Enumeration e3 = layer.elementsInversed(); e3.hasMoreElements();)
    {
        Item o = (Item) e3.nextElement();
        if(o == null)
           continue;
        if(selectableOnly)
        {
          // With selectableOnly, an item must be selectable both in general and under the view's
          // transformer.
          if(!o.isSelectable() || !o.isSelectable(objTransformer) )
            continue;
        }
        if(!isVisible(o))
           continue;
        if(condition.check(o, objTransformer))
           return o;
    }
    return null;
  }

  /**
   * Returns the object that contains the given point and is the first selectable from front to back
   *
   * @param layer on which to search
   * @param point the point that should be contained by the object
   * @param selectableOnly true if only selectable objects should be
   */
  public Item lastContains(ManagerLayer layer, Point point, View view, boolean selectableOnly)
  {
     return lastContains(layer, new PointContainsInItem(point), view, selectableOnly);
  }

  /**
   * Returns the object that contains the given rectangle and is the first selectable from front to back.
   *
   * @param layer on which to search
   * @param rect the rectangle that should contain the object
   * @param view The view that should contain the object
   * @param selectableOnly true if only selectable objects should be
   */
   public Item lastContains(ManagerLayer layer, Rectangle rect, View view, boolean selectableOnly)
   {
     return lastContains(layer, new RectangleContainsInItem(rect), view, selectableOnly);
   }

  /**
   * Returns the object that contains the given point and is the first selectable from front to back.
   *
   * @param point the point that should be contained by the object
   * @param view The view that should contain the object
   * @param selectableOnly - indicator for selectable or all objects selection
   */
  public Item lastContains(Point point, View view, boolean selectableOnly)
  {
    return lastContains(new PointContainsInItem(point), view, selectableOnly);
  }

  /**
   * Returns the object that contains the given rectangle and is the first selectable from front to back.
   *
   * @param rect the rectangle that should be contained by the object
   * @param view The view that should contain the object
   * @param selectableOnly - indicator for selectable or all objects selection
   */
  public Item lastContains(Rectangle rect, View view, boolean selectableOnly)
  {
    return lastContains(new RectangleContainsInItem(rect), view, selectableOnly);
  }

  /**
  * Returns an instance of ManagerLayer or derivated class
  */
  public ManagerLayer makeManagerLayer(int layerNumber)
  {
    return new ManagerLayer(this, layerNumber);
  }

  /**
   * mouseClicked event
   */
  public void mouseClicked(MouseEvent mouseEvent){}

  /**
   * mouseDragged event
   */
  public void mouseDragged(MouseEvent mouseEvent){}

  /**
   * mouseEntered event
   */
  public void mouseEntered(MouseEvent mouseEvent){}

  /**
   * mouseExited event
   */
  public void mouseExited(MouseEvent mouseEvent){}

    /**
   * mouseMoved event
   */
  public void mouseMoved(MouseEvent mouseEvent){}

  /**
   * mousePressed event
   */
  public void mousePressed(MouseEvent mouseEvent){}

  /**
   * mouseReleased event
   */
  public void mouseReleased(MouseEvent mouseEvent){}

   /**
    * Moves an object to the front of its layer.
    */
    public void moveToFront(Item obj)
    {
       // Null items and items in no layer are left alone.
       if(obj == null)
           return;
       ManagerLayer layer = getLayerByItem(obj);
       if(layer == null)
           return;

       // Removing and re-adding puts the item at the end of the layer, which is painted last and
       // hit-tested first.
       layer.removeObject(obj);
       layer.addObject(obj);
    }

  /**
  * notifies undoableListener of undobuffer status
  */
  public void notifyUndoBufferAvailable()
  {
    // The listener learns whether any undo stack remains after every change.
    if(mySelectItemListener != null)
      mySelectItemListener.undoBufferAvailable(!myUndoStacks.empty());
  }

  /**
   * Returs the current number of selections.
   */
  public int numberOfSelections()
  {
    return mySelections.size();
  }

  /**
  * Paint event
  */
  public void paint(PaintEvent e)
  {
    View vw = (View) e.getSource();
    if(vw == null)
      return;
    // Painting works on a clone, so nothing done while painting changes the view's transformer.
    Transformer new_t = vw.getTransformer();
    if(new_t != null)
       new_t = (Transformer) new_t.clone();

    paintLayers(e.getGraphics(), new_t);

    // Metafile output gets only the items; selection and focus markers are left out.
    if(e.getGraphics() instanceof WMFGraphics)
      return;

    for(Enumeration e2 = mySelections.elements(); e2.hasMoreElements();)
    {
      DrawSelection ds = (DrawSelection) e2.nextElement();
      if(ds == null)
         continue;
      View drawSelView = ds.getView();
      // A selection with no view is drawn on every view; otherwise it is drawn only on its own
      // view.
      if((drawSelView == null) || (drawSelView == vw))
          ds.paint(e.getGraphics(), new_t);
    }
    // The focused marker is painted last, over the items and selections, and only on its own view.
    if(myFocusedSelection.getView() == vw)
       myFocusedSelection.paint(e.getGraphics());
  }

  /**
   * Paint procedure for all objects
   */
  public void paintLayers(Graphics g, Transformer objTransformer)
  {
    processAllItems(new ProcessItemPaint(g, objTransformer));
  }

  /**
   * Applies the given processor to all items of all layers in the workspace
   */
  public void processAllItems(ProcessItem procItem)
  {
    // The lock is static, so item processing is serialized across all Manager instances, not just
    // this one.
    synchronized(isLayersPaintedLocker)
    {
       for(Enumeration e = myLayers.elements(); e.hasMoreElements();)
       {
         ManagerLayer l = (ManagerLayer)e.nextElement();
         if(l != null)
           l.processAllItems(procItem);
       }
    }
  }

  /**
  * Removes all Objects from the Manager
  */
  public void removeAllItems()
  {
    emptyUndoBuffer();
    for(Enumeration e = myLayers.elements(); e.hasMoreElements();)
    {
       ManagerLayer layer = (ManagerLayer) e.nextElement();
       if(layer != null)
         layer.removeAllObjects();
    }
    myCardinal = 0;
    boundsChanged(true);
    contentsChanged();
    for(Enumeration e2 = myViews.elements(); e2.hasMoreElements(); )
    {
      View vw = (View) e2.nextElement();
      if(vw != null)
         vw.contentsChanged();
    }
    // Selections are cleared without repainting.
    removeAllSelections(false);
    setFocusedSelection(null, null);
  }

  /**
  * Removes all selections.
  */
  public void removeAllSelections(boolean immediate)
  {
    if (mySelections.size() == 0)
      return;

    mySelections.removeAllElements();

    if (mySelectItemListener != null && toNotifySelectItemListener)
    {
      mySelectItemListener.allSelectionsRemoved(new SelectItemEvent());
    }

    if(immediate)
        repaint();
  }

  /**
   * Removes an object from the manager.
   */
  public boolean removeItem(Item obj, boolean toPaint)
  {
    if(obj == null)
      return false;

    boolean isRemoved = false;
    // As with adding, any removal attempt clears the undo buffer, even when the item is not found.
    emptyUndoBuffer();

    for (Enumeration e = myLayers.elements(); e.hasMoreElements();)
    {
      ManagerLayer layer = (ManagerLayer) e.nextElement();
      if(layer == null)
        continue;
      // The search stops at the first layer that held the item, so only one occurrence is removed
      // and the count drops by one.
      if(layer.removeObject(obj)==false)
        continue;
      isRemoved = true;
      obj.removeBoundsChangedListener();
      boundsChanged(true);
      contentsChanged();
      myCardinal--;
      break;
    }
    // Focus and selection are cleared and views are notified even when no layer held the item.
    if(myFocusedSelection.getItem() == obj)
       setFocusedSelection(null, null);

    removeSelection(obj, false);

    for(Enumeration e2 = myViews.elements(); e2.hasMoreElements(); )
    {
      View vw = (View) e2.nextElement();
      if(vw != null)
         vw.contentsChanged();
    }

    if(isRemoved && toPaint)
      repaint();
    return isRemoved;
  }

  /**
   * Removes an object from the specific layer in the manager.
   */
  public boolean removeItem(Item obj, boolean toPaint, int layer)
  {
    if(obj == null)
      return false;
    boolean isRemoved = false;
    emptyUndoBuffer();
    // Unlike addItem, -1 is not mapped here; the index must be valid or elementAt throws.
    ManagerLayer managerLayer = (ManagerLayer) myLayers.elementAt(layer);
    if(managerLayer == null)
       return false;

    if(managerLayer.removeObject(obj))
    {
       isRemoved = true;
       obj.removeBoundsChangedListener();
       boundsChanged(true);
       contentsChanged();
       myCardinal--;
    }

    if(myFocusedSelection.getItem() == obj)
       setFocusedSelection(null, null);

    removeSelection(obj, false);

    for(Enumeration e = myViews.elements(); e.hasMoreElements(); )
    {
      View vw = (View) e.nextElement();
      if(vw != null)
         vw.contentsChanged();
    }

    if(isRemoved && toPaint)
       repaint();
    return isRemoved;
  }

  /**
   * Removes a listener from the manager.
   */
  public void removeSelectItemListener(SelectItemListener listener)
  {
    if(listener == mySelectItemListener)
        mySelectItemListener = null;
  }

  /**
  * Removes the specified selection.
  */
  public void removeSelection(Item obj, boolean immediate)
  {
    for(Enumeration e = mySelections.elements(); e.hasMoreElements();)
    {
      DrawSelection ds = (DrawSelection) e.nextElement();
      if(ds == null)
         continue;
      if(obj == ds.getItem())
      {
         mySelections.removeElement(ds);
         // Events fire only while toNotifySelectItemListener is true. allSelectionsRemoved follows
         // once the last selection is gone.
         if(mySelectItemListener != null && toNotifySelectItemListener)
         {
          SelectItemEvent evt = new SelectItemEvent();
          evt.setSelectedItem(obj);
          evt.setNumSelected(mySelections.size());
          mySelectItemListener.selectionRemoved(evt);
          if(mySelections.size() == 0)
            mySelectItemListener.allSelectionsRemoved(new SelectItemEvent());
         }
         // Only the view that owns the removed selection is repainted.
         if(immediate)
            repaintImmediately(ds.getView());
      }
    }
  }

  /**
  *  Removes the view from the manager.
  */
  public boolean removeView(View vw)
  {
    // Unknown views return false without touching any listener registration.
    if(!myViews.contains(vw))
      return false;

    vw.removePaintListener(this);
    vw.removeKeyListener(this);
    vw.removeMouseListener(this);
    vw.removeMouseMotionListener(this);
    vw.removeComponentListener(this);
    myViews.removeElement(vw);
    return true;
  }

  /**
   * Repaints the manager.
   */
  public void repaint()
  {
    for(Enumeration e = myViews.elements(); e.hasMoreElements();)
    {
       View vw = (View)e.nextElement();
       if(vw != null)
         vw.repaintView();
    }
  }

  /**
  * Repaints the bounding box of object o on all views.
  */
  public void repaint(Item obj, boolean immediate)
  {
    for (Enumeration e = myViews.elements(); e.hasMoreElements(); )
    {
      View vw = (View) e.nextElement();
      if (vw != null)
      {
        // Bounds are taken in item coordinates and grown by one pixel each way to cover the right
        // and bottom edges. For example, 10×5 becomes 11×6 before mapping to view coordinates.
        Rectangle r = obj.bounds(null);
        r.width++;
        r.height++;
        if (vw.getTransformer() != null)
           vw.getTransformer().apply(r);
        vw.repaintView(r.x, r.y, r.width, r.height);
      }
    }
  }

  /**
  * Repaints the specified Rectangle
  */
  public void repaint(Rectangle rect)
  {
    for(Enumeration e = myViews.elements(); e.hasMoreElements();)
    {
      View vw = (View)e.nextElement();
      if(vw != null)
      {
        Transformer tr = vw.getTransformer();
        // A copy is transformed per view, so the caller's rectangle and other views are
        // unaffected.
        Rectangle viewRect = new Rectangle(rect);
        if(tr != null)
           tr.apply(viewRect);
        vw.repaintView(viewRect.x, viewRect.y, viewRect.width, viewRect.height);
      }
    }
  }

  /**
  * Repaints the manager immediately.
  */
  public void repaintImmediately()
  {
    repaint();
  }

  /**
  * Repaints the manager on vw immediately.
  */
  public void repaintImmediately(View vw)
  {
    if(vw == null)
      return;
    vw.repaintView();
  }

  /**
  * Call to notify that the selection has changed.
  */
  public void selectionChanged()
  {
    // Fires only when toNotifySelectItemListener is false, the reverse of the per-item selection
    // events.
    if(mySelectItemListener != null && !toNotifySelectItemListener)
    {
      SelectItemEvent evt = new SelectItemEvent();
      evt.setNumSelected(mySelections.size());
      evt.setSelections(mySelections);
      mySelectItemListener.selectionChanged(evt);
    }
  }

  /**
   * Returns an enumeration over all selections
   */
  public Enumeration selections()
  {
    return mySelections.elements();
  }

 /**
  * Sets the specified object to be the focused
  * object. The focused selection is drawn immediately
  * and all previous focused objects are removed from all views.
  */
  public void setFocusedSelection(View vw, Item obj)
  {
    setFocusedSelection(vw, obj, true);
  }

  /**
   * Sets the specified object to be the focused
   * object. The focused selection is drawn immediately.
   * If repaintAll is true, all previous focused objects
   * will be removed from all views.
   */
  public void setFocusedSelection(View vw, Item obj, boolean repaintAll)
  {
    if(repaintAll)
    {
        // Focusing the same item on the same view again does nothing, and no event is fired.
        if(myFocusedSelection.getItem() == obj && myFocusedSelection.getView() == vw)
           return;

        // The old marker is hidden before it is replaced. A null item installs an empty
        // FocusedSelection, so myFocusedSelection is never null.
        myFocusedSelection.hide();

        if(obj != null)
             myFocusedSelection = obj.makeFocusedSelection();
        else
          myFocusedSelection = new FocusedSelection();

        myFocusedSelection.setView(vw);
        myFocusedSelection.draw();
    }

    // The listener is told about the focus change even when repaintAll is false and nothing was
    // redrawn.
    SelectItemEvent event = new SelectItemEvent();
    event.setSelectedItem(obj);
    if(mySelectItemListener != null)
      mySelectItemListener.focusedSelectionChanged(event);
  }

  /**
   * Sets by _isModified the modification status
   */
   public void setModified(boolean _isModified)
   {
     this._isModified = _isModified;
   }

  /**
   * Sets the interactor for the specified object.
   */
  public void setObjectInteractor(Item obj, ManagerObjectInteractor interactor)
  {
  }

  /**
   * sets the given transformer to the view
   */
  public void setTransformer(View view, Transformer transformer)
  {
    if(view == null)
       return;
    view.setTransformer(transformer);
  }

  /**
   * Sets the specified object to be visible or not.
   *
   * @param obj
   * @param visible
   */
  public void setVisible(Item obj, boolean visible)
  {
     obj.setVisible(visible);
  }

  /**
  * Starts recording the positions of objects before reshaping
  */
  public void startUndoable()
  {
    // Each call pushes a new stack, so successive reshapes can be undone one at a time, newest
    // first.
    Stack oneStack = new Stack();
    myUndoStacks.push(oneStack);
    isUndoableState = true;
    if(mySelectItemListener != null)
     mySelectItemListener.startReshaping();
  }

  /**
   * Translates the view
   *
   * @param view The view to be translated
   * @param translateX in coordinate units
   * @param translateY in coordinate units
   * @param immediate true if the method should repaint immediate
   */
  public void translateView(View view, int translateX, int translateY, boolean immediate)
  {
    Point helpPoint = new Point(translateX, translateY);
    addTransformer(view, new Transformer(helpPoint));
    if(immediate)
       view.repaintView();
  }

  /**
  * reset all objects from start undoable
  */
  public boolean undoReshape()
  {
    if(myUndoStacks.empty())
      return false;
    Stack CurrStack = (Stack)myUndoStacks.pop();
    while(!CurrStack.empty())
    {
      // Records pop newest first, so an item reshaped several times ends at the position from its
      // earliest record in this stack.
      UnDoReshapeElement el = (UnDoReshapeElement)CurrStack.pop();
      Item obj = el.getItem();
      if(obj == null)
         continue;
      ItemPositions positions = el.getPositions();
      if(positions == null)
        continue;
      // The reshape listener is detached while positions are restored and then reattached.
      // Restoring therefore does not notify it.
      ItemReshapedListener itemReshaped = obj.removeItemReshapedListener();
      obj.setPositions(positions);
      obj.addItemReshapedListener(itemReshaped);
    }
    notifyUndoBufferAvailable();
    return true;
  }

  /**
   * Reset the zoom factor of the view and the view attributes origin,scale,... to the default values
   *
   * @param view The view to be zoomed
   * @param defaultCenter The center in coordinate units of the new view, may be null,If null then topleft is used
   * @param immediate true if the method should repaint immediate
   */
  public void zoomDefault(View view, Point defaultCenter, boolean immediate)
  {
    if(view == null)
      return;
    Container con = view.getParentContainer();
    if (con instanceof Scroller)
    {
      Transformer viewTr = getTransformer(view);
      Scroller scr = (Scroller) con;
      Adjustable scrH = scr.getHAdjustable();
      Adjustable scrV = scr.getVAdjustable();
      Point scrCenterPoint = defaultCenter;
      if (scrCenterPoint == null)
      {
         // Scroll values are in view coordinates. Inverting the old transformer turns them into
         // model coordinates before the zoom is reset.
         scrCenterPoint = new Point(scrH.getValue(), scrV.getValue());
         if (viewTr != null)
            viewTr.inverse(scrCenterPoint);
      }
      // Zoom resets to 1 with no translation. Bounds are revalidated before the scroll bars are
      // set, so the new values fit the new range.
      view.setTransformer(new Transformer(1.0f, 1.0f));
      view.validateBounds();
      view.getTransformer().apply(scrCenterPoint);
      scrH.setValue(scrCenterPoint.x);
      scrV.setValue(scrCenterPoint.y);
    }
    else
    {
      Point defPoint = defaultCenter;
      if (defPoint == null)
      {
        defPoint = new Point(0, 0);
        if (view.getTransformer() != null)
           view.getTransformer().inverse(defPoint);
      }
      // The translation by -defPoint puts defPoint at the top-left of the view. With a null
      // center, the model point now at view origin (0,0) stays there.
      view.setTransformer(new Transformer(1.0f, 0f, 0f, 1.0f, -defPoint.x,-defPoint.y));
    }
    if(immediate)
      view.repaintView();
  }

  /**
   * Zooms in or out in the view
   *
   * @param view The view to be zoomed
   * @param centerPoint The center in coordinate units of the new view
   * @param xZoom If greater than 1 zoom in else zoom out
   * @param yZoom If greater than 1 zoom in else zoom out
   * @param immediate true if the method should repaint immediate
   */
  public void zoomView(View view, final Point centerPoint, double xZoom, double yZoom, boolean immediate)
  {
    if(view == null)
      return;
    Container con = view.getParentContainer();
    if (con instanceof Scroller)
    {
      Transformer viewTr = getTransformer(view);
      // With no transformer, the old zoom is taken as 1.
      float oldX_Zoom = (float) (viewTr == null ? 1.0 : viewTr.getXZoom());
      float oldY_Zoom = (float) (viewTr == null ? 1.0 : viewTr.getYZoom());
      Scroller scr = (Scroller) con;
      final Adjustable scrH = scr.getHAdjustable();
      final Adjustable scrV = scr.getVAdjustable();
      // The new scroll value is (center + old scroll) × zoom. For example, center x 100, scroll
      // 200 and zoom 2 give 600.
      final int hVal = (int) ((centerPoint.x + scrH.getValue()) * xZoom);
      final int vVal = (int) ((centerPoint.y + scrV.getValue()) * yZoom);
      // The new zoom multiplies the old one, and any previous translation is dropped; the scroll
      // bars carry the offset instead.
      view.setTransformer(new Transformer(xZoom * oldX_Zoom, yZoom * oldY_Zoom));
      view.validateBounds();
      // scroll positions are applied after the new bounds have been laid out
      SwingUtilities.invokeLater(new ManagerZoomScrollTask(scrH, hVal, vVal, scrV));
    }
    else
    {
      FloatPoint zoom1 = new FloatPoint(centerPoint.x, centerPoint.y);
      FloatPoint zoom2 = new FloatPoint(centerPoint.x, centerPoint.y);
      Transformer tr = new Transformer(xZoom, yZoom);
      tr.apply(zoom2);
      // The offset keeps centerPoint fixed. For example, center (10,10) at zoom 2 maps to (20,20),
      // the translation becomes (-10,-10), and the point lands back at (10,10).
      tr.setValues(zoom1.x-zoom2.x, zoom1.y-zoom2.y);
      addTransformer(view, tr);
    }
    if(immediate)
       view.repaintView();
  }

 /**
  * UnDOReshapeElement for undo reshape, reset the objects if undo reshape is processed
  */
private class UnDoReshapeElement
{
  /**
   * Holds one item and a snapshot of its positions taken before a reshape.
   */
  public
    Item myItem;
  public   ItemPositions myPositions;

  public UnDoReshapeElement(Item obj, ItemPositions pos)
  {
    myItem = obj; myPositions = pos;
  }
  public Item getItem()
  {return myItem; }
  public ItemPositions getPositions()
  {return myPositions;  }
}
}
