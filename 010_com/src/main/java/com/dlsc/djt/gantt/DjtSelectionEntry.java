/*
 * Draws the selection marker as a diagram entry that always reports itself as selected.
 * paintContent draws a two-pixel black frame around the given area and overlays each edge with
 * dashed lines in a colour shared by all instances. setAltColor changes that colour, and red is
 * used when none has been set.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtDrawingMethods;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

public class DjtSelectionEntry extends DjtDiagramEntry {
  private static Color altColor;
  public DjtSelectionEntry(long startUnit, long endUnit) {
    super(startUnit,endUnit);
  }
  public DjtSelectionEntry(Calendar startTime, Calendar endTime) {
    super(startTime,endTime);
  }
  public static Color getAltColor() {
    return altColor;
  }
  public boolean isSelected() {
    return true;
  }
  public void paintContent(Graphics g, int vleft, int vtop, int width, int height) {
    if(g!=null) {
      // This default is applied lazily, so after setAltColor(null) the next paint uses red again.
      if(altColor==null)
        altColor=Color.red;
      
      g.setColor(Color.black);
      // drawRect covers width+1 pixels, so width-1 keeps the frame inside the area; for example,
      // width 10 draws columns vleft through vleft+9.
      g.drawRect(vleft,vtop,width-1,height-1);
      g.drawRect(vleft+1,vtop+1,width-3,height-3);
      
      g.setColor(altColor);
      // Each edge gets two dashed lines one pixel apart so they cover the two-pixel black frame.
      DjtDrawingMethods.drawDashedLine(g,vleft,vtop,vleft+width-1,vtop,6,6);
      DjtDrawingMethods.drawDashedLine(g,vleft,vtop+1,vleft+width-1,vtop+1,6,6);
      DjtDrawingMethods.drawDashedLine(g,vleft,vtop,vleft,vtop+height,6,6);
      DjtDrawingMethods.drawDashedLine(g,vleft+1,vtop,vleft+1,vtop+height,6,6);
      DjtDrawingMethods.drawDashedLine(g,vleft,vtop+height-1,vleft+width-1,vtop+height-1,6,6);
      DjtDrawingMethods.drawDashedLine(g,vleft,vtop+height-2,vleft+width-1,vtop+height-2,6,6);
      DjtDrawingMethods.drawDashedLine(g,vleft+width-1,vtop,vleft+width-1,vtop+height-1,6,6);
      DjtDrawingMethods.drawDashedLine(g,vleft+width-2,vtop,vleft+width-2,vtop+height-1,6,6);
    }
  }
  public static void setAltColor(Color color) {
    altColor=color;
  }
}
