/*
 * Replaces only the box drawing of the Metal icon and keeps its check mark; the box is drawn
 * entirely in fixed colours and ignores the component.
 */
package com.cyrenia.modules.qa.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Windows look of the three-state check icon: a white box with a sunken two-line border.
 */
public class ThreeStateCheckIconUIWindows extends ThreeStateCheckIconUIMetall
{
  private static ThreeStateCheckIconUIWindows instance;

  public static ThreeStateCheckIconUI create() {
    if (instance == null)
      instance = new ThreeStateCheckIconUIWindows();
    return instance;
  }

  protected void paintBox(Component c, Graphics g, int x, int y) {
    g.setColor(Color.white);
    // The white fill starts inside the two border lines, 2 pixels in, and is 9 pixels square.
    g.fillRect(x + 2, y + 2, SIZE - 4, SIZE - 4);
    g.setColor(Color.gray);
    // Outer lines run along row and column 0 and along row and column 12, inner ones along 1 and
    // 11, so the whole 13-pixel square is edged.
    g.drawLine(x, y, x + SIZE - 2, y);
    g.drawLine(x, y, x, y + SIZE - 2);
    g.setColor(Color.darkGray);
    g.drawLine(x + 1, y + 1, x + SIZE - 3, y + 1);
    g.drawLine(x + 1, y + 1, x + 1, y + SIZE - 3);
    g.setColor(Color.lightGray);
    g.drawLine(x + SIZE - 2, y + 1, x + SIZE - 2, y + SIZE - 2);
    g.drawLine(x + 1, y + SIZE - 2, x + SIZE - 2, y + SIZE - 2);
    g.setColor(Color.white);
    g.drawLine(x + SIZE - 1, y, x + SIZE - 1, y + SIZE - 1);
    g.drawLine(x, y + SIZE - 1, x + SIZE - 1, y + SIZE - 1);
  }
}
