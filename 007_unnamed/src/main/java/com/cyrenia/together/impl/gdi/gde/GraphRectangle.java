/*
 * Draws a rectangle item with optional rounded corners, a single or double border, per-side border
 * hiding, padding gaps and a line width. myVisibility packs a fill bit and four hide bits.
 * drawRectangle picks a path by corner rounding, border style and Graphics type, and fillRectangle
 * fills the matching outline. boundsFromInternal and getInternalBounds convert between the inner
 * content area and the outer bounds using the same margins. Rounded shapes go through private
 * helpers that adjust width and height for particular printing Graphics before calling AWT.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.patches.Environment;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.impl.gdi.agk.PointProjector;
import com.cyrenia.together.impl.gdi.agk.RectangleItem;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.WMFGraphics;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;

public class GraphRectangle extends RectangleItem {
    public static final int singleBorder = 0;
    public static final int doubleBorder = 1;

    /**
     * Bit 0 of myVisibility; when it is set, isFill returns true.
     */
    public static final int Fill = 1;

    /**
     * 30 is HideLeft|HideRight|HideTop|HideBottom, so all four sides are hidden.
     */
    public static final int HideBorder = 30;
    public static final int DrawBorder = 0;
    public static final int HideLeft = 2;
    public static final int HideRight = 4;
    public static final int HideTop = 8;
    public static final int HideBottom = 16;
    /**
     * Each Draw constant hides every side but one: DrawLeft is 30-2 = 28, which hides right, top
     * and bottom.
     */
    public static final int DrawLeft = HideBorder-HideLeft;
    public static final int DrawRight = HideBorder-HideRight;
    public static final int DrawTop = HideBorder-HideTop;
    public static final int DrawBottom = HideBorder-HideBottom;

    /**
     * Corner arc size in model units; 0 selects the square-corner paths.
     */
    public int myRound = 0;
    /**
     * 0 is singleBorder, 1 is doubleBorder.
     */
    public int myBorderStyle = 0;
    public int myVisibility = 0;
    public int myHorizontalGap = 0;
    public int myVerticalGap = 0;
    public PointProjector myPointProjector = null;

    public GraphRectangle() {
        super(new Rectangle(0,0,0,0));
    }

    public GraphRectangle(int r, int visibility) {
        this();
        myRound = r;
        myVisibility = visibility;
    }

    public GraphRectangle(int r, int visibility, int borderStyle) {
        this(r, visibility);
        myBorderStyle = borderStyle;
    }

    public boolean isFill() { return (myVisibility&Fill)==Fill; }

    /**
     * Margins are added in order: gaps, then line width minus 1, then 3 for a double border.
     * getInternalBounds removes the same margins.
     */
    public void boundsFromInternal(Rectangle prect) {
        // Example: gaps 2 and 1, line width 3, double border. Inner (10,10,100,50) becomes
        // (8,9,104,52) after the gaps, (6,7,108,56) after the line width, then (3,4,114,62) before
        // the 3D margin.
        int hlw = getLineWidth();
        prect.x-=myHorizontalGap;
        prect.width+=myHorizontalGap*2;
        prect.y-=myVerticalGap;
        prect.height+=myVerticalGap*2;
        if (hlw>=2){ --hlw;
            prect.x-=hlw;
            prect.width+=hlw*2;
            prect.y-=hlw;
            prect.height+=hlw*2;
        }

        if (myBorderStyle==1) {
            prect.x-=3;
            prect.width+=6;
            prect.y-=3;
            prect.height+=6;
        }
        incrementBoundsBy3D(prect);
    }

    public void drawRectBorder(Graphics g, int x, int y, int width, int height)
    {
        // The mask 30 ignores the Fill bit, so a rectangle with no hide bits gets one drawRect
        // whether or not it is filled.
        if ((myVisibility&HideBorder)==0)
            g.drawRect(x, y, width, height);
        else
        {
            if ((myVisibility&HideLeft)==0)
                g.drawLine(x, y, x, y+height);
            if ((myVisibility&HideRight)==0)
                g.drawLine(x+width, y, x+width, y+height);
            if ((myVisibility&HideTop)==0)
                g.drawLine(x, y, x+width, y);
            if ((myVisibility&HideBottom)==0)
                g.drawLine(x, y+height, x+width, y+height);
        }
    }

    public void drawRectangle(Graphics g, Rectangle prect, Transformer trns)
    {
        int x, y, width, height, row, col;
        // Only the exact value HideBorder returns here; with Fill also set, the square-corner path
        // draws no sides because drawRectBorder checks each hide bit.
        if (myVisibility==HideBorder) return;
        int linewidth = getLineWidth(); // orig val;
        if (trns != null)
            linewidth = Math.round(linewidth*Math.min(trns.getXZoom(),trns.getYZoom()));

        if (myRound==0 && myBorderStyle==singleBorder) {
            if(linewidth > 1)
            {
                // Thick borders are drawn as nested one-pixel rectangles inset by 0 to
                // linewidth-1, stopping once an inset size goes negative; WMFGraphics instead
                // takes the width in a single call.
                if(!(g instanceof WMFGraphics))
                    for (int ww=0; ww<linewidth; ++ww)
                    {
                        width = prect.width-2*ww;
                        if(width < 0) break;
                        height = prect.height-2*ww;
                        if(height < 0) break;
                        x = prect.x+ww;
                        y = prect.y+ww;
                        drawRectBorder(g, x, y, width, height);
                    }
                else
                    ((WMFGraphics) g).drawRect(prect.x, prect.y, prect.width, prect.height, linewidth);
            }
            else
                drawRectBorder(g, prect.x, prect.y, prect.width, prect.height);

            return;
        }

        int deltaX = 0;
        int deltaY = 0;
        int round_x = (int)(myRound * (trns==null?1.0:trns.getXZoom()));
        int round_y = (int)(myRound * (trns==null?1.0:trns.getYZoom()));
        if (myBorderStyle==doubleBorder) {
            deltaX = 3; deltaY = 3;
            // The compound assignment truncates the scaled offset to int: zoom 1.5 gives 3*1.5 =
            // 4.5, so 4.
            if (trns!=null) deltaX*=trns.getXZoom();
            if (trns!=null) deltaY*=trns.getYZoom();
        }

        if(linewidth > 1)
        {
            int b = -1;
            if(!(g instanceof WMFGraphics))
            {
                // These loops use the unscaled getLineWidth and draw getLineWidth() squared round
                // rectangles, offset by col across and row down.
                for (col = 0; col < getLineWidth(); col++) {
                    for (row = 0; row < getLineWidth(); row++) {
                        height = prect.height-2*row-2*deltaY;
                        if (Workarounds.isSunAWTMotifPageGraphics(g)) {
                            // On Motif page graphics the height is passed negated, as in the other
                            // round-rectangle calls.
                            height *= b;
                        }
                        drawRoundRect(g, prect.x + col + deltaX, prect.y + row + deltaY,
                                prect.width-2*col-2*deltaX, height,
                                round_x, round_y);
                    }
                }
            }
            else
            {
                // For WMF output, any nonzero double-border offset is replaced by a fixed 5.
                if( deltaX > 0 )
                    deltaX = 5;
                if( deltaY > 0 )
                    deltaY = 5;
                ((WMFGraphics) g).drawRoundRect(prect.x + deltaX, prect.y + deltaY,
                                                prect.width-2*deltaX, prect.height-2*deltaY,
                                                round_x, round_y, linewidth);
            }
        }
        else
        {
            height = prect.height-2*deltaY;
            if (Workarounds.isSunAWTMotifPageGraphics(g)) {
                height *= -1;
            }
            drawRoundRect(g, prect.x + deltaX, prect.y + deltaY,
                    prect.width-2*deltaX, height,
                    round_x, round_y);
        }

        // The outer ring of a double border uses the full rectangle and a single line, whatever
        // the line width.
        if (myBorderStyle==doubleBorder) {
            height = prect.height;
            if (Workarounds.isSunAWTMotifPageGraphics(g)) {
                height *= -1;
            }
            drawRoundRect(g, prect.x, prect.y, prect.width, height, round_x, round_y);
        }
    }

     private void drawRoundRect(Graphics g, int x, int y, int width, int height, int arcWidth, int arcHeight) {
         // Pre-1.2 Unix printing shrinks the width and grows the height by the arc size;
         // shouldRotate applies the opposite change, so when both hold they cancel out.
         if (Environment.isUnix && g instanceof PrintGraphics && !Environment.is1_2) {
             width = width - arcWidth;
             height = height + arcHeight;
         }
         if (Workarounds.shouldRotate(g)) {
             width += arcWidth;
             height -= arcHeight;
         }
         g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
     }

    public void fillRectangle(Graphics g, Rectangle prect, Transformer trns)
    {
        // Square corners fill the whole rectangle, whether the border is double or not.
        if (myRound==0)
            g.fillRect(prect.x, prect.y, prect.width, prect.height);
        else {
            int x, y, width, height;
            int round_x = (int)(myRound * (trns==null?1.0:trns.getXZoom()));
            int round_y = (int)(myRound * (trns==null?1.0:trns.getYZoom()));
            int b = 1;
            if (Workarounds.isSunAWTMotifPageGraphics(g)) {
                b = -1;
            }

            if (myBorderStyle==doubleBorder) {
                // The double-border inset of 3 here is not scaled by zoom.
                x = prect.x + 3;
                y = prect.y + 3;
                width = prect.width-6;
                height = b * (prect.height-6);
                fillRoundRect(g, x, y, width, height, round_x, round_y);
            } else {
                width = prect.width;
                height = b * prect.height;
                fillRoundRect(g, prect.x, prect.y, width, height, round_x, round_y);
            }
        }
    }

    private void fillRoundRect(Graphics g, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (Environment.isUnix && g instanceof PrintGraphics && !Environment.is1_2) {
            width = width - arcWidth;
            height = height + arcHeight;
        }
        if (Workarounds.shouldRotate(g)) {
            width += arcWidth;
            height -= arcHeight;
        }
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public Rectangle getInternalBounds()
    {
        // Subtracts the margins added by boundsFromInternal; the example there maps (3,4,114,62)
        // back to (10,10,100,50).
        Rectangle sbounds = getRectangleCopyWithout3D();
        int hlw = getLineWidth();
        if (hlw>=2) {
            --hlw;
            sbounds.x+=hlw;
            sbounds.width-=hlw*2;
            // Sizes are clamped to zero only at this step; the gap and double-border steps below
            // subtract without a clamp.
            if (sbounds.width<0) sbounds.width = 0;
            sbounds.y+=hlw;
            sbounds.height-=hlw*2;
            if (sbounds.height<0) sbounds.height = 0;
        }
        sbounds.x+=myHorizontalGap;
        sbounds.width-=myHorizontalGap*2;
        sbounds.y+=myVerticalGap;
        sbounds.height-=myVerticalGap*2;

        if (myBorderStyle==doubleBorder) {
            sbounds.x+=3;
            sbounds.width-=6;
            sbounds.y+=3;
            sbounds.height-=6;
        }
        return sbounds;
    }

    public Rectangle getInternalBounds(Transformer trns) {
        Rectangle rect = getInternalBounds();
        // Converts the model-space inner area into view coordinates when a transformer is given.
        if (trns!=null) trns.apply(rect);
        return rect;
    }


    public void setHorizontalGap(int hgap) { myHorizontalGap = hgap; }
    public void setVerticalGap(int vgap) { myVerticalGap = vgap; }

    public PointProjector getPointProjector() { return myPointProjector; }

    /**
     * Each call installs a new projector bound to this rectangle.
     */
    public void setDoubleBorderProjector() { myPointProjector = new DoubleBorderProjector(this); }

    // Keeps projected points inside the outer border of a double-bordered rectangle.
    private class DoubleBorderProjector implements PointProjector {
        public GraphRectangle myGraphRect;
        public DoubleBorderProjector(GraphRectangle graphRect)
        {
            myGraphRect = graphRect;
        }

        /**
         * Clamps pt into a band 3 units inside the edges given by x(), y(), w() and h(). Example:
         * with x() 10 and w() 100, pt.x 5 becomes 13 and pt.x 120 becomes 107.
         */
        public void processPoint(Point pt) {
            // A single border (style 0) leaves the point unchanged.
            if (myGraphRect.myBorderStyle==0) return;
            myGraphRect.getInternalBounds();
            int x = myGraphRect.x();
            int y = myGraphRect.y();
            int w = myGraphRect.w();
            int h = myGraphRect.h();
            if(pt.x < x+3) pt.x = x+3;
            else if(pt.x >  x+w-3) pt.x = x+w-3;

            if(pt.y < y+3) pt.y = y+3;
            else if(pt.y >  y+h-3) pt.y = y+h-3;
        }
    }
}
