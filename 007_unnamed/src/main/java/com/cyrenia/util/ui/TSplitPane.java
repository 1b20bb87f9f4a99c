/*
 * Shows up to two child components either side by side in a JSplitPane or alone, depending on
 * which of them are visible, and hides itself when neither is. The setters store each child, zero
 * its minimum size and listen to its component events. Any show or hide of a child, and each
 * setter call, queues updateState, which recomputes the mode and rearranges the BorderLayout
 * CENTER slot. Optional global components sit in WEST and EAST and may follow a child's
 * visibility. While both children are shown, divider moves update the stored proportion and
 * resizes of this panel re-apply it.
 */
package com.cyrenia.util.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Provides option to dynamically hide/show right or left component when it is not needed.
 * The components are supplied through the setLeftComponent(java.awt.Component) and
 * setRightComponent(java.awt.Component) methods.
 */
public class TSplitPane extends JPanel implements PropertyChangeListener, ComponentListener {

  /**
   * Built once in the constructor; it is placed in CENTER, and listened to for divider moves, only
   * while both children are visible.
   */
  private JSplitPane mySplitPane;
  //!myLeftComponent && !myRightComponent -->> EMPTY_MODE;
  //myLeftComponent || myRightComponent -->> SINGLE_MODE;
  //myLeftComponent && myRightComponent -->> DOUBLE_MODE;
  private Component myLeftComponent = null;
  private Component myRightComponent = null;
  private Component myGlobalLeftComponent = null;
  private Component myGlobalRightComponent = null;
  
  /**
   * Fraction of the split pane's length, after subtracting the divider size, given to the left or
   * top child; for example 0.25 of a 410-pixel pane with a 10-pixel divider puts the divider at
   * 100.
   */
  private double myProportion = 0.5;  //[0.0 .. 1.0]
  /**
   * Set only by updateState from the children's visibility, not from whether they are null; the
   * old value tells updateState what to take apart.
   */
  private int myMode = EMPTY_MODE;
  /**
   * When true, the next last-divider-location event is ignored and the flag is cleared, so that
   * change does not reach myProportion.
   */
  private boolean myAdjusting = false;
  /**
   * Whatever occupies CENTER: null in EMPTY_MODE, the visible child in SINGLE_MODE, the split pane
   * in DOUBLE_MODE; it is removed before a new occupant is added.
   */
  private Component myLastAddedComponent = null;

  /**
   * When a flag is set and the named child is non-null, updateState copies that child's visibility
   * onto the global component; if both flags of one global component are set, the right child wins
   * because it is applied last.
   */
  private boolean myGlobalLeftComponentDependsOnLeftComponent = false;
  private boolean myGlobalLeftComponentDependsOnRightComponent = false;
  private boolean myGlobalRightComponentDependsOnLeftComponent = false;
  private boolean myGlobalRightComponentDependsOnRightComponent = false;

  private static final int EMPTY_MODE = 0;
  private static final int SINGLE_MODE = 1;
  private static final int DOUBLE_MODE = 2;

  /**
   * Shared zero size given to every JComponent child as its minimum, so the JSplitPane divider can
   * be dragged all the way to either edge.
   */
  private static final Dimension NULL_DIMENSION = new Dimension (0, 0);
  
  /**
   * Create an instance with <code>JSplitPane.HORIZONTAL_SPLIT</code>
   */  
  public TSplitPane () {
    this (JSplitPane.HORIZONTAL_SPLIT);
  }
  
  /**
   * Create an instance of TSplitPane with an initial proportion of 0.5.
   */
  public TSplitPane (int orientation) {
    this (orientation, false, 0.5);
  }

  /**
   * Create an instance
   */  
  public TSplitPane (int orientation, double initialProportion) {
    this (orientation, false, initialProportion, null, null);
  }  
  
  /**
   * Create an instance
   */
  public TSplitPane (int orientation, boolean continuousLayout, double initialProportion) {
    this (orientation, continuousLayout, initialProportion, null, null);
  }

