package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * This is a diagram entry as it is typically used in project planning.
 * It represents a milestone or event.
 * You can throw a shadow for each event, which may look nicer
 * when, for example, activities can be moved on the diagram.
 * You can also select various shapes, such as rectangles
 * or circles.
 *
 * @see #setShape(int)
 * @see #showBackdrop(boolean)
 */
public class DjtEventEntry extends DjtDiagramEntry {
    /** Show a shadow if true. */
    private boolean showShadow = false;

    /** The event shape is a DIAMOND (default). */
    public static final int DIAMOND = 0;
    /** The event shape is a BOX (i.e. rectangle). */
    public static final int BOX = 1;
    /** The event shape is a CIRCLE (or ELLIPSE). */
    public static final int CIRCLE = 2;

    /** The shape of the event shown on a diagram. */
    private int shape = DIAMOND;

    /** Where to place the shadow (x, y). */
    public static int backdropGap = 3;

    /** Temporary variables to draw a diamond. */
    private int[] xPoints = new int[4];
    private int[] yPoints = new int[4];

    /**
     * Constructor for DjtEventEntry.
     */
    public DjtEventEntry() {
        // The default event sits at the largest possible unit until a date is set.
        this(Long.MAX_VALUE);
    }

    /**
     * Constructor for DjtEventEntry.
     * @param d long
     */
    public DjtEventEntry(long d) {
        this(null, d, 3);
    }

    /**
     * Constructor for DjtEventEntry.
     * @param d long
     * @param h int
     */
    public DjtEventEntry(long d, int h) {
        this(null, d, h);
    }

    /**
     * Constructor for DjtEventEntry.
     * @param l java.lang.String
     * @param d long
     */
    public DjtEventEntry(String l, long d) {
        this(l, d, 3);
    }

    /**
     * Constructor for DjtEventEntry.
     * @param l java.lang.String
     * @param d long
     * @param h int
     */
    public DjtEventEntry(String l, long d, int h) {
        // An event uses the same unit for start and end.
        super(l, d, d, h);
        setBackground(Color.red);
        setForeground(Color.black);
    }

    /**
     * Constructor for DjtEventEntry.
     * @param l java.lang.String
     * @param d java.util.Calendar
     */
    public DjtEventEntry(String l, Calendar d) {
        this(l, d, 3);
    }

    /**
     * Constructor for DjtEventEntry.
     * @param l java.lang.String
     * @param d java.util.Calendar
     * @param h int
     */
    public DjtEventEntry(String l, Calendar d, int h) {
        super(l, d, d, h);
        setBackground(Color.red);
        setForeground(Color.black);
    }

    /**
     * Constructor for DjtEventEntry.
     * @param d java.util.Calendar
     */
    public DjtEventEntry(Calendar d) {
        this(null, d, 3);
    }

    /**
     * Constructor for DjtEventEntry.
     * @param d java.util.Calendar
     * @param h int
     */
    public DjtEventEntry(Calendar d, int h) {
        this(null, d, h);
    }

    /**
     * Returns the shape of the event.
     * @return int the shape constant (DIAMOND, BOX, CIRCLE).
     */
    public int getShape() {
        return shape;
    }
    
    /**
     * Return the current status message.
     * Replace the superclass' implementation, to include the event's date.
     *
     * @return the string to be used in the status bar.
     */
    public String getStatusMessage() {
        String label = getName();
        if (label != null) {
            // Events add their date to the name in the status text; without a name only the date
            // is shown.
            return new StringBuffer().append(label).append(" ").append(timeLine.getString(getStartUnit())).toString();
        }
        else {
            return timeLine.getString(getStartUnit());
        }
    }
    
    /**
     * Draw the event entry.
     *
     * @param g the graphics context to draw in.
     * @param x the left edge of this entry in pixels.
     * @param y the top edge of this entry in pixels.
     * @param w the width of the entry in pixels.
     * @param h the height of the entry in pixels.
     */
    protected void paintContent(Graphics g, int x, int y, int w, int h) {
        paintIt(g, x, y, w, h, false);
    }

    /**
     * @see DjtDiagramEntry#paintHighlight(Graphics, int, int, int, int)
     */
    protected void paintHighlight(Graphics g, int x, int y, int w, int h) {
        paintIt(g, x, y, w, h, true);
    }

