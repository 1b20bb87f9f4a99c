/*
 * Wraps a condition for the lifeline layouter. It records the lifelines that cross the condition
 * and the two lifelines that border it. UpdateOthers widens the condition and centres it between
 * the borders, then asks every other crossing lifeline to lay out the items below it. Adding and
 * removing lifelines also updates the condition's vertical line list, so both lists stay in step.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.util.Vector;

public class SYSEQConditionItem extends SYSEQItem {

  public Vector
    myLifeLines = null;	// contains lifelines that are drawn in the condition
  public Item
    myFirst = null,	// left item of the neighbor lifelines
    myLast = null;	// right item of the neighbor lifelines
  public static final int
    DELTA_X = 40;

  // --------------------------------------------------

  public SYSEQConditionItem(Item item) {
    super(item);
    // Any other kind of item is dropped, so methods that check getItem() for null never cast a
    // non-condition.
    if ( !(item instanceof SYSEQCondition) )
      setItem(null);
  }

  public void UpdateOthers(SYSEQLifeLine nextI) {
    Item item = getItem();
    if ( (item != null) &&
         (myFirst != null) && (myLast != null) ) {

      int xfirst = ((SYSEQLifeLine)myFirst).getMiddle();
      int xlast = ((SYSEQLifeLine)myLast).getMiddle();
      // Width never shrinks: xfirst 100, xlast 300 and w 150 give max(150, 280)=280 and
      // x=(400-280)/2=60, which centres the condition on 200.
      int maxwidth = Math.max(item.w(), (xlast - xfirst)+2*DELTA_X);

      item.w(maxwidth);
      item.x((xlast + xfirst - maxwidth) / 2);
    }

    if ( (myLifeLines == null) || (myLifeLines.size() == 0) )
      return;

    for (int i=0; i<myLifeLines.size(); i++ ) {
      SYSEQLifeLine next = (SYSEQLifeLine)myLifeLines.elementAt(i);
      // The lifeline that triggered this update is skipped, so it is not asked to lay out its
      // items a second time.
      if ( next != nextI)
        next.UpdateNodes(this);
    }

  }

  public void addLifeLines(SYSEQLifeLine line, boolean classDiag) {
    if (myLifeLines == null)
      myLifeLines = new Vector();
    myLifeLines.add(line);
    Item item = getItem();
    // Vertical lines are registered only when classDiag is true; the lifeline is stored either
    // way.
    if (classDiag && item != null)
      ((SYSEQCondition)item).addVertLine(line);
  }

  public void clearLifeLines() {
    if (myLifeLines != null)
      myLifeLines.removeAllElements();
    Item item = getItem();
    if (item == null) return;
    if (item != null)
      ((SYSEQCondition)item).clearVertLine();
  }

  public void draw(SYSEQLifeLine next, Graphics g, Transformer t) {
  }

  public SYSEQLifeLine removeLifeLines(SYSEQLifeLine line) {
    if (myLifeLines != null) {
      myLifeLines.remove(line);
      // An emptied list is set back to null, matching its state before the first add.
      if (myLifeLines.size() == 0)
        myLifeLines = null;
    }
    Item item = getItem();
    if (item != null)
      ((SYSEQCondition)item).removeVertLine(line);
    return line;
  }

  public void setBorders(Item first, Item last) {
    myFirst = first;
    myLast = last;
  }

}
