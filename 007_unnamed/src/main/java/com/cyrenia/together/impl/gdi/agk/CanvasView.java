/*
 * Swing panel that serves as a drawing view. It keeps per-kind lists of interactors, paints by
 * filling the clip with the background and calling each paint listener (directly or through an
 * offscreen image), draws the optional print grid, then notifies manager-view listeners. When its
 * parent container is a Scroller, painting is clipped around the scroll position, graphics and
 * repaints go through the Scroller, and validateBounds sizes the panel to the manager's bounds and
 * shifts the transformer. Registering a listener injects the manager and this view into
 * interactors, and a unique interactor evicts the other unique interactors of the same kind.
 */
package com.cyrenia.together.impl.gdi.agk;

import com.cyrenia.patches.PseudoComponent;
import com.cyrenia.patches.PseudoComponentOwner;
import com.cyrenia.patches.Scroller;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Listener lists are Vectors that the add and remove methods guard with this object's monitor;
 * dispatch loops enumerate them in registration order and skip null entries.
 */
public class CanvasView extends JPanel implements View, PseudoComponent {
	 
    /**
     * Holds any PaintListener, interactor or not; these are called only by this class's paint
     * paths, never registered with Swing.
     */
    public Vector myPaintListeners = new Vector();
    /**
     * The mouse, motion, key and component lists hold only ViewInteractor instances; other
     * listeners of those kinds go straight to Swing without being recorded here.
     */
    public Vector myMouseListeners = new Vector();
    public Vector myMouseMotionListeners = new Vector();
    public Vector myKeyListeners = new Vector();
    public Vector myComponentListeners = new Vector();
    /**
     * addManagerViewListener stores only listeners that are ViewInteractor instances.
     */
    public Vector myMVListeners = new Vector();
    public String myName;
    /**
     * Null means no transformation; a non-null value is a private clone made by setTransformer or
     * validateBounds.
     */
    public Transformer myTransformer;
    public Manager myManager;
    public ViewInstance myViewInstance;
    
    /**
     * Written by processEvent on every mouse event and reset to zero by getLastModifiers.
     */
    public int myLastModifiers;

    /**
     * Grid's distance
     */
    public int xGrid = 1;
    /**
     * Grid's distance
     */
    public int yGrid = 1;
    
    /**
     * the following fields are for the print grid
     * 
     */
    public int xOffsetPG = 0;
    /**
     * Print grid offset and page size are in untransformed units, because paintPrintGrid
     * inverse-transforms the clip before comparing against them.
     */
    public int yOffsetPG = 0;
    public int widthPG = 612;
    public int heightPG = 792;
    
    /**
     * toShowPrintGrid == TRUE: the print grid is shown; 
     *               == FALSE: the print grid is not shown;
     */
    public boolean toShowPrintGrid = false;
    
    /**
     * Image to repaint buffering.
     */
    public Image image;
    
    /**
     * the parent Container. 
     * If myParentContainer instanceof Scroller, 
     * then components should be validated in the ViewportView 
     * (which is myParentContainer).
     */
  public Container myParentContainer = null;

  /**
   * Stored by setMinSize.
   */
  public int myMinHeight = 0;
  public int myMinWidth = 0;
  /**
   * When true, paint routes through paintWithDoubleBuffering instead of drawing straight onto the
   * given Graphics.
   */
  public boolean isDoubleBuffering = true;

  /**  constructs view  */
  public CanvasView(String name, Rectangle rec, boolean visible,Container parentContainer ) {
    myParentContainer = parentContainer;
    myName = name;
    // The ViewInstance receives this view twice and handles both erase overloads.
    myViewInstance = new ViewInstance(this,this);
    setLocation(rec.x, rec.y);
    setSize(rec.width, rec.height);
    setVisible(visible);
  }


/**  constructs view  */
  public CanvasView(String name, Container parentContainer ) {
    myName = name;
    myViewInstance = new ViewInstance(this,this);
	myParentContainer = parentContainer;
  }

  /** Adds the specified component gEvent listener to receive 
    * gEvent from this component. 
    */
  public synchronized void addComponentListener(ComponentListener l) {
    // Shared add pattern: inject manager and view first, then evict other unique interactors from
    // this list, then record an interactor once both locally and with Swing; a duplicate
    // interactor is ignored entirely, while a non-interactor may be added to Swing repeatedly.
    if (l != null) {
      initInteractor(l);
      removeUniqueInteractor(l, myComponentListeners);
      if (l instanceof ViewInteractor) {
        if (!myComponentListeners.contains(l)) {
          myComponentListeners.addElement(l);
          super.addComponentListener(l);
        }
      } else
		{
				super.addComponentListener(l);
		}
    }
  }