  /**
   * Create an instance with given properties and two components added to it.
   * @see javax.swing.JSplitPane
   */
  public TSplitPane(int orientation, boolean continuousLayout, double initialProportion, Component leftComponent, Component rightComponent) {
    // BorderLayout is required: the split pane or single child goes in CENTER and the global
    // components in WEST and EAST.
    super (new BorderLayout());

    //to allow releasing left or right component !!!
    if (leftComponent instanceof JComponent) {
      ((JComponent)leftComponent).setMinimumSize(NULL_DIMENSION);
    }
    if (rightComponent instanceof JComponent) {
      ((JComponent)rightComponent).setMinimumSize(NULL_DIMENSION);
    }

    // The split pane receives the children now, but it is added to this panel only when
    // updateState finds both visible.
    mySplitPane = new JSplitPane(orientation, leftComponent, rightComponent);
    mySplitPane.setContinuousLayout(continuousLayout);
    // Listening to itself lets componentResized re-apply the proportion; the show and hide
    // handlers ignore this panel's own events.
    addComponentListener (this);
    setLeftComponent(leftComponent);
    setRightComponent(rightComponent);
    // The value is stored as given; it later reaches JSplitPane.setDividerLocation(double), which
    // accepts only 0.0 to 1.0.
    setProportion (initialProportion);

    mySplitPane.setBorder(null);
  }

  public void componentHidden(ComponentEvent e) {
    // Filters out this panel's own hide, which updateState itself causes in EMPTY_MODE, so only a
    // child changing visibility queues an update.
    if (!equals(e.getSource())) {
      runUpdateState();
    }
  }

  public void componentMoved(ComponentEvent e) {}

  public void componentResized(ComponentEvent e) {
    // Only the split pane layout keeps its divider proportional; resize events coming from the
    // children fail the source check below.
    if (myMode != DOUBLE_MODE) return;
    if (equals(e.getSource())) {
      mySplitPane.setDividerLocation(myProportion);
    }
  }

  public void componentShown(ComponentEvent e) {
    if (!equals(e.getSource())) {
      runUpdateState();
    }
  }
  
  /**
   * Does cleanup.
   */
  public void dispose() {
    // Undoes the listener registrations made by the setters and updateState; emptying the split
    // pane and clearing the panel are posted to the event dispatch thread.
    removeComponentListener(this);
    if (myLeftComponent != null) {
      myLeftComponent.removeComponentListener(this);
    }
    if (myRightComponent != null) {
      myRightComponent.removeComponentListener(this);
    }
    if (mySplitPane != null) {
      mySplitPane.removePropertyChangeListener(this);
      SwingUtilities.invokeLater(new Runnable() {
        public void run () {
          mySplitPane.setLeftComponent(null);
          mySplitPane.setRightComponent(null);
        }
      });
    }
    myGlobalLeftComponent = null;
    myGlobalRightComponent = null;
    SwingUtilities.invokeLater(new Runnable() {
      public void run () {
        removeAll();
      }
    });
  }
  
  public Component getGlobalLeftComponent(){
    return myGlobalLeftComponent;
  }
  
  public Component getGlobalRightComponent(){
    return myGlobalRightComponent;
  }
  
  public Component getLeftComponent () {
    return myLeftComponent;
  }

  /**
   * @return a value in the range [0..1]
   */
  public double getProportion () {
    return myProportion;
  }

  public Component getRightComponent () {
    return myRightComponent;
  }

  /**
   * A child counts as released when it is non-null and visible; null never counts.
   */
  private boolean isReleased (Component comp) {
    if (comp == null) return false;
    return comp.isVisible ();
  }

  public void propertyChange (PropertyChangeEvent e) {
    if (JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY.equals(e.getPropertyName())) {
      if (myAdjusting) {
        myAdjusting = false;
        return;
      }

      // Sizes of a pane that is not showing are not used to derive a proportion.
      if (!isShowing()) {
        return;
      }
      
      double newProportion = 0.0;
      if (mySplitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
        // Divider location over the usable length: with height 410, divider size 10 and location
        // 100, the proportion becomes 100 / 400 = 0.25.
        newProportion = (double)mySplitPane.getDividerLocation() / (mySplitPane.getHeight() - mySplitPane.getDividerSize());
      }
      else {
        newProportion = (double)mySplitPane.getDividerLocation() / (mySplitPane.getWidth() - mySplitPane.getDividerSize());
      }
      // Changes of 0.01 or less are dropped, so pixel rounding after a re-applied proportion does
      // not keep altering it, and values outside 0 to 1 are never stored.
      if (Math.abs(newProportion - myProportion) > 0.01 && newProportion >= 0.0 && newProportion <= 1.0) {
        myProportion = newProportion;
      }
    }
  }

