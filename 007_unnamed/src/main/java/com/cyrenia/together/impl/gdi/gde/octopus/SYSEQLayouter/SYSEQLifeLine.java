/*
 * Lays out and draws a lifeline together with the messages and conditions on it. Items are kept
 * sorted by y. UpdateNodes pushes the items below a given one downwards, keeping 10-pixel gaps,
 * and calls each moved item's UpdateOthers. Through links and conditions, this carries the layout
 * on to other lifelines. It then grows the enclosing swimlane item to fit. drawRectangle draws
 * dashed segments between the items and lets each item draw itself.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter;

import com.cyrenia.together.impl.gdi.agk.FocusedSelection;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.RectangleFocused;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.gde.octopus.OctopusGraphRectangle;
import com.cyrenia.together.impl.gdi.gde.sequence.Drawing;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class SYSEQLifeLine extends OctopusGraphRectangle {

  public static final int
    FOCUS_WIDTH = 20;
  public TreeSet
    myItems = null;	// contains messages and conditions drawn on this lifeline
  public Item
    bigFather = null;	// Lifeline is displayed in Sequenzelement for swimlane

  // --------------------------------------------------

  public void AddItem(SYSEQItem item) {
    if (myItems == null) {
      // Ordering is by y alone, so a TreeSet treats two items with equal y as the same element,
      // and adding the second one has no effect.
      myItems = new TreeSet(new Comparator() {
        public int compare(Object first, Object second) {
          SYSEQItem one = (SYSEQItem)first;
          SYSEQItem two = (SYSEQItem)second;
          return new Integer(one.y()).compareTo(new Integer(two.y()));
      }
      public boolean equals(Object obj) { return false;} 
      });
    }
    myItems.add(item);
  }

  public void UpdateNodes(SYSEQItem nextI) {

    if (myItems == null) return;

    int startY;
    Iterator i = myItems.iterator();
    SYSEQItem s = null;

    // Without a starting item, layout begins 10 pixels below the lifeline's top.
    startY = y() + 10; // Default value of startY

    if (nextI != null) {

      // Search for the given SYSEQItem in the TreeSet
      // and save it in "s". If there is no more item in
      // the TreeSet return immediately.

      s = null;
      // The loop advances past nextI; if nothing follows it, or it is not in the set, there is
      // nothing left to move.
      while (i.hasNext() && s != nextI)
        s = (SYSEQItem)i.next();
      if (!i.hasNext())
        return;

      startY = s.y() + s.h() + 10;

    }

    // The iterator now stands behind nextI, so only
    // the following items of this lifeline are moved.

    while (i.hasNext()) {
      s = (SYSEQItem)i.next();
      // Items only ever move down. After an item at y 50 with height 30, startY is 90: a following
      // item at 70 moves to 90, while one at 120 stays where it is.
      if (s.y() < startY)
        s.y(startY);
      // This can call UpdateNodes on other lifelines, which can in turn reach back to this one
      // through their own items.
      s.UpdateOthers(this);
      startY = s.y() + s.h() + 10;
    }

    // Enlarge the actual swimlane to fit
    // all items of this lifeline.

    if (bigFather != null)
      bigFather.h(Math.max(bigFather.h(), startY-bigFather.y()));

  }

  public boolean contains(Point p, Transformer t) {
    return bounds().contains(p.x,p.y);
  }

  public void drawLifelineFocus(Graphics g, Transformer t) {
    Rectangle rect = bounds();
    if (t != null) t.apply(rect);
    g.drawRect(rect.x + (rect.width - FOCUS_WIDTH)/2,
             rect.y,
             FOCUS_WIDTH,
             rect.height);
  }

  public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
    Drawing drawing = new Drawing(this, g, null); 
    drawing.drawDashedLine(x1, y1, x2, y2);
  }

  public void drawRectangle(Graphics g, Rectangle clip, Transformer t) {

    int x, actY, nextY;
    Rectangle rect = bounds();
    if (t != null) t.apply(rect);
    // x is the lifeline's centre in transformed coordinates.
    x = rect.x + rect.width/2;
    nextY = actY = rect.y;

    // draw
    if (myItems != null) {

      Iterator i = myItems.iterator();
      while (i.hasNext()) {
        SYSEQItem item = (SYSEQItem)i.next();

        Rectangle itemRect = item.bounds();
        if (t != null) t.apply(itemRect);

        // Each dashed segment runs from the bottom of the previous item to the top of this one,
        // leaving a gap where the item is drawn.
        drawLine(g, x, actY, x, itemRect.y);
        item.draw(this, g, t);
        nextY = actY = itemRect.y + itemRect.height;

      }

    }

    // The last segment runs from the bottom of the last item, or from the top when there are no
    // items, down to the lifeline's bottom.
    drawLine(g, x, nextY, x, rect.y + rect.height);

  }

  public int getMiddle() {
    Rectangle rect = bounds();
    return rect.x + rect.width/2;
  }

  public FocusedSelection makeFocusedSelection() {
    return new RectangleFocused(this,false) {
      public void paintFocus(Graphics g, Rectangle cr, Transformer t) {
        drawLifelineFocus(g, t);
      }
    };
  }

  /**
   * Drops every item; the next AddItem call creates a new sorted set.
   */
  public void reset() {
    myItems = null;
  }

  public void setBigFather(Item item) {
    bigFather = item;
  }

}