  /**  Adds the specified key listener to receive key events. */
  public synchronized void addKeyListener(KeyListener l) {
    if (l != null) {
      initInteractor(l);
      removeUniqueInteractor(l, myKeyListeners);
      if (l instanceof ViewInteractor) {
        if (!myKeyListeners.contains(l)) {
          myKeyListeners.addElement(l);
          super.addKeyListener(l);
        }
      } else
		{
         super.addKeyListener(l);
        }
    }
  }

  /**
   * Follows the same pattern as the other add methods but never registers with Swing, since these
   * events are dispatched only by this class.
   */
  public synchronized void addManagerViewListener(ManagerViewListener l) {
    if (l != null) {
      initInteractor(l);
      removeUniqueInteractor(l, myMVListeners);
      if (l instanceof ViewInteractor) {
        if (!myMVListeners.contains(l)) {
          myMVListeners.addElement(l);
        }
      }
    }
  }

  /**  Adds the specified mouse listener to receive mouse events. */
  public synchronized void addMouseListener(MouseListener l) {
    if (l != null) {
      initInteractor(l);
      removeUniqueInteractor(l, myMouseListeners);
      if (l instanceof ViewInteractor) {
        if (!myMouseListeners.contains(l)) {
          myMouseListeners.addElement(l);
          super.addMouseListener(l);
        }
      } 
   else
		{
         super.addMouseListener(l);
        }
    }
  }

  /**  Adds the specified mouse motion listener */
  public synchronized void addMouseMotionListener(MouseMotionListener l) {
    if (l != null) {
      initInteractor(l);
      removeUniqueInteractor(l, myMouseMotionListeners);
      if (l instanceof ViewInteractor) {
        if (!myMouseMotionListeners.contains(l)) {
          myMouseMotionListeners.addElement(l);
          super.addMouseMotionListener(l);
        }
      } else
		{
         	super.addMouseMotionListener(l);
        }
    }
  }

  /**
    * Adds the specified PaintListener's paint() function handling gEvent from this 
    * view's paint() function.
    */
  public synchronized void addPaintListener(PaintListener l) {
    if (l != null) {
      initInteractor(l);
      // Paint listeners skip unique-interactor eviction; a duplicate is simply ignored.
      if (!myPaintListeners.contains(l)) {
        myPaintListeners.addElement(l);
      }
    }
  }

  /**  Registers the interactor with every listener list it implements.  */
  public void addViewInteractor(ViewInteractor vi) {
    // Each matching interface registers separately, so a unique interactor implementing several
    // kinds evicts competitors from each of those lists in turn.
    if (vi instanceof PaintListener)
addPaintListener((PaintListener) vi);
    if (vi instanceof MouseListener)
addMouseListener((MouseListener) vi);
    if (vi instanceof MouseMotionListener)
addMouseMotionListener((MouseMotionListener) vi);
    if (vi instanceof KeyListener)
addKeyListener((KeyListener) vi);
    if (vi instanceof ComponentListener)
addComponentListener((ComponentListener) vi);
    if (vi instanceof ManagerViewListener)
addManagerViewListener((ManagerViewListener) vi);
  }

  /**
    * afterPaint - must be called after CanvasView paints.
    */
  public void afterPaint(View view, Transformer trans, Graphics g, Rectangle clip) {
    // Unlike beforePaint, the event here also carries the Graphics so listeners can draw on top of
    // what paint listeners produced.
    ManagerViewEvent mve = makeManagerViewEvent();
    mve.setDestView(view);
    mve.setDestTransformer(trans);
    mve.setClip(clip);
    mve.setGraphics(g);
    ManagerViewListener mvl;
    Enumeration enumeration = myMVListeners.elements();
    while (enumeration.hasMoreElements()) {
      mvl = (ManagerViewListener) enumeration.nextElement();
      if (mvl != null) {
        mvl.afterPaint(mve);
      }
    }
  }

