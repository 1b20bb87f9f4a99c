/*
 * Replaces only the box drawing of the Metal icon, so the check mark and its colours are
 * inherited. The box is filled with the component's background and edged lighter on the top and
 * left, darker on the bottom and right.
 */
package com.cyrenia.modules.qa.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Motif look of the three-state check icon: a beveled box, pressed in when checked.
 */
public class ThreeStateCheckIconUIMotif extends ThreeStateCheckIconUIMetall
{
  private static ThreeStateCheckIconUIMotif instance;

  public static ThreeStateCheckIconUI create() {
    if (instance == null)
      instance = new ThreeStateCheckIconUIMotif();
    return instance;
  }

  protected void paintBox(Component c, Graphics g, int x, int y) {
    // Without a component the background falls back to light gray.
    Color bg = c != null ? c.getBackground() : Color.lightGray;
    g.setColor(bg);
    g.fillRect(x, y, SIZE, SIZE);
    g.setColor(bg.brighter());
    g.drawLine(x, y, x + SIZE - 1, y);
    g.drawLine(x, y, x, y + SIZE - 1);
    g.setColor(bg.darker());
    g.drawLine(x + SIZE - 1, y + 1, x + SIZE - 1, y + SIZE - 1);
    g.drawLine(x + 1, y + SIZE - 1, x + SIZE - 1, y + SIZE - 1);
  }
}
