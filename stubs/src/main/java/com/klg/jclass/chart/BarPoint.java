// Stand-in: replaces JClass Chart's bar geometry record (com.klg.jclass.chart.BarPoint), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * One bar as laid out: its data x and y, its front rectangle and, in 3D, its top and side faces.
 */
public class BarPoint
{
    public double x;
    public double y;
    public Rectangle front = null;
    public Point[] top = null;
    public Point[] side = null;
}