  /**
    * Align a point to the grid, using the transformer which 
	* may have been applied to the point.
    * If a grid size is zero, then no alignment is made.
	*  @param  point to align
    */
  public void alignToGrid(Point point) {
    // A zero spacing would make the modulo below divide by zero.
    if (xGrid == 0 || yGrid == 0) {
      return;
    }
    if (myTransformer != null) {
myTransformer.inverse(point);
    }
    // Snapping is done in untransformed space; e.g. x=13, xGrid=5 gives 10, and x=-3 gives 0
    // because Java's remainder keeps the sign of the dividend, so negatives round toward zero.
    point.x -= point.x % xGrid;
    point.y -= point.y % yGrid;
    if (myTransformer != null) {
myTransformer.apply(point);
    }
  }

  /**  beforePaint - must be called prior to CanvasView paints. */
  public void beforePaint(View view, Transformer trans, Rectangle clip) {
    // The event built here carries no Graphics, only destination view, transformer and clip.
    ManagerViewEvent mve = makeManagerViewEvent();
    mve.setDestView(view);
    mve.setDestTransformer(trans);
    mve.setClip(clip);
    ManagerViewListener mvl;
    Enumeration enumeration = myMVListeners.elements();
    while (enumeration.hasMoreElements()) {
      mvl = (ManagerViewListener) enumeration.nextElement();
      if (mvl != null) {
        mvl.beforePaint(mve);
      }
    }
  }

  /**
   * Listeners get an event with just this view, the manager and the current transformer.
   */
  public void contentsChanged() {
    ManagerViewEvent mve = makeManagerViewEvent();
    ManagerViewListener mvl;
    Enumeration enumeration = myMVListeners.elements();
    while (enumeration.hasMoreElements()) {
      mvl = (ManagerViewListener) enumeration.nextElement();
      if (mvl != null) {
        mvl.contentsChanged(mve);
      }
    }
  }

  public void erase(Rectangle r, boolean ToDoRepaInt, boolean octal) {
    myViewInstance.erase(r,ToDoRepaInt,octal);
  }

  public void erase(boolean ToDoRepaInt, boolean octal) {
    // Covers the whole panel from its own origin, regardless of any scroll position.
    erase(new Rectangle(0, 0, getSize().width, getSize().height),
ToDoRepaInt, octal);
  }

  /**
    * this might be a JComponent or a PseudoComponent embedded in a JComponent
    */
  public Component getComponent() { 
	  // Inside a Scroller the visible surface is the Scroller's content component, so visibility,
	  // background and image creation use that instead of this panel.
	  if (myParentContainer instanceof Scroller){
	  	return ((Scroller) myParentContainer).getContentComponent();
	  } else 
	  return this;
  }

  /** @returns and clears the last saved modifiers */
  public int getLastModifiers() {
    // Read-and-clear: a second call without an intervening mouse event returns 0.
    int tmp = myLastModifiers;
    myLastModifiers = 0;
    return tmp;
  }

  public Manager getManager() {
    return myManager;
  }

  public Vector getManagerViewListeners() {
    // Returns the live list itself, so changes made by the caller directly change which listeners
    // receive events.
    return myMVListeners;
  }

  public String getName() {
    return myName;
  }

  public Container getParentContainer() {
    return myParentContainer;
  }  

  /**
    * @returns the rectangular bounds of the PrintGrid. The compliment of
    * setPrintGrid().  
    */
  public Rectangle getPrintGridRectangle() {
    // A fresh Rectangle each call, so callers may modify it without affecting the print grid
    // fields.
    return new Rectangle(xOffsetPG, yOffsetPG, widthPG, heightPG);
  }

  public Transformer getTransformer() {
    return myTransformer;
  }

  
  public Graphics getViewGraphics() {
	Graphics g = null;
	// May return null when this panel has no graphics context yet and no Scroller supplies one.
	if (myParentContainer instanceof Scroller){
		g = ((Scroller) myParentContainer).getContentGraphics();
	} else {
		g = this.getGraphics();
	}
    return g;
  }  
  
  /**
   * With a Scroller the origin is the scroll position and the size is the viewport; e.g.
   * horizontal value 200, vertical 50, viewport 400x300 gives (200,50,400,300). Otherwise it is
   * (0,0) with the panel size.
   */
  public Rectangle getVisibleArea() {
	Dimension rec = this.getSize();
	int x = 0;
	int y = 0;
	Container parent = this.getParentContainer();
    if (parent instanceof Scroller) {
    	Scroller sp = (Scroller) parent;
    	rec = sp.getViewportSize();
    	Adjustable vSlider;
    	vSlider = sp.getVAdjustable();
	    x = sp.getHAdjustable().getValue();
	    y = vSlider.getValue();
    }	
    return new Rectangle(new Point(x,y),rec);
  }    

