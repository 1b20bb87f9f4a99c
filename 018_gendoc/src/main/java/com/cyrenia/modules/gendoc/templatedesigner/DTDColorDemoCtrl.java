/*
 * Paints a swatch of the public color field at a preferred and minimum size of 40 by 16 pixels:
 * DTDUtils.fillBack fills the area, then a one-pixel black outline frames it.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class DTDColorDemoCtrl extends JComponent {
  public Color color;

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(40,16);
  }

  public void paint(Graphics g)
  {
    Dimension d = getSize();
    DTDUtils.fillBack(g,0,0,d.width,d.height,Color.black,color,null);
    g.setColor(Color.black);
    g.drawRect(0,0,d.width-1,d.height-1);
  }
}
