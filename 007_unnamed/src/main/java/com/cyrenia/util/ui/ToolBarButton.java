package com.cyrenia.util.ui;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * ToolBarButton is a JButton to be used in JToolbar.
 * <p> The button shows pressed state and response to mouse rollover events.
 * <p> There is outside insets property to fine tune layout when ToolBarButton placed into JToolbar. 
 */
public class ToolBarButton extends JButton {
  /**
   * Use the width and height of this insets to make this ToolBarButton and the toolbar layout managers happy.
   * Otherwise rollovering features could be actually activated outside the real button area.
   */
  private Insets myOutsideInsets;

  public ToolBarButton() {
    this(null, null);
  }

  public ToolBarButton(String text) {
    this(text, null);
  }

  public ToolBarButton(String text, Icon icon) {
    super(text, icon);
    // Goes to the superclass directly, because this class's setRolloverEnabled ignores every call.
    super.setRolloverEnabled(true);
    setMargin(new Insets(0,0,0,0));
  }

  public ToolBarButton(Icon icon) {
    this(null, icon);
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

  /**
   * Rollover stays enabled; calls from outside are ignored.
   */
  public void setRolloverEnabled(boolean b) {
    // Rollover stays on for the button's whole life.
    return;
  }
}