  /**
   * Uses the current myManager, which may still be null; setManager later re-runs this over the
   * stored lists except the manager-view list.
   */
  private void initInteractor(Object o) {
    if (o instanceof ViewInteractor) {
      ((ViewInteractor) o).setManager(myManager);
      ((ViewInteractor) o).setView(this);
    }
  }

  public boolean isPrintGridShown() {
    return toShowPrintGrid;
  }

  /**
   * Base event shared by every dispatch method; callers add destination, clip or graphics fields
   * as needed.
   */
  public ManagerViewEvent makeManagerViewEvent() {
    ManagerViewEvent mve = new ManagerViewEvent();
    mve.setView(this);
    mve.setManager(myManager);
    mve.setCurrentTransformer(myTransformer);
    return mve;
  }



  /**
    * implement repainting for this view.
    */
public synchronized void paint(Graphics g) {
  	// When the parent container's parent has exactly two children, the sibling of the parent
  	// container is asked to repaint as well.
  	Container parent = getParentContainer() == null ? null : getParentContainer().getParent();
  	if (parent != null && parent.getComponentCount() == 2){
  		parent.getComponent(parent.getComponent(0)==getParentContainer()?1:0).repaint();
  	}
  	// nothing to paint unless the view and all its ancestors are visible
  	Component v=getComponent();
  	// Painting stops if the visible component or any ancestor is hidden.
  	while(v!=null){
  		if (!v.isVisible()){
  			return;
		}
  		v=v.getParent();
  	}			
	// A missing or zero-sized clip means there is nothing to draw.
	Rectangle clip = g.getClipBounds();
	if (clip==null){
		return;
	}
	if (clip.height==0){
		return;
	}
	if (clip.width==0){
		return;
	}
	Container parentContainer = getParentContainer();

	if (parentContainer != null && parentContainer instanceof Scroller){

		Scroller sp = (Scroller) parentContainer;

		// limit the clip to three viewport sizes around the visible area
		int deltaWidth = 3*(parentContainer.getSize().width - sp.getVScrollbarWidth());
		int deltaHeight = 3*(parentContainer.getSize().height - sp.getHScrollbarHeight());

		// The allowed window starts one viewport before the scroll position and ends two after it;
		// e.g. viewport width 500 at scroll 1000 allows x from 500 to 2000, so a clip of x=0,
		// width=3000 becomes x=500, width=1500.
		int clipMinX = sp.getHAdjustable().getValue()-deltaWidth/3;
		int clipMinY = sp.getVAdjustable().getValue()-deltaHeight/3;
		
		int clipMaxX = Math.min(clipMinX + deltaWidth,clip.x+clip.width);
		int clipMaxY = Math.min(clipMinY + deltaHeight,clip.y+clip.height);
	
		clip.x = Math.max(clipMinX,clip.x);
		clip.y = Math.max(clipMinY,clip.y);
		clip.width = clipMaxX - clip.x;
		clip.height = clipMaxY - clip.y;
		// A clip lying entirely outside the window ends painting here.
		if (clip.width <= 0 || clip.height <= 0){
			return;
		}
		// The Graphics clip is narrowed too, so drawing outside the reduced rectangle is
		// discarded.
		g.setClip(clip.x,clip.y,clip.width,clip.height);
	}
	if (isDoubleBuffering){
		paintWithDoubleBuffering(g,clip);
		return;
	}
	  // Unbuffered path: same sequence as the buffered one but drawn straight onto g.
	  g.setPaintMode();
	  g.clipRect(clip.x, clip.y, clip.width, clip.height);
	  g.setColor(this.getComponent().getBackground());
	  g.fillRect(clip.x, clip.y, clip.width, clip.height);
	  g.setColor(Color.black);
	
	  PaintEvent pe = new PaintEvent(this, g);
	  PaintListener pl;
		  
	  Enumeration enumeration = myPaintListeners.elements();
	  while (enumeration.hasMoreElements()) {
		pl = (PaintListener) enumeration.nextElement();
		if (pl != null) {
		  pl.paint(pe);
		}
	  }
	  if (toShowPrintGrid) {
		  paintPrintGrid(g);
	  }

    // The clip passed on is the possibly reduced one, not the original clip bounds.
    afterPaint(this, getTransformer(), g, clip);
  }

