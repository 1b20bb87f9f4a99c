package com.dlsc.djt.gantt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.util.Calendar;

/**
 * Diagram-Entry implementation for images.
 * This class provides a {@link DjtDiagramEntry} implemenation
 * that draws images.
 * 
 * @see DjtDiagramEntry
 */

public class DjtDiagramImage extends DjtDiagramEntry {
    /** The image to draw */
    private Image img;

    /** Indicator for normal drawing-mode. */
    public final static int NORMAL = 0;
    /** Indicator for scaling drawing-mode. */
    public final static int SCALING = 1;
    /** Indicator for pattern drawing-mode. */
    public final static int PATTERN = 2;

    /** Drawing mode for images. */
    private int mode = NORMAL;

    /**
     * Constructor
     * Uses default level 2
     * @param img is an Image to draw
     *        or <code>null</code>
     * @param startUnit is measured in TimeUnits
     * @param endUnit is measured in TimeUnits
     */
    public DjtDiagramImage(Image img, long startUnit, long endUnit) {
        this(img, startUnit, endUnit, 2);
    }

    /**
     * Constructor
     * @param img is an Image to draw
     *        or <code>null</code>
     * @param startUnit is measured in TimeUnits
     * @param endUnit is measured in TimeUnits
     * @param level is the priority-level
     */
    public DjtDiagramImage(Image img, long startUnit, long endUnit, int level) {
        this(null, img, startUnit, endUnit, level);
    }

    /**
     * Constructor
     * Uses default level 2
     * @param img is an Image to draw
     *        or <code>null</code>
     * @param startTime is measured in Java-Calendar
     * @param endTime is measured in Java-Calendar
     */
    public DjtDiagramImage(Image img, Calendar startTime, Calendar endTime) {
        this(null, img, startTime, endTime);
    }

    /**
     * Constructor
     * @param img is an Image to draw
     *        or <code>null</code>
     * @param startTime is measured in Java-Calendar
     * @param endTime is measured in Java-Calendar
     * @param level is the priority-level
     */
    public DjtDiagramImage(Image img, Calendar startTime, Calendar endTime, int level) {
        this(null, img, startTime, endTime, level);
    }

    /**
     * Constructor
     * Uses default level 2
     * @param name is the name of the entry
     * @param img is an Image to draw
     *        or <code>null</code>
     * @param startUnit is measured in TimeUnits
     * @param endUnit is measured in TimeUnits
     */
    public DjtDiagramImage( String name,
                            Image img,
                            long startUnit,
                            long endUnit) {
        this(name, img, startUnit, endUnit, 2);
    }

    /**
     * Constructor
     * @param name is the name of the entry
     * @param img is an Image to draw
     *        or <code>null</code>
     * @param startUnit is measured in TimeUnits
     * @param endUnit is measured in TimeUnits
     * @param level is the priority-level
     */
    public DjtDiagramImage( String name,
                            Image img,
                            long startUnit,
                            long endUnit,
                            int level) {
        super(name, startUnit, endUnit, level);
        this.img = img;
    }

    /**
     * Constructor
     * Uses default level 2
     * @param name is the name of the entry
     * @param img is an Image to draw
     *        or <code>null</code>
     * @param startTime is measured in Java-Calendar
     * @param endTime is measured in Java-Calendar
     */
    public DjtDiagramImage( String name,
                            Image img,
                            Calendar startTime,
                            Calendar endTime) {
        this(name, img, startTime, endTime, 2);
    }
     


    /**
     * Constructor
     * @param name is the name of the entry
     * @param img is an Image to draw
     *        or <code>null</code>
     * @param startTime is measured in Java-Calendar
     * @param endTime is measured in Java-Calendar
     * @param level is the priority-level
     */
    public DjtDiagramImage( String name,
                            Image img,
                            Calendar startTime,
                            Calendar endTime,
                            int level) {
        super(name, startTime, endTime, level);
        this.img = img;
    }

    /**
     * draw the img
     */
    protected void paintContent(Graphics g, int x, int y, int w, int h) {
        // A null image paints nothing and only logs to standard error.
        if (img != null) {
            // center coordinates
            int midy = y + h/2, midx = x + w/2;

            // image size
            DjtDiagramPanel dp = diagram.getDiagramPanel();
            // Sizes come from the panel as image observer; they are -1 while the image is still
            // loading.
            int iw = (img.getWidth(dp)), ih = (img.getHeight(dp));
            switch (mode) {
                case NORMAL:
                    // center image
                    int startx = timeLine.getTimeUnitStart(startUnit);
                    int endx = timeLine.getTimeUnitEnd(endUnit);
                    int si = endx - startx;
                    // Example: units spanning pixels 100 to 160 give si 60 and a horizontal center
                    // of 130.
                    int midy2 = y + h/2, midx2 = startx + si/2;
                    g.drawImage(img, midx2-iw/2, midy2-ih/2, dp);
                    // ajust insets
                    insets.top = (h-ih)/2;
                    insets.bottom = insets.top;
                    insets.left = (si-iw)/2;
                    insets.right = insets.left;
                    break;
                case SCALING:
                    // Stretches the image to exactly fill the area, ignoring its aspect ratio.
                    g.drawImage(img, x, y, w, h, dp);
                    break;
                case PATTERN:
                    // draw image in pattern
                    int gx = x, gy = y;
                    // clip to the area
                    Shape clip = g.getClip();
                    g.clipRect(x, y, w, h);
                    while (iw > 0 && ih > 0 && gy < y+h) {
                        while (gx < x+w) {
                            g.drawImage(img, gx, gy, dp);
                            // A width or height of zero or less would keep the loop from
                            // advancing, so tiling needs a loaded image.
                            gx += iw;
                        }
                        gx = x;
                        gy += ih;
                    } // end of while (gy..
                    g.setClip(clip);
                    break;
            }
        } else {
            System.err.println("DjtDiagramImage:no image specified!?!");
        }
    }


    /**
     * Specify the drawing mode to use
     * @see #NORMAL
     * @see #SCALING
     * @see #PATTERN
     * @param mode is one of NORMAL, SCALING and PATTERN
     * @throws IllegalArgumentException if mode is unknown
     */
    public void setMode(int mode) {
        // Any value other than the three mode constants is rejected and the current mode stays
        // unchanged.
        switch (mode) {
            case NORMAL:
            case SCALING:
            case PATTERN:
                this.mode = mode;
                break;
            default:
                throw new IllegalArgumentException("DjtDiagramImage:setMode():unknown mode!");
        }
    }

}
