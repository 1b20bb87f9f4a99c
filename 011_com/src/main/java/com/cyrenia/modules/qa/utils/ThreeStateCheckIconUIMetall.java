/*
 * Draws the three-state check icon for the Metal look through one shared instance. paint draws the
 * box first, then a check mark whose colour depends on the state, and no mark for any other state.
 * Subclasses replace only paintBox, so the mark and its colours stay the same across looks.
 */
package com.cyrenia.modules.qa.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;

/**
 * Metal look of the three-state check icon: a flat 13x13 box with a check mark; the indeterminate
 * state draws the mark in gray. The Motif and Windows looks extend it.
 */
public class ThreeStateCheckIconUIMetall implements ThreeStateCheckIconUI
{
  private static ThreeStateCheckIconUIMetall instance;

  protected static final int SIZE = 13;

  /**
   * Lazily creates one shared instance; subclasses declare their own field and create, since this
   * one always builds the Metal class.
   */
  public static ThreeStateCheckIconUI create() {
    if (instance == null)
      instance = new ThreeStateCheckIconUIMetall();
    return instance;
  }

  public int getHeight() {
    return SIZE;
  }

  public int getWidth() {
    return SIZE;
  }

  public void paint (ThreeStateCheckIcon state, Component c, Graphics g, int x, int y) {
    paintBox(c, g, x, y);
    if (state.getState() == ThreeStateCheckIcon.STATE_ON)
      paintCheck(g, x, y, markColor(c));
    else if (state.getState() == ThreeStateCheckIcon.STATE_INDETERMINATE)
      paintCheck(g, x, y, Color.gray);
  }

  protected Color markColor(Component c) {
    // Falls back to black when the look and feel defines no CheckBox.foreground colour.
    Color col = UIManager.getColor("CheckBox.foreground");
    return col != null ? col : Color.black;
  }

  protected void paintBox(Component c, Graphics g, int x, int y) {
    g.setColor(Color.white);
    // The box fills 12x12 pixels with a dark outline on its edge; the white lines along column and
    // row 12 add a light lower and right border outside that outline.
    g.fillRect(x, y, SIZE - 1, SIZE - 1);
    g.setColor(Color.darkGray);
    g.drawRect(x, y, SIZE - 2, SIZE - 2);
    g.setColor(Color.white);
    g.drawLine(x + SIZE - 1, y + 1, x + SIZE - 1, y + SIZE - 1);
    g.drawLine(x + 1, y + SIZE - 1, x + SIZE - 1, y + SIZE - 1);
  }

  protected void paintCheck(Graphics g, int x, int y, Color color) {
    g.setColor(color);
    // Three copies, each one pixel lower, make a mark 3 pixels thick; the top copy runs from (3,5)
    // down to (4,6) and then up to (9,2), relative to the icon.
    for (int i = 0; i < 3; i++) {
      g.drawLine(x + 3, y + 5 + i, x + 4, y + 6 + i);
      g.drawLine(x + 5, y + 6 + i, x + 9, y + 2 + i);
    }
  }
}