  /**
   * Draws one-pixel dots at grid intersections within the clip.
   */
  public void paintGrid(Graphics g) {
    double zX = 1;
    if (myTransformer != null) {
zX = myTransformer.getXZoom();
    }
    double zY = 1;
    if (myTransformer != null) {
zY = myTransformer.getYZoom();
    }
    // Skips drawing when a scaled cell is two pixels or less, e.g. spacing 2 at zoom 1.
    if (xGrid * zX <= 2 || yGrid * zY <= 2) {
      return;
    }
	Rectangle clip = g.getClipBounds();
    if (myTransformer != null) {
myTransformer.inverse(clip);
    }
    // The clip is mapped to untransformed space, its origin snapped to the grid and its size
    // rounded up; width 23 with spacing 10 becomes 30, while an exact 20 still grows to 30.
    clip.x -= clip.x % xGrid;
    clip.y -= clip.y % yGrid;
    clip.width += xGrid - clip.width % xGrid;
    clip.height += yGrid - clip.height % yGrid;

    g.setColor(Color.black);
    Point point = new Point();
    for (int x = clip.x; x <= clip.x + clip.width;
 x = x + xGrid) {
      for (int y = clip.y; y <= clip.y + clip.height;
 y = y + yGrid) {
        point.x = x;
        point.y = y;
        if (myTransformer != null) {
myTransformer.apply(point);
        }
        // A zero-length line draws a single pixel at the transformed intersection.
        g.drawLine(point.x, point.y, point.x, point.y);
      }
    }
  }

  /**
   * Draws gray page boundaries every widthPG and heightPG units from the print grid offset, across
   * the clip.
   */
  public void paintPrintGrid(Graphics g) {
    double zX = 1;
    if (myTransformer != null) {
zX = myTransformer.getXZoom();
    }
    double zY = 1;
    if (myTransformer != null) {
zY = myTransformer.getYZoom();
    }
    // Returns when a scaled page is under 10 pixels; this also stops a zero page size from
    // reaching the divisions below.
    if (Math.round(widthPG * zX) < 10) {
      return;
    }
    if (Math.round(heightPG * zY) < 10) {
      return;
    }
    Rectangle clip = g.getClipBounds();
    if (myTransformer != null) {
myTransformer.inverse(clip);
    }
    g.setColor(new Color(128, 128, 128));
    Point start = new Point(0,0);
	Point end = new Point(0,0);
    // paint vertical lines
    int i = (clip.x - xOffsetPG) / widthPG;
    for (int x = xOffsetPG + i * widthPG; x <= clip.x + clip.width;
         x = x + widthPG) {
		start.x = x;
		start.y = clip.y;
		end.x = x;
		end.y = clip.y + clip.height;
		if (myTransformer != null) {
			// Both endpoints are transformed separately, so each line is drawn in view
			// coordinates.
			myTransformer.apply(start);
			myTransformer.apply(end);
  	   }
	   g.drawLine(start.x, start.y, end.x, end.y);
    }
    // paint horizontal lines
    i = (clip.y - yOffsetPG) / heightPG;
    for (int y = yOffsetPG + i * heightPG; y <= clip.y + clip.height;
         y = y + heightPG) {
		start.x = clip.x;
		start.y = y;
		end.x = clip.x + clip.width;
		end.y = y;
		if (myTransformer != null) {
			myTransformer.apply(start);
			myTransformer.apply(end);
	    }
	   g.drawLine(start.x, start.y, end.x, end.y);
    }
  }

