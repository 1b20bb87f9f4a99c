/*
 * Wraps a diagram Item for the lifeline layouter. Its geometry getters and setters forward to the
 * item, so they need a non-null item. Subclasses override UpdateOthers and draw.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Rectangle;

public class SYSEQItem { 

  public Item   myItem;	// attached item

  // --------------------------------------------------

  public SYSEQItem(Item item) {
    myItem = item;
  }

  public void UpdateOthers(SYSEQLifeLine nextI) {
    Item item = getItem();
    // Centres the item on the lifeline; a middle of 200 and a width of 60 give x=170.
    if ( (item != null) && (nextI != null) )
      item.x(nextI.getMiddle() - item.w()/2);
  }

  public Rectangle bounds() { 
    return myItem.bounds();
  }

  public void draw(SYSEQLifeLine next, Graphics g, Transformer t) {
  }

  public Item getItem() {
    return myItem;
  }

  public int h() {
    return myItem.h();
  }

  public void h(int h) {
    myItem.h(h);
  }

  public void setItem(Item anItem) {
    myItem = anItem;
  }

  public int w() {
    return myItem.w();
  }

  public void w(int w) {
    myItem.w(w);
  }

  public int x() {
    return myItem.x();
  }

  public void x(int x) {
    myItem.x(x);
  }

  public int y() {
    return myItem.y();
  }

  public void y(int y) {
    myItem.y(y);
  }

}
