package com.cyrenia.modules.qa.utils;

import java.awt.Component;
import java.awt.Graphics;

/**
 * UI for the three-state chek icon.
 *
 */
public interface ThreeStateCheckIconUI
{

  /**
   *@see javax.swing.Icon#getIconHeight
   */
  public int getHeight();
  /**
   *@see javax.swing.Icon#getIconWidth
   */
  public int getWidth();
  /**
   * @see javax.swing.Icon#paintIcon
   */
  public void paint (ThreeStateCheckIcon state, Component c, Graphics g, int x, int y);
}