  public void paintView(Graphics g) {
    paint(g); 
  }

  
  /**
   *Paints view using double buffering accordingly with specified clip rectangle.
   *@param g specified Graphics instance to paint on.
   *@param clip specified clip rectangle
   */ 
  public synchronized void paintWithDoubleBuffering(Graphics g, Rectangle clip) {
  	  // At least one pixel in each dimension, so createImage never gets a zero size.
  	  int minWidth = Math.max(1,clip.width);
  	  int minHeight = Math.max(1,clip.height);
	  try {
		  // The cached image only grows: each dimension keeps the larger of old and needed size;
		  // e.g. an 800x600 image with a 1000x400 clip becomes 1000x600.
		  if (image != null && (image.getHeight(getComponent()) < minHeight || image.getWidth(getComponent()) < minWidth)){
			  image = this.getComponent().createImage(Math.max(minWidth,image.getWidth(getComponent())),Math.max(minHeight,image.getHeight(getComponent())));
		  }
		  if (image == null){
		  	image = this.getComponent().createImage(minWidth, minHeight);
		  }
	  }catch (OutOfMemoryError e){
		  System.out.println("OutOfMemoryError in paint, freeMemory = " +
							   Runtime.getRuntime().freeMemory() + ", totalMemory = " +
							   Runtime.getRuntime().totalMemory());
		  System.gc();
		  System.out.println("After garbage collector, freeMemory = " +
							   Runtime.getRuntime().freeMemory() + ", totalMemory = " +
							   Runtime.getRuntime().totalMemory());
		  image = this.getComponent().createImage(minWidth, minHeight);
	  }
	  Graphics imageGraphics = image.getGraphics();
	  imageGraphics.setPaintMode();
	  // Translating by the clip origin maps clip.x, clip.y to image pixel 0,0, so listeners draw
	  // in view coordinates into a clip-sized region.
	  imageGraphics.translate(-clip.x, -clip.y);
	  imageGraphics.clipRect(clip.x, clip.y, clip.width, clip.height);
	  imageGraphics.setColor(this.getComponent().getBackground());
	  imageGraphics.fillRect(clip.x, clip.y, clip.width, clip.height);
	  imageGraphics.setColor(Color.black);
	  
	  PaintEvent pe = new PaintEvent(this, imageGraphics);
	  PaintListener pl;
	  
	  Enumeration enumeration = myPaintListeners.elements();
	  while (enumeration.hasMoreElements()) {
		pl = (PaintListener) enumeration.nextElement();
		if (pl != null) {
		  pl.paint(pe);
		}
	  }	
	  if (toShowPrintGrid) {
		  paintPrintGrid(imageGraphics);
	  }
		
       afterPaint(this, getTransformer(), imageGraphics, clip);
	  // The image graphics are disposed before the copy; drawing at clip.x, clip.y reverses the
	  // earlier translation, and g's clip bounds match clip, so any extra image area is not shown.
	  imageGraphics.dispose();
 	 g.drawImage(image, clip.x, clip.y, this.getComponent()); 
  }
  

  /**
    * Handles the mouse gEvent and modifier keys.
    */
  public void processEvent(AWTEvent aevent) {
    // The modifiers are recorded before Swing dispatches, so listeners reacting to the event can
    // already read them through getLastModifiers.
    if (aevent instanceof MouseEvent) {
      myLastModifiers = ((MouseEvent) aevent).getModifiers();
    }
    super.processEvent(aevent);
  }

  /**
   * Removes from both the local list and Swing, mirroring the add method for interactors.
   */
  public synchronized void removeComponentListener(ComponentListener l) {
    if (l != null) {
      myComponentListeners.removeElement(l);
      super.removeComponentListener(l);
    }
  }

  /**
   * Same effect as removeManagerViewListener but without the lock or null check.
   */
  public void removeHook(ManagerViewListener l) {
    myMVListeners.removeElement(l);
  }

  public synchronized void removeKeyListener(KeyListener l) {
    if (l != null) {
      myKeyListeners.removeElement(l);
      super.removeKeyListener(l);
    }
  }

  public synchronized void removeManagerViewListener(ManagerViewListener l) {
    if (l != null) {
      myMVListeners.removeElement(l);
    }
  }

  public synchronized void removeMouseListener(MouseListener l) {
    if (l != null) {
      myMouseListeners.removeElement(l);
      super.removeMouseListener(l);
    }
  }

  public synchronized void removeMouseMotionListener(MouseMotionListener l) {
    if (l != null) {
      myMouseMotionListeners.removeElement(l);
      super.removeMouseMotionListener(l);
    }
  }

  public synchronized void removePaintListener(PaintListener l) {
    if (l != null) {
      myPaintListeners.removeElement(l);
    }
  }

  /**
   * When the incoming interactor is unique, every other unique interactor in the list, compared by
   * identity, is removed from all mouse, motion, key, component and manager-view lists it belongs
   * to and then told via removedFromView; paint listeners are untouched.
   */
  private void removeUniqueInteractor(Object l, Vector vector) {
    if (l instanceof ViewInteractor) {
      if (((ViewInteractor) l).isUnique()) {
        Object ll;
        Enumeration enumeration = vector.elements();
        while (enumeration.hasMoreElements()) {
          ll = enumeration.nextElement();
          if (ll instanceof ViewInteractor) {
            if ((ll != l) && ((ViewInteractor) ll).isUnique()) {
              if (ll instanceof MouseListener) {
                removeMouseListener((MouseListener) ll);
              }
              if (ll instanceof MouseMotionListener) {
                removeMouseMotionListener((MouseMotionListener) ll);
              }
              if (ll instanceof KeyListener) {
                removeKeyListener((KeyListener) ll);
              }
              if (ll instanceof ComponentListener) {
                removeComponentListener((ComponentListener) ll);
              }
              if (ll instanceof ManagerViewListener) {
                removeManagerViewListener((ManagerViewListener) ll);
              }
              ((ViewInteractor) ll).removedFromView();
            }
          }
        }
      }
    }
  }