  /** @see javax.swing.JSplitPane */
  public void resetToPreferredSizes () {
    if (mySplitPane != null) {
      mySplitPane.resetToPreferredSizes();
    }
  }

  private void runUpdateState() {
    // updateState throws unless it runs on the event dispatch thread, so every update goes through
    // OISwingUtilities.invokeLater instead of a direct call.
    OISwingUtilities.invokeLater(new Runnable() {
      public void run() {
        updateState();
      }
    });
  }

  /**
   * Set additional component to be displayed together with left and/or right component
   */
  public void setGlobalLeftComponent(Component globalLeftComponent){
    setGlobalLeftComponent(globalLeftComponent, false, false);
  }
  
  /**
   * Replaces any earlier WEST component, and a null argument just removes it; the flags take
   * effect at the next updateState, not here.
   */
  public void setGlobalLeftComponent(Component globalLeftComponent, boolean dependsOnLeftComponent, boolean dependsOnRightComponent){
    if (myGlobalLeftComponent != null){
      remove(myGlobalLeftComponent);
    }
    myGlobalLeftComponent = globalLeftComponent;
    if (myGlobalLeftComponent != null){
      add(myGlobalLeftComponent, BorderLayout.WEST);
    }

    myGlobalLeftComponentDependsOnLeftComponent = dependsOnLeftComponent;
    myGlobalLeftComponentDependsOnRightComponent = dependsOnRightComponent;
  }

  /**
   * Set additional component to be displayed together with left and/or right component
   */
  public void setGlobalRightComponent(Component globalRightComponent){
    setGlobalRightComponent(globalRightComponent, false, false);
  }
  
  /**
   * Same as the left variant, but for the EAST slot.
   */
  public void setGlobalRightComponent(Component globalRightComponent, boolean dependsOnLeftComponent, boolean dependsOnRightComponent){
    if (myGlobalRightComponent != null) {
      remove(myGlobalRightComponent);
    }
    myGlobalRightComponent = globalRightComponent;
    if (myGlobalRightComponent != null) {
      add(myGlobalRightComponent, BorderLayout.EAST);
    }

    myGlobalRightComponentDependsOnLeftComponent = dependsOnLeftComponent;
    myGlobalRightComponentDependsOnRightComponent = dependsOnRightComponent;
  }
  
  public void setLeftComponent (Component leftComponent) {
    // The old child stops notifying this panel before the new one is registered; passing the same
    // component again still leaves exactly one registration.
    if (myLeftComponent != null) {
      myLeftComponent.removeComponentListener(this);
    }
    myLeftComponent = leftComponent;
    if (myLeftComponent instanceof JComponent) {
      //to allow releasing left or right component !!!
      ((JComponent)myLeftComponent).setMinimumSize(NULL_DIMENSION);
    }
    if (myLeftComponent != null) {
      myLeftComponent.addComponentListener(this);
    }
    // The layout is rebuilt even when the child is null or unchanged.
    runUpdateState ();
  }

  public void setProportion (double proportion) {
    myProportion = proportion;
  }

  public void setRightComponent (Component rightComponent) {
    if (myRightComponent != null) {
      myRightComponent.removeComponentListener(this);
    }
    myRightComponent = rightComponent;
    if (myRightComponent instanceof JComponent) {
      //to allow releasing left or right component !!!
      ((JComponent)myRightComponent).setMinimumSize(NULL_DIMENSION);
    }
    if (myRightComponent != null) {
      myRightComponent.addComponentListener(this);
    }
    runUpdateState ();
  }

