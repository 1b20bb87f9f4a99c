/*
 * Represents a message that connects a source lifeline to a destination lifeline. When one end
 * lays it out, UpdateOthers asks the other lifeline to lay out everything below it, so both sides
 * keep moving together. Only a link whose drawSource flag is set draws a box, centred on the
 * lifeline passed to draw.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Rectangle;

public class SYSEQLinkItem extends SYSEQItem {

  public SYSEQLifeLine
    sourceLifeLine = null,
    destinationLifeLine = null;
  public boolean drawSource;

  public SYSEQLinkItem(Item item) {
    super(item);
  }

  public void SetDestinationLifeLine(SYSEQLifeLine dest) {
    destinationLifeLine = dest;
  }

  public void SetSourceLifeLine(SYSEQLifeLine src, boolean drawSrc) {
    sourceLifeLine = src;
    drawSource = drawSrc;
 }

  public void UpdateOthers(SYSEQLifeLine next) {
    if (next == null) return;
    // Both lifelines must be set; if next is neither of them, nothing happens.
    if (next == sourceLifeLine)
      destinationLifeLine.UpdateNodes(this);
    else if (next == destinationLifeLine)
        sourceLifeLine.UpdateNodes(this);
  }

  public void draw(SYSEQLifeLine next, Graphics g, Transformer t) {
    if (!drawSource) return;
    // The box sits at the item's y, centred on the lifeline; a middle of 200 and a width of 10
    // give x=195.
    Rectangle connect = new Rectangle(next.getMiddle() - w()/2, y(), w(), h());

    if (t != null) t.apply(connect);
    g.setColor(next.getBackground());
    g.fillRect(connect.x, connect.y,
               connect.width, connect.height);
    g.setColor(next.getForeground());
    g.drawRect(connect.x, connect.y, connect.width, connect.height);
  }

}