  /**  Calls repaint for view contents.  */
  public void repaintView() {
	// Without a Scroller this is a plain Swing repaint; with one, bounds are revalidated first
	// because that can resize the panel and change the transformer, then only the visible viewport
	// region is repainted.
	Container parent = getParentContainer();
	if (!(parent instanceof Scroller)){
	  	super.repaint();
	  	return;
	}
    validateBounds();
	Scroller sp = (Scroller) parent;
	int newX = sp.getHAdjustable().getValue();
	int newY = sp.getVAdjustable().getValue();
	int newWidth=sp.getViewportSize().width;
	int newHeight=sp.getViewportSize().height;
	sp.repaintContent(newX,newY,newWidth,newHeight);  
  }

  /**
    * repaints the requested rectangle of the view,
    * through the Scroller if the view is placed in one.
    * @param x is the left edge of the rect
    * @param y is the top edge of the rect
    * @param width the requested width
    * @param height the requested height
    */
  public void repaintView(int x, int y, int width, int height) {
	// Inside a Scroller the rectangle goes to the Scroller's content repaint rather than to this
	// panel.
	if (myParentContainer instanceof Scroller){
		((Scroller) myParentContainer).repaintContent(x,y,width,height);
	} else {
		super.repaint(x,y,width,height);
	}
  }

  /**
    * Sets the grid spacing.
    * A zero spacing turns off grid alignment and grid painting.
	* @param horiz horizontal spacing.
	* @param vert vertical spacing.
    */
  public void setGrid(int horiz, int vert) {
    // Values are used as given; zero disables both alignToGrid and paintGrid.
    xGrid = horiz;
    yGrid = vert;
  }

  /**
   * m must be non-null since the view is registered with it at once; existing interactors are
   * re-injected so they see the new manager.
   */
  public void setManager(Manager m) {
    myManager = m;
    m.addView(this);
 
    // inject dependencies into any listeners.
    Enumeration enumeration = myPaintListeners.elements();
    while (enumeration.hasMoreElements()) {
      initInteractor(enumeration.nextElement());
    }
    enumeration = myMouseListeners.elements();
    while (enumeration.hasMoreElements()) {
      initInteractor(enumeration.nextElement());
    }
    enumeration = myMouseMotionListeners.elements();
    while (enumeration.hasMoreElements()) {
      initInteractor(enumeration.nextElement());
    }
    enumeration = myKeyListeners.elements();
    while (enumeration.hasMoreElements()) {
      initInteractor(enumeration.nextElement());
    }
    enumeration = myComponentListeners.elements();
    while (enumeration.hasMoreElements()) {
      initInteractor(enumeration.nextElement());
    }
  }


  /**
    * Set the minimum size for this view.
    * @param minWidth minimum allowed width
    * @param minHeight minimum allowed height
    */
	public void setMinSize(int minWidth, int minHeight) {
		// Values are only stored here.
		myMinWidth = minWidth;
		myMinHeight = minHeight;
	}
  /**  Sets the display name of the view. */
  public void setName(String name) {
    myName = name;
  }

  /**  Sets the rectangular bounds of the PrintGrid */
  public void setPrintGrid(int xOffset, int yOffset, int width, int height) {
    // A zero page size disables drawing, since paintPrintGrid returns before it divides.
    xOffsetPG = xOffset;
    yOffsetPG = yOffset;
    widthPG = width;
    heightPG = height;
  }

  public void setTransformer(Transformer t) {
    Transformer old = myTransformer;
    // The view keeps a clone, so later changes to t do not affect it; listeners still receive the
    // caller's t as current and the previous clone as old, and t must be non-null.
    myTransformer = (Transformer) t.clone();
    transformerChanged(t, old);
  }

  public void setViewVisible(boolean visible) {
	// Toggles the Scroller's content component when there is one, otherwise this panel.
	getComponent().setVisible(visible);
  }

  public void showPrintGrid(boolean state) {
    toShowPrintGrid = state;
  }