  private void updateState () {
    if (!SwingUtilities.isEventDispatchThread()) {
      throw new RuntimeException ("TSplitPane.updateState() can be called only from AWT Event Dispatching Thread");
    }
    
    // prevMode drives the teardown below, so it must be read before myMode is recomputed.
    int prevMode = myMode;
    // Mode follows the count of visible children: none gives EMPTY_MODE, one gives SINGLE_MODE,
    // both give DOUBLE_MODE.
    if (!isReleased(myLeftComponent) && !isReleased(myRightComponent)) {
      //left && right both are NOT released
      myMode = EMPTY_MODE;
    } else {
      if ((isReleased(myLeftComponent) && !isReleased(myRightComponent)) || (!isReleased(myLeftComponent) && isReleased(myRightComponent))) {
        //one component is released and one component is active
        myMode = SINGLE_MODE;
      } else {
        //left && right both are released
        myMode = DOUBLE_MODE;
      }
    }

    switch (myMode) {
      case EMPTY_MODE:
        // Emptying the split pane detaches both children from it; the split pane itself is still
        // myLastAddedComponent and is removed just below.
        if (prevMode == DOUBLE_MODE) {
          mySplitPane.removePropertyChangeListener(this);
          mySplitPane.setLeftComponent(null);
          mySplitPane.setRightComponent(null);
        }
        if (myLastAddedComponent != null) {
          remove(myLastAddedComponent);
        }
        myLastAddedComponent = null;
        // Hiding the panel fires componentHidden with this panel as source, which the handlers
        // ignore, so no further update is queued.
        setVisible(false);
        break;
      case SINGLE_MODE:
        if (!isVisible()) {
          setVisible(true);
        }
        //remove the split pane
        if (prevMode == DOUBLE_MODE) {
          mySplitPane.removePropertyChangeListener(this);
          mySplitPane.setVisible(false);
          remove(mySplitPane);
        }
        // Coming from EMPTY_MODE there is nothing to remove; coming from DOUBLE_MODE the split
        // pane was already removed above.
        if (prevMode == SINGLE_MODE && myLastAddedComponent != null) {
          remove(myLastAddedComponent);
        }
        // Adding the visible child to this panel takes it out of the split pane, since an AWT
        // component has only one parent.
        myLastAddedComponent = isReleased(myLeftComponent) ? myLeftComponent : myRightComponent;
        add(myLastAddedComponent, BorderLayout.CENTER);
        if (getParent() != null) {
          getParent().invalidate();
        }
        break;
      case DOUBLE_MODE:
        if (!isVisible()) {
          setVisible(true);
        }
        // The listener is added only on entry into this mode from EMPTY or SINGLE. Leaving the
        // mode removes it once, which keeps the count balanced.
        if (prevMode != DOUBLE_MODE) {
          mySplitPane.addPropertyChangeListener(this);
        }
        // Placing the children back into the split pane moves a child out of CENTER if it sat
        // there in SINGLE_MODE.
        mySplitPane.setLeftComponent(myLeftComponent);
        mySplitPane.setRightComponent(myRightComponent);
        myLastAddedComponent = mySplitPane;
        add(myLastAddedComponent, BorderLayout.CENTER);
        // The split pane gets this panel's size first because JSplitPane turns the proportion into
        // pixels from its current size.
        mySplitPane.setSize(getSize());
        mySplitPane.setDividerLocation(myProportion);
        mySplitPane.setVisible(true);
        break;
    }

    // Visibility of a global component is copied only when the matching flag is set and that child
    // exists; otherwise it is left as it is.
    if (myGlobalLeftComponent != null){
      if (myGlobalLeftComponentDependsOnLeftComponent && myLeftComponent != null) {
        myGlobalLeftComponent.setVisible(myLeftComponent.isVisible());
      }
      if (myGlobalLeftComponentDependsOnRightComponent && myRightComponent != null) {
        myGlobalLeftComponent.setVisible(myRightComponent.isVisible());
      }
    }
    if (myGlobalRightComponent != null) {
      if (myGlobalRightComponentDependsOnLeftComponent && myLeftComponent != null) {
        myGlobalRightComponent.setVisible(myLeftComponent.isVisible());
      }
      if (myGlobalRightComponentDependsOnRightComponent && myRightComponent != null) {
        myGlobalRightComponent.setVisible(myRightComponent.isVisible());
      }
    }
        
    //this method is invoked from component events
    //revalidate invalidates this component and all parents
    revalidate();
    repaint();

    // After the panel has been hidden, its grandparent is validated and repainted so the freed
    // space is laid out again; the cast requires that grandparent to be a JComponent.
    if (getParent() != null && getParent().getParent() != null 
      && myMode == EMPTY_MODE) {
      ((JComponent)getParent().getParent()).validate ();
      getParent().getParent().repaint();
    }
  }

}
