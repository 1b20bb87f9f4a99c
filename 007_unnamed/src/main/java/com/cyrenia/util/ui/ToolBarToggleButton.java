package com.cyrenia.util.ui;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * ToolBarToggleButton is a JToggleButton to be used in JToolbar.
 * <p> The button shows pressed state and response to mouse rollover events.
 * <p> There is outside insets property to fine tune layout when ToolBarToggleButton placed into JToolbar. 
 */
public class ToolBarToggleButton extends JToggleButton {

  /**
   * Use the width and height of this insets to make this ToolBarToggleButton and the toolbar layout managers happy.
   * Otherwise rollovering features could be actually activated outside the real button area.
   */
  private Insets myOutsideInsets;

  public ToolBarToggleButton() {
    this(null, null, false);
  }

  public ToolBarToggleButton(String text) {
    this(text, null, false);
  }

  public ToolBarToggleButton(String text, Icon icon) {
    this(text, icon, false);
  }

  public ToolBarToggleButton(String text, Icon icon, boolean selected) {
    super(text, icon, selected);
    // Unlike ToolBarButton, rollover here can still be switched off later by callers.
    setRolloverEnabled(true);
    setMargin(new Insets(0,0,0,0));
  }

  public ToolBarToggleButton(String text, boolean selected) {
    this(text, null, selected);
  }

  public ToolBarToggleButton(Icon icon) {
    this(null, icon, false);
  }

  public ToolBarToggleButton(Icon icon, boolean selected) {
    this(null, icon, selected);
  }

  public Insets getOutsideInsets(){
    return myOutsideInsets;
  }

  /**
   * setMargin(Insets) protection
   */
  public void setMargin(Insets m) {
    Insets oldM = getMargin();
    super.setMargin(m);
    // The UI is rebuilt only when the margin really changes, including a change to or from null.
    if ((m == null && oldM != null) || (m != null && !m.equals(oldM))){
      updateUI();
    }
  }

  /**
   * <p> This method is protected against <code>null</code> Insets argument.
   * <p> UI is updated with new insets value.
   */
  public void setOutsideInsets(Insets insets) {
    myOutsideInsets = insets;
    // The UI is always rebuilt, even for null or unchanged insets.
    updateUI();
  }
}