  public void transformerChanged(Transformer t, Transformer oldT) {
    ManagerViewEvent mve = makeManagerViewEvent();
    // The event's current transformer, set from myTransformer by makeManagerViewEvent, is replaced
    // with the one passed in.
    mve.setCurrentTransformer(t);
    mve.setOldTransformer(oldT);
    ManagerViewListener mvl;
    Enumeration enumeration = myMVListeners.elements();
    while (enumeration.hasMoreElements()) {
      mvl = (ManagerViewListener) enumeration.nextElement();
      if (mvl != null) {
        mvl.transformerChanged(mve);
      }
    }
  }

  /**
    * implement repainting for this view.
    */
  public void update(Graphics g) {
    // Skips Swing's default clearing and goes straight to paint, which fills the background
    // itself.
    paint(g);
  }   
  
  public void validateBounds(){
  	/*validation can be performed only if a view is placed in a scrollpane
  	 * and validation is necessary and we can do it*/
  	Container parent=getParentContainer();
  	// Nothing happens outside a Scroller or before a manager is set.
  	if (!(parent instanceof Scroller)) {
		return;
	}
	if (myManager == null){
		return;
	}
	Rectangle rec = myManager.bounds();
	if (rec == null){
	 	rec=new Rectangle(0,0,0,0);
	}
	// Manager bounds are padded by 300 units on the right and bottom before zoom; e.g. bounds
	// (-50,20,400,300) at zoom 2 become x=-100, y=40, width 1400, height 1200.
	rec.width += 300;
	rec.height += 300;
	if (myTransformer != null) {
		rec.x = (int) (rec.x * myTransformer.getXZoom());
		rec.width = (int) (rec.width * myTransformer.getXZoom());
		rec.y = (int) (rec.y * myTransformer.getYZoom());
		rec.height = (int) (rec.height * myTransformer.getYZoom());
	}
	int visibleWidth = rec.width;
	int  visibleHeight = rec.height;
	// A negative origin becomes an offset that shifts content into view: in the example xZero=100
	// and width stays 1400, while y=40 is non-negative, so yZero=0 and height grows to 1240.
	int xZero = -rec.x;
	int yZero = -rec.y;
	if (0 <= rec.x){
		xZero = 0;
	  	visibleWidth += rec.x;
	}
	if (0 <= rec.y){
		yZero = 0;
		visibleHeight += rec.y;
	}

	// The panel never shrinks below its Scroller, and unless the visible component is a
	// PseudoComponentOwner each side is capped at 32000.
	int newWidth=Math.max(parent.getSize().width,visibleWidth);
	int newHeight=Math.max(parent.getSize().height,visibleHeight);

	if (!(getComponent() instanceof PseudoComponentOwner)){
			newWidth = Math.min(32000,newWidth);
			newHeight = Math.min(32000,newHeight);
	}
	setSize(newWidth,newHeight);
	// The parent's layout runs later on the Swing event thread, after this resize has taken
	// effect.
	SwingUtilities.invokeLater(new LayoutParentTask(parent));
	Transformer oldTrans=myTransformer;
	// The existing transformer is cloned before setValues receives the offsets, so the previous
	// instance can still be reported as old.
	if (myTransformer != null) {
		myTransformer = (Transformer) myTransformer.clone();
		myTransformer.setValues(xZero,yZero);
	} else if (rec.x < 0 || rec.y < 0) { // (rec.x,rec.y) must be in the left topmost corner.
		myTransformer = new Transformer(new Point(xZero,yZero));
	}
	// Listeners are notified on every validation, even when nothing changed and both transformers
	// are null.
	transformerChanged(myTransformer,oldTrans);
  }


  /**
   * Listeners receive the base event with this view, the manager and the current transformer.
   */
  public void viewRemoved() {
    ManagerViewEvent mve = makeManagerViewEvent();
    ManagerViewListener mvl;
    Enumeration enumeration = myMVListeners.elements();
    while (enumeration.hasMoreElements()) {
      mvl = (ManagerViewListener) enumeration.nextElement();
      if (mvl != null) {
        mvl.viewRemoved(mve);
      }
    }
  }

    /**
     * Runnable that calls doLayout on the stored container; validateBounds queues it with
     * invokeLater.
     */
    public static final class LayoutParentTask
        implements Runnable
    {
        public final Container parentWin;

        public LayoutParentTask(Container window)
        {
            parentWin = window;
        }

        public void run()
        {
            parentWin.doLayout();
        } 

    }

}
