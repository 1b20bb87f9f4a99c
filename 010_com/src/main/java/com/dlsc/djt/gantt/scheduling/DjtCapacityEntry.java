package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * DjtCapacityEntry class.
 * This class is used in diagrams that show multiple objects on
 * one line (usually resources).
 * A bar indicates the capacity used within a time span.
 * If a capacity value exceeds the maximum permitted value,
 * you must use DjtResourceDiagram instead of DjtDiagram because
 * the rectangle with excessive capacity is drawn in overallocationColor.
 *
 * @see #setOverallocationColor(Color)
 */
public class DjtCapacityEntry extends DjtDiagramEntry {
    /** An optional bar to show special capacity details. */
    private boolean hasDetails = false;

    /** Draw details when true. */
    private boolean showDetails = false;

    /** The detailed values. */
    private float[] details;

    /** The colors for the detail bars. */
    private Color[] dColors;

    /** Small optional control to show specific values. */
    private boolean hasMisc = false;

    /** When true, show the misc values. */
    private boolean showMisc = false;

    /** The misc values. */
    private float[] misc;

    /** Colors to show the misc values in. */
    private Color[] mColors;

    /** The required capacity (0...100%). */
    protected float capacity;

    /** Formatter for the capacity value printed on the screen. */
    private static final DecimalFormat format = new DecimalFormat("###.##");

    /** The color to use, when this capacity diagram has a value above
     * the permitted general capacity. Only visible when this diagram is
     * used as part of a DjtResourceDiagram. */
    private Color overallocationColor = Color.red;

    /**
     * Constructor for DjtCapacityEntry.
     * @param startUnit the start unit.
     * @param endUnit the end unit.
     * @param capacity the capacity in percent.
     */
    public DjtCapacityEntry(long startUnit, long endUnit, float capacity) {
        // Chained constructors use a default height of 3 pixels.
        this(startUnit, endUnit, 3, capacity);
    }

    /**
     * Constructor for DjtCapacityEntry.
     * @param startUnit the start unit.
     * @param endUnit the end unit.
     * @param h the height of the entry in pixels. 
     * @param capacity the capacity in percent.
     */
    public DjtCapacityEntry(long startUnit, long endUnit, int h, float capacity) {
        this(null, startUnit, endUnit, h, capacity);
    }

    /**
     * Constructor for DjtCapacityEntry.
     * @param l the label of the entry.
     * @param startUnit the start unit.
     * @param endUnit the end unit.
     * @param capacity the capacity in percent.
     */
    public DjtCapacityEntry(String l, long startUnit, long endUnit, float capacity) {
        this(l, startUnit, endUnit, 3, capacity);
    }

    /**
     * Constructor for DjtCapacityEntry.
     * @param l the label of the entry.
     * @param startUnit the start unit.
     * @param endUnit the end unit.
     * @param h the height of the entry in pixels.
     * @param capacity the capacity in percent.
     */
    public DjtCapacityEntry(String l, long startUnit, long endUnit, int h, float capacity) {
        super(l, startUnit, endUnit, h);
        this.capacity = capacity;
        setBackground(new Color(150, 190, 255));
    }

    /**
     * Constructor for DjtCapacityEntry.
     * @param l the label of the entry.
     * @param start the start calendar value.
     * @param end the end calendar value.
     * @param capacity the capacity in percent.
     */
    public DjtCapacityEntry(String l, Calendar start, Calendar end, float capacity) {
        this(l, start, end, 3, capacity);
    }

    /**
     * Constructor for DjtCapacityEntry.
     * @param l the label of the entry.
     * @param start the start calendar value.
     * @param end the end calendar value.
     * @param h the height of the entry in pixels.
     * @param capacity the capacity in percent.
     */
    public DjtCapacityEntry(String l, Calendar start, Calendar end, int h, float capacity) {
        super(l, start, end, h);
        this.capacity = capacity;
        setBackground(new Color(150, 190, 255));
    }

    /**
     * Constructor for DjtCapacityEntry.
     * @param start the start calendar value.
     * @param end the end calendar value.
     * @param capacity the capacity in percent.
     */
    public DjtCapacityEntry(Calendar start, Calendar end, float capacity) {
        this(null, start, end, capacity);
    }

    /**
     * Constructor for DjtCapacityEntry.
     * @param start the start calendar value.
     * @param end the end calendar value.
     * @param h the height of the entry in pixels.
     * @param capacity the capacity in percent.
     */
    public DjtCapacityEntry(Calendar start, Calendar end, int h, float capacity) {
        this(null, start, end, h, capacity);
    }

    /**
     * Returns the capacity requirement.
     * @return the capacity value in the range 0...100 (i.e. percent).
     */
    public float getCapacity() {
        return capacity;
    }

    /**
     * Returns the detail values.
     * @return float the array of details.
     */
    public float[] getDetails() {
        return details;
    }
    
    /**
     * Returns the miscellaneous values.
     * @return float the array of misc. values.
     */
    public float[] getMisc() {
        return misc;
    }
    
    /**
     * Get the color to use when the capacity of a DjtResourceDiagram is exceeded.
     * @return java.awt.Color
     */
    public Color getOverallocationColor() {
        return overallocationColor;
    }

    /**
     * Return the current tooltip text.
     *
     * @return the string to be used as tooltip.
     */
    public String getToolTipText() {
        return new StringBuffer().append(format.format(capacity)).append("%").toString();
    }
    
    /**
     * True when the details were set.
     * @return true if an additional capacity diagram is available.
     */
    public boolean hasDetails() {
        return hasDetails;
    }
    
    /**
     * True when the misc values were set.
     * @return true if additional lines show misc. values.
     */
    public boolean hasMisc() {
        return hasMisc;
    }
    
