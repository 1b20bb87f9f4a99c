package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * This class is a container for entry-information.
 * If an entry needs to be splitted at drop it's existence has
 * to be announced.
 * 
 * Note: this class is used internally
 * 
 */

public class DjtDropDescription {
    public long[] startUnits;
    public long[] endUnits;
    public Calendar[] startTimes;
    public Calendar[] endTimes;
    public Color[] colors;
    public boolean simple = false;

    /**
     * Constructor
     */
    public DjtDropDescription() {
        // The no-argument form holds one element with -1 start and end and black color, and it is
        // the only constructor that marks the description simple.
        startUnits = new long[1];
        startUnits[0] = -1l;
        endUnits = new long[1];
        endUnits[0] = -1l;
        colors = new Color[1];
        colors[0] = Color.black;
        simple = true;
    }

    /**
     * Constructor
     * @param start1 start-unit of first element; 
     * @param end1 end-unit of first element
     * @param c1 color of first element
     */
    public DjtDropDescription(long start1, long end1, Color c1) {
        // Single-element unit form; time arrays stay null, and simple stays false.
        startUnits = new long[1];
        endUnits = new long[1];
        colors = new Color[1];
        startUnits[0] = start1;
        endUnits[0] = end1;
        colors[0] = c1;
    }

    /**
     * Constructor
     * @param start1 start-time of first element; 
     * @param end1 end-time of first element
     * @param c1 color of first element
     */
    public DjtDropDescription(Calendar start1, Calendar end1, Color c1) {
        // Single-element time form; unit arrays stay null.
        startTimes = new Calendar[1];
        endTimes = new Calendar[1];
        colors = new Color[1];
        startTimes[0] = start1;
        endTimes[0] = end1;
        colors[0] = c1;
    }

    /**
     * Constructor
     * @param x arrays of start- and
     * @param y arrays of end-units
     */
    public DjtDropDescription(long[] x, long[] y) {
        // Colors default to black, one per start unit; a null start array throws
        // NullPointerException.
        this.startUnits = x;
        this.endUnits = y;
        colors = new Color [x.length];
        for (int i=0; i<x.length; i++) {
            colors[i] = Color.black;
        }
    }

    /**
     * Constructor
     * @param x arrays of start- and
     * @param y arrays of end-units
     * @param c arrays of colors
     */
    public DjtDropDescription(long[] x, long[] y, Color[] c) {
        this.startUnits = x;
        this.endUnits = y;
        this.colors = c;
    }

    /**
     * Constructor
     * @param x arrays of start- and
     * @param y arrays of end-times
     */
    public DjtDropDescription(Calendar[] x, Calendar[] y) {
        // Colors default to black, one per start time.
        this.startTimes = x;
        this.endTimes = y;
        colors = new Color [x.length];
        for (int i=0; i<x.length; i++) {
            colors[i] = Color.black;
        }
    }


    /**
     * Constructor
     * @param x arrays of start- and
     * @param y arrays of end-times
     * @param c arrays of colors
     */
    public DjtDropDescription(Calendar[] x, Calendar[] y, Color[] c) {
        this.startTimes = x;
        this.endTimes = y;
        this.colors = c;
    }

    /**
     * Is this a description with only one element?
     * @return <code>true</code> if yes, <code>false</code> otherwise
     */
    public boolean isSimple() {
        return simple;
    }

}
