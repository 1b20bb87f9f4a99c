package com.cyrenia.util.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToolBar;

/**
 * JToolBar.Separator can lose its orientation while the JToolbar is moved from its original place, let say, from NORTH to the EAST side.
 * This separator is constructed to inspect the JToolbar (its parent) and apply orientation 
 * which correspond to parent's orientation.
 */
public class ToolBarSeparator extends JToolBar.Separator {
  private PropertyChangeListener myPropertyChangeAdapter = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      // Tracks the toolbar's later orientation changes after it is added.
      if ("orientation".equals(evt.getPropertyName())){
        // JToolBar fires this property with an Integer value.
        int toolbarOrientation = ((Integer)evt.getNewValue()).intValue();
        applyToolbarOrientation(toolbarOrientation);
      }
    }
  };

  public void addNotify() {
    super.addNotify();
    Container parent = getParent();
    if (parent instanceof JToolBar){
      JToolBar parentToolbar = (JToolBar)parent;
      applyToolbarOrientation(parentToolbar.getOrientation());
      parentToolbar.addPropertyChangeListener(myPropertyChangeAdapter);
    }
  }

  protected void applyToolbarOrientation(int toolbarOrientation){
    int newOrientation;
    // A separator runs across the toolbar, so it takes the opposite orientation: a horizontal
    // toolbar gets a vertical separator.
    if (toolbarOrientation == JToolBar.HORIZONTAL){
      newOrientation = JToolBar.VERTICAL;
    } else {
      newOrientation = JToolBar.HORIZONTAL;
    }
    setOrientation(newOrientation);
  }

  /**
   * All sizes come straight from the UI delegate, never from an explicitly set size; where the
   * delegate gives none (today's separator UI), the component's own size is used.
   */
  public Dimension getMaximumSize() {
    Dimension size = getUI().getMaximumSize(this);
    return size != null ? size : super.getMaximumSize();
  }

  public Dimension getMinimumSize() {
    Dimension size = getUI().getMinimumSize(this);
    return size != null ? size : super.getMinimumSize();
  }

  public Dimension getPreferredSize() {
    return getUI().getPreferredSize(this);
  }

  public void removeNotify() {
    super.removeNotify();
    // Detaches the listener so a removed separator no longer follows or holds on to its former
    // toolbar.
    Container parent = getParent();
    if (parent instanceof JToolBar) {
      JToolBar parentToolbar = (JToolBar)parent;  
      parentToolbar.removePropertyChangeListener(myPropertyChangeAdapter);
    }

  }
}