    /**
     * @see DjtDiagramEntry#paintContent(Graphics, int, int, int, int)
     */
    protected void paintContent(Graphics g, int x, int y, int w, int h) {
        // The bars are scaled to the resource diagram's adjusted height, but anchored at the
        // bottom of this entry's own h.
        int actualY = y;
        int actualHeight = h;
        int capacityY = y;
        float capacity100 = 100f;
        
        boolean withCapacityLine = false;
        // Only a DjtResourceDiagram provides the capacity line, so overallocation can only be
        // shown there.
        if (diagram != null && diagram instanceof DjtResourceDiagram) {
            withCapacityLine = true;
            actualHeight = ((DjtResourceDiagram) diagram).getAdjustedHeight();
            capacityY = ((DjtResourceDiagram) diagram).getCapacityLineY();
            capacity100 = ((DjtResourceDiagram) diagram).getCapacity();
        }
        
        // When details are set and shown, they replace the single capacity bar.
        if (hasDetails && showDetails) {
            int bottom = actualY + h;
            int l = details.length;
            for (int i=0; i<l; i++) {
                // Each segment is a percentage of the adjusted height; with 90 pixels, 20% gives
                // 18. The segments are stacked upward from the bottom.
                int barH = (int) (actualHeight * (details[i]/100f));
                g.setColor(dColors[i]);
                g.fillRect(x, bottom - barH, w, barH);
                bottom -= barH;
            }
            // The top inset ends at the top of the stack, so the label is placed above the bars.
            insets.top = bottom-actualY;            
        }
        else {
            // With a height of 90, 50% capacity gives a 45 pixel bar; a value over 100 makes it
            // taller than the height.
            int barH = (int) (actualHeight * (capacity/100f));
            g.setColor(getBackground());
            g.fillRect(x, actualY+h-barH, w, barH);
            insets.top = h-barH;
            
            // Eventuell den Bereich zeigen, bei dem die Kapazitätsgrenze überschritten wurde.
            if (withCapacityLine && capacity > capacity100) {
                // capY is the bar's top minus the capacity line. A negative value means the bar
                // rises above the line, and that part is painted over in overallocationColor.
                int capY = actualY + h - barH - capacityY;
                if (capY < 0) {
                    g.setColor(overallocationColor);
                    g.fillRect(x, capacityY + capY, w, -capY);
                }
            }
        }

        if (hasMisc && showMisc) {
            int bottom = actualY + h;
            int l = misc.length;
            for (int i=0; i<l; i++) {
                // Misc values are single lines at their percentage height and are not stacked, so
                // bottom never changes.
                int barH = (int) (actualHeight * (misc[i]/100f));
                g.setColor(mColors[i]);
                g.drawLine(x, bottom - barH, x + w - 1, bottom - barH);
            }
        }
    }

    /**
     * Set the capacity required.
     * @param value the capacity value in percent (0...100).
     */
    public void setCapacity(float value) {
        capacity = value;
    }

    /**
     * Set the details to be shown. They are the segments of the 
     * total capacity.
     *
     * @param details the segments of the total capacity (0...100%)
     * @param colors the colors to be used for the segments.
     * @see #showDetails(boolean)
     */
    public void setDetails(float[] details, Color[] colors) {
        // Either all three checks pass, or the first failing one throws and the stored details and
        // flags stay unchanged.
        if (details == null || colors == null || details.length != colors.length) {
            if (details == null)
                throw new IllegalArgumentException("DjtCapacityEntry:setDetails():details==null!");
            if (colors == null)
                throw new IllegalArgumentException("DjtCapacityEntry:setDetails():dColors==null!");
            if (details.length != colors.length)
                throw new IllegalArgumentException("DjtCapacityEntry:setDetails():details.length!=dColors.length");
        }
        else {
            // The caller's arrays are kept by reference, so later changes to them show at the next
            // repaint.
            this.details = details;
            dColors = colors;
            hasDetails = true;
        }
    }

    /**
     * Set the secondary values. They are represented by horizontal lines
     * at the locations of the values.
     *
     * @param misc the location of the secondary values (0...100%)
     * @param colors the colors to be used for the different values.
     * @see #showMisc(boolean)
     */
    public void setMisc(float[] misc, Color[] colors) {
        // This works the same way as setDetails: an invalid argument throws and leaves the current
        // misc values unchanged.
        if (misc == null || colors == null || misc.length != colors.length) {
            if (misc == null)
                throw new IllegalArgumentException("DjtCapacityEntry:setMisc():misc==null!");
            if (colors == null)
                throw new IllegalArgumentException("DjtCapacityEntry:setMisc():mColors==null!");
            if (misc.length != colors.length)
                throw new IllegalArgumentException("DjtCapacityEntry:setMisc():misc.length!=mColors.length");
        }
        else {
            this.misc = misc;
            mColors = colors;
            hasMisc = true;
        }
    }

    /**
     * Set the color of the rectangle that shows an overallocation of a resource.
     * @param value java.awt.Color
     */
    public void setOverallocationColor(Color value) {
        overallocationColor = value;
    }

    /**
     * Draw the segments of the capacity bar in different colors.
     * @param value true if the detail bars are to be shown
     * @see #setDetails(float[], Color[])
     */
    public void showDetails(boolean value) {
        // Without details this does nothing, so calling it before setDetails has no lasting
        // effect.
        if (hasDetails && showDetails != value) {
            showDetails = value;
            repaint();
        }
    }

    /**
     * Show the secondary values.
     * @param value true if these values are to be drawn.
     */
    public void showMisc(boolean value) {
        // Without misc values this does nothing; setMisc must be called first.
        if (hasMisc && showMisc != value) {
            showMisc = value;
            repaint();
        }
    }
}
