package com.cyrenia.util.ui;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

/**
 * Simple replacement for ToolBarButton/JButton displayed INSIDE or OUTSIDE the JToolBar.
 * <br>
 * Button UI is considered to visualize 
 *   normal state,
 *   rollover(entered) state,
 *   pressed state,
 *   toggled (pressed) state
 * The button does not affected by JToolBar layout managers.
 */

public class ToolButton extends JButton {
  public ToolButton(String s, Icon icon) {
    super(s, icon);
    setUI(new ToolButtonUI());
  }

  public ToolButton(Icon icon) {
    this(null, icon);
  }

  /**
   * Fixing the minimum and maximum to the preferred size keeps toolbar layout managers from
   * stretching or shrinking the button.
   */
  public Dimension getMaximumSize(){
    return getPreferredSize();
  }

  public Dimension getMinimumSize(){
    return getPreferredSize();
  }


  public void setUI(ButtonUI ui){
    super.setUI(ui);
  }

  /**
   * A look-and-feel change still installs ToolButtonUI, so the custom painting survives.
   */
  public void updateUI(){
    setUI(new ToolButtonUI());
  }
}
