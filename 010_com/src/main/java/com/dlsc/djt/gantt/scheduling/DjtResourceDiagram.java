package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtDrawingMethods;
import com.dlsc.djt.gantt.DjtDiagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.Icon;

/**
 * This class is used by resource rows.
 * It draws a line that shows the permitted capacity (e.g. max. 100%).
 * In the standard setup, this class can be used with the
 * DjtCapacityEntry class.
 *
 * @see #setCapacity(float)
 * @see #showCapacityLine(boolean)
 */
public class DjtResourceDiagram extends DjtDiagram {
    private int resourceDiagramHeight;
    
    /** The font to print the capacity value. */
    private static final Font font = new Font("Courier", Font.PLAIN, 10);

    /** The maximum permitted capacity. */
    private float capacity = 100f;
    
    /** Formatter for the capacity value printed on the screen. */
    private static final DecimalFormat format = new DecimalFormat("###.##");
    
    /** When true, draw the line of the permitted capacity. */
    private boolean showCapacityLine = true;

    /** Draw the line for the capacity at y on the screen. */
    private int capacityLineY;

    /**
     * Constructor for DjtResourceDiagram.
     */
    public DjtResourceDiagram() {
    }

    /**
     * Constructor for DjtResourceDiagram.
     * @param s java.lang.String
     */
    public DjtResourceDiagram(String s) {
        super(s);
    }

    /**
     * Constructor for DjtResourceDiagram.
     * @param s java.lang.String
     * @param i javax.swing.Icon
     */
    public DjtResourceDiagram(String s, Icon i) {
        super(s, i);
    }

    /**
     * Constructor for DjtResourceDiagram.
     * @param s java.lang.String
     * @param a java.lang.Object[]
     * @param i javax.swing.Icon
     */
    public DjtResourceDiagram(String s, Icon i, Object[] a) {
        super(s, i, a);
    }

    /**
     * Returns the adjusted height of a resourcediagram.
     * @return the adjusted height in pixels.
     */
    public int getAdjustedHeight() {
        return resourceDiagramHeight;
    }
    
    /**
     * Get the maximum capacity.
     * @return the capacity value in the range 0...100.
     */
    public float getCapacity() {
        return capacity;
    }
    
    /**
     * Returns the current drawing location of the capacity line.
     * @return int the y position of the capacity line.
     */
    public int getCapacityLineY() {
        return capacityLineY;
    }

    /**
     * Returns true if this status diagram shows the line for the capacity.
     * @return true if the line is visible.
     */
    public boolean isShowingCapacityLine() {
        return showCapacityLine;
    }

    /**
     * Paint this resource diagram from (x,y) to (x+w,y+h).
     * @param g the output context on the screen.
     * @param x the location of the beginning of paint area on the screen.
     * @param y the location of the top of the paint area on the screen.
     * @param w the width of the paint area on the screen.
     * @param h the height of the paint area on the screen.
     * @param startUnit the start unit to be drawn.
     * @param endUnit the end unit to be drawn.
     * 
     * @see DjtDiagram#paint(Graphics, int, int, int, int, long, long)
     */
    public void paint(Graphics g, int x, int y, int w, int h, long startUnit, long endUnit) {
        // Ten pixels of the row height are kept free above the area used for scaling capacity
        // bars.
        resourceDiagramHeight = h - 10;
        // The capacity line sits at that share of the adjusted height, measured up from the
        // bottom; for h=110 and 80%, it is at y+110-80. It is computed before super.paint so that
        // entries painted there read the current values.
        capacityLineY = y + h - (int) (resourceDiagramHeight / 100d * capacity);
        super.paint(g, x, y, w, h, startUnit, endUnit);
        if (showCapacityLine) {
            if (isSelected() && getDiagramPanel().getSelectionColorVisible()) {
                Color color = getTable().getTextSelectionColor();
                if (color != null)
                    g.setColor(color);
                else
                    g.setColor(getForeground());
            }
            else
                g.setColor(getForeground());
            // The line starts at x 0 rather than at x.
            DjtDrawingMethods.drawDashedLine(g, 0, capacityLineY, w, capacityLineY, 3.0, 3.0);
            g.setFont(font);
            g.drawString(new StringBuffer().append(format.format(capacity)).append("%").toString(), 2, capacityLineY - 2);
        }
    }
    
    /**
     * Set the maximum permitted capacity.
     * @param value the capacity in the range 0...100.
     */
    public void setCapacity(float value) {
        // The check is written in this negated form so that NaN is also rejected.
        if (!(value >= 0f && value <= 100f))
            throw new IllegalArgumentException(new StringBuffer().append("DjtResourceDiagram:setCapacity():value must be between 0 and 100 but is ").append(value).toString());
        capacity = value;
        repaint();
    }

    /**
     * If true, show the line of the permitted capacity.
     * @param value true if the line is to be visible.
     */
    public void showCapacityLine(boolean value) {
        showCapacityLine = value;
    }

}