    /**
     * The content is drawn depending on the shape.
     * @param g java.awt.Graphics
     * @param x the left edge of this entry in pixels.
     * @param y the top edge of this entry in pixels.
     * @param w the width of the entry in pixels.
     * @param h the height of the entry in pixels.
     * @param highlight paint highlight on top, when true.
     */
    private void paintIt(Graphics g, int x, int y, int w, int h, boolean highlight) {
        int hmid = y + h / 2;
        int wmid = x + w / 2;
        // l is a half-size of at most 5 pixels; for BOX and CIRCLE, width=2l-2 gives 8 pixels when
        // l=5.
        int l = Math.min(5, h / 2); // keep the events small
        int width = l*2 - 2;
        switch (shape) {
            case DIAMOND :
                if (showShadow) {
                    g.setColor(diagram.getDiagramPanel().getBackground().darker());
                    // The diamond is centred on the entry; (w-1)/2 places it on the middle pixel
                    // of an odd width.
                    xPoints[0] = x + (w-1)/2 + backdropGap;
                    xPoints[1] = xPoints[0] + l;
                    xPoints[2] = xPoints[0];
                    xPoints[3] = xPoints[0] - l;
                    yPoints[0] = hmid - l + backdropGap;
                    yPoints[1] = hmid     + backdropGap;
                    yPoints[2] = hmid + l + backdropGap;
                    yPoints[3] = hmid     + backdropGap;
                    g.fillPolygon(xPoints, yPoints, 4);
                }
                xPoints[0] = x + (w-1)/2;
                xPoints[1] = xPoints[0] + l;
                xPoints[2] = xPoints[0];
                xPoints[3] = xPoints[0] - l;
                yPoints[0] = hmid - l;
                yPoints[1] = hmid;
                yPoints[2] = hmid + l;
                yPoints[3] = hmid;
                if (highlight) {
                    g.setColor(DjtSystem.getHighlight());
                    g.fillPolygon(xPoints, yPoints, 4);
                    g.drawPolygon(xPoints, yPoints, 4);
                }
                else {
                    g.setColor(getBackground());
                    g.fillPolygon(xPoints, yPoints, 4);
                    g.setColor(getForeground());
                    g.drawPolygon(xPoints, yPoints, 4);
                }
                break;
            case BOX :
                // x and y are reused for the top-left corner so the square or circle sits around
                // the centre.
                x = wmid - l + 1;
                y = hmid - l + 1;
                if (showShadow) {
                    g.setColor(diagram.getDiagramPanel().getBackground().darker());
                    g.fillRect(x + backdropGap, y + backdropGap, width, width);
                }
                if (highlight) {
                    g.setColor(DjtSystem.getHighlight());
                    g.fillRect(x, y, width, width);
                    g.drawRect(x, y, width, width);
                }
                else {
                    g.setColor(getBackground());
                    g.fillRect(x, y, width, width);
                    g.setColor(getForeground());
                    g.drawRect(x, y, width, width);
                }
                break;
            case CIRCLE :
                x = wmid - l + 1;
                y = hmid - l + 1;
                if (showShadow) {
                    g.setColor(diagram.getDiagramPanel().getBackground().darker());
                    g.fillOval(x + backdropGap, y + backdropGap, width, width);
                }
                if (highlight) {
                    g.setColor(DjtSystem.getHighlight());
                    g.fillOval(x, y, width, width);
                    g.drawOval(x, y, width, width);
                }
                else {
                    g.setColor(getBackground());
                    g.fillOval(x, y, width, width);
                    g.setColor(getForeground());
                    g.drawOval(x, y, width, width);
                }
                break;
        }
        // The vertical insets leave the remaining height above and below the shape; for h=20,
        // gap=5.
        int gap = h/ 2 - l;
        insets.top = gap;
        insets.bottom = gap;
        // Negative side insets widen the area by l on each side so a shape on a zero-length span
        // still has room.
        insets.left = -l;
        insets.right = -l;
    }

    /**
     * Set the shape of the event.
     * @param value int (DIAMOND, BOX, CIRCLE).
     */
    public void setShape(int value) {
        // Only the three constants are accepted, so paintIt always matches one case of its switch.
        if (value != DIAMOND && value != BOX && value != CIRCLE)
            throw new IllegalArgumentException("DjtEventEntry:setShape():unknown shape! (Use DIAMOND, BOX, CIRCLE)");
        shape = value;
    }

    /**
     * Display a backdrop shadow if value equals true.
     * @param value boolean true if backdrop is to be displayed.
     */
    public void showBackdrop(boolean value) {
        showShadow = value;
    }
}
