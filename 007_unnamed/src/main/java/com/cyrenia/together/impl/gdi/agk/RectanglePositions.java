/*
 * Holds an item's rectangle plus an adjust flag and converts it to and from the text form
 * "x,y,width,height,flag". toString always writes the flag as 1 or 0, and fromString reads it
 * back, treating a missing fifth value as true.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Rectangle;
import java.util.StringTokenizer;

public class RectanglePositions extends Rectangle implements ItemPositions
{
  public boolean isToAdjustAttr = true;

  public RectanglePositions(Rectangle r, boolean toAdjust)
  {
    super(r);
    isToAdjustAttr = toAdjust;
  }

  public RectanglePositions(String positions)
  {
    fromString(positions);
  }

  public void fromString(String sval)
  {
    if (sval == null)
      return;

    StringTokenizer str = new StringTokenizer(sval, ",");
    // Fewer than four tokens leaves the rectangle and flag unchanged, so "1,2,3" keeps the current
    // bounds; a non-numeric token makes Integer.parseInt throw NumberFormatException.
    if (str.countTokens() < 4)
      return;

    x = Integer.parseInt(str.nextToken());
    y = Integer.parseInt(str.nextToken());
    width = Integer.parseInt(str.nextToken());
    height = Integer.parseInt(str.nextToken());

    // The fifth value counts as true only when it equals 1, so "0,0,10,20,2" yields false.
    if (str.hasMoreElements())
      isToAdjustAttr = (Integer.parseInt(str.nextToken()) == 1);
    else
      isToAdjustAttr = true;
  }

  public boolean isToAdjust()
  {
    return isToAdjustAttr;
  }

  public void setToAdjust(boolean dofl)
  {
    isToAdjustAttr = dofl;
  }

  public String toString()
  {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(x);
    sbuf.append(',');
    sbuf.append(y);
    sbuf.append(',');
    sbuf.append(width);
    sbuf.append(',');
    sbuf.append(height);
    sbuf.append(',');
    sbuf.append(isToAdjustAttr ? 1 : 0);
    return sbuf.toString();
  }
}
