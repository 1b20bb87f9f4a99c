/*
 * Selection handles and hit testing for a GraphLink. checkPoint maps a view point back to model
 * space and reports which link point or segment it hits, encoded as one int. paint draws a small
 * square handle on every non-null link point in XOR mode. Even codes 2*i mean point i, odd codes
 * 2*i+1 mean segment i, and -1 is a miss; getCursor decodes the same scheme.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.GeometryUtils;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.View;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;

public class GraphLinkSelection extends DrawSelection {
    public GraphLink myGraphLink;
    /**
     * XOR partner color; drawing the same handles twice with it restores the pixels underneath.
     */
    public static Color XORColor = new Color(255, 255, 255);

    /**
     * Half-size of a handle in screen pixels; handles are 2*szRect+1 square, so 5x5 by default.
     */
    public int szRect = 2;

    public GraphLinkSelection(GraphLink graphLink) {
        super(graphLink);
        myGraphLink = graphLink;
    }

    public GraphLink getGraphLink() {
        return myGraphLink;
    }

    public Item getItem() { return myGraphLink; }

    public boolean isSubSelect(int subSelType) { return subSelType < 0; }

    // Even sub-selections are link points, odd ones are segments.
    public int getCursor(int subSelType) {
        // -1 is the miss code from checkPoint; 0 equals Cursor.DEFAULT_CURSOR.
        if (subSelType == -1) return 0;
        if (subSelType%2 == 0) return Cursor.MOVE_CURSOR;
        return Cursor.CROSSHAIR_CURSOR;
    }

    public int checkPoint(Point pt, View view, boolean includeLinks) {
        Transformer trns = view.getTransformer();
        double scale = 1;
        if(trns != null)
        {
            pt = trns.copyAndInverse(pt);
            scale = trns.getXZoom();
        }

        // scale turns the screen-pixel tolerance into model units. Example: zoom 2 gives scale
        // 0.5, so the point box is ±(int)(2*0.5) = ±1 model unit.
        if(scale != 0)
        {
            scale = 1/scale;
        }

        int i=0;
        for (Enumeration enu = myGraphLink.getPoints().elements(); enu.hasMoreElements(); )
        {
            Point pnt = (Point)enu.nextElement();
            if(pnt != null)
            {
                if(pt.x >= pnt.x-(int)(szRect*scale) && pt.x <= pnt.x+(int)(szRect*scale) &&
                   pt.y >= pnt.y-(int)(szRect*scale) && pt.y <= pnt.y+(int)(szRect*scale)) {
                    return 2*i;
                }
            }
            // The index also advances for null points, so codes keep matching positions in the
            // point vector.
            ++i;
        }

        Point nPt = new Point(0,0);
        int segi = GeometryUtils.nearestOnPolyLine(myGraphLink.getPoints(),pt,nPt);
        double dist = GeometryUtils.dist2(nPt,pt);
        // Squared comparison: with szRect 2 and scale 0.5 the limit is 36*0.25 = 9, a distance
        // under 3 model units. Points are tested first, so a click near a vertex selects the
        // point, not the segment.
        if (dist < (szRect+4)*(szRect+4)*scale*scale)
            return 2*segi+1;

        return -1;
    }

    public void paint(Graphics g, Transformer trns) {
        if (myGraphLink == null) return;
        g.setColor(Color.black);
        g.setXORMode(XORColor);

        for (Enumeration enu = myGraphLink.getPoints().elements(); enu.hasMoreElements(); ) {
            Point pnt = (Point)enu.nextElement();
            if (pnt != null) {
                if (trns != null)
                    pnt = trns.copyAndApply(pnt);
                // Points are converted to screen coordinates first, so handles keep a fixed pixel
                // size at any zoom.
                g.fillRect(pnt.x-szRect, pnt.y-szRect, 2*szRect+1, 2*szRect+1);
            }
        }

        // Restores normal painting so later drawing on the same Graphics is not XORed.
        g.setPaintMode();
    }

}
