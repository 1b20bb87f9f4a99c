/*
 * Implements a Swing icon holding one of three integer states, and hands its size and painting to
 * a UI object that updateUI picks from the current look-and-feel ID. Because that object is
 * static, building or updating any icon replaces the painter for every icon.
 */
package com.cyrenia.modules.qa.utils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * This class represents three-state check icon.
 */
public class ThreeStateCheckIcon implements Icon
{

  public final static int STATE_ON = 1;
  public final static int STATE_OFF = 0;
  public final static int STATE_INDETERMINATE = -1;

  private int state;
  /**
   * Stays null until an icon is constructed or updateUI runs, so the size and paint methods rely
   * on that having happened.
   */
  private static ThreeStateCheckIconUI ui;

  public ThreeStateCheckIcon (int state) {
    this.state = state;
    updateUI();
  }
  /**
   * @see Icon#getIconHeight
   */
  public int getIconHeight() {
    return ui.getHeight();
  }
  /**
   * @see Icon#getIconWidth
   */
  public int getIconWidth() {
    return ui.getWidth();
  }
  /**
   *@return current icon state: one of STATE_ON, STATE_OFF and
   * STATE_INDETERMINATE
   */
  public int getState() {
    return state;
  }
  /**
   * @see Icon#paintIcon
   */
  public void paintIcon (Component c, Graphics g, int x, int y) {
    ui.paint(this, c, g, x, y);
  }
  /**
   * Chooses UI for the current Look-And-Feel.
   */
  public void updateUI() {
    String lafID = UIManager.getLookAndFeel().getID();
    if (lafID.equals("Metal"))
      ui = ThreeStateCheckIconUIMetall.create();
    else if (lafID.equals("Motif"))
      ui = ThreeStateCheckIconUIMotif.create();
    else if (lafID.equals("Windows"))
      ui = ThreeStateCheckIconUIWindows.create();
    else {
      // Any other ID, for example "Nimbus", falls back to the Metal painter.
      System.out.println("ThreeStateCheckIcon: unsupported Look and Feel: "+lafID+" setting default (Metal)");
      ui = ThreeStateCheckIconUIMetall.create();
    }
  }
}
