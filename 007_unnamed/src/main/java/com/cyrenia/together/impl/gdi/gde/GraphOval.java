/*
 * Draws an ellipse fitted to its rectangle, with optional fill, an optional second ring 3 units
 * outside, and an option to hide the main ring. boundsFromInternal and getInternalBounds add and
 * remove the same 3-unit double-border margin, and boundsFromInternal then adds the RectangleItem
 * 3D margin.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.RectangleItem;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Rectangle;

public class GraphOval extends RectangleItem {
    public boolean isFillAttr = false;
    public boolean isDoubleBorderAttr = false;
    public boolean isBorderVisibleAttr = true;

    public GraphOval() {
        super(new Rectangle(0,0,0,0));
    }

    public GraphOval(boolean isFill, boolean isDoubleBorder) {
        super(new Rectangle(0,0,0,0));
        isFillAttr = isFill;
        isDoubleBorderAttr = isDoubleBorder;
    }

    public GraphOval(boolean isFill, boolean isDoubleBorder, boolean isBorderVisibleAttr) {
        super(new Rectangle(0,0,0,0));
        this.isFillAttr = isFill;
        this.isDoubleBorderAttr = isDoubleBorder;
        this.isBorderVisibleAttr= isBorderVisibleAttr;
    }

    public boolean isFill() { return isFillAttr; }

    public void boundsFromInternal(Rectangle prect) {
        if (isDoubleBorderAttr) {
            prect.x-=3;
            prect.width+=6;
            prect.y-=3;
            prect.height+=6;
        }
        incrementBoundsBy3D(prect);
    }


    public void drawRectangle(Graphics g, Rectangle prect, Transformer trns) {
        if (isDoubleBorderAttr) {
            // The outer ring is drawn even when isBorderVisibleAttr is false; only the inner ring
            // is skipped.
            g.drawOval(prect.x-3, prect.y-3, prect.width+5, prect.height+5);
        }
        if(!isBorderVisibleAttr)
        {
            return;
        }
        
        g.drawOval(prect.x, prect.y, prect.width, prect.height);
    }

    public void fillRectangle(Graphics g, Rectangle prect, Transformer trns) {
        // The fill covers only the inner oval, not the double-border margin.
        g.fillOval(prect.x, prect.y, prect.width, prect.height);
    }

    public Rectangle getInternalBounds() {
        Rectangle sbounds = getRectangleCopyWithout3D();
        if (isDoubleBorderAttr) {
            sbounds.x+=3;
            sbounds.width-=6;
            sbounds.y+=3;
            sbounds.height-=6;
        }
        return sbounds;
    }

    public Rectangle getInternalBounds(Transformer trns) {
        // Computes the model-space inner bounds, then maps them into view coordinates when a
        // transformer is given.
        Rectangle rect = getInternalBounds();
        if (trns!=null) trns.apply(rect);
        return rect;
    }

}
