// Stand-in: replaces JClass Chart's geometry helpers (com.klg.jclass.chart.JCChartUtil), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Small number, color and geometry helpers used by the chart's drawing and layout.
 */
public class JCChartUtil
{
    public static int clamp(int v, int min, int max)
    {
        return v < min ? min : v > max ? max : v;
    }

    public static double clamp(double v, double min, double max)
    {
        return v < min ? min : v > max ? max : v;
    }

    public static int min(int a, int b) { return Math.min(a, b); }
    public static int max(int a, int b) { return Math.max(a, b); }
    public static double min(double a, double b) { return Math.min(a, b); }
    public static double max(double a, double b) { return Math.max(a, b); }

    /** Whether two colors are too alike to tell apart (each component within 32). */
    public static boolean colorsNear(Color a, Color b)
    {
        if (a == null || b == null)
            return false;
        return Math.abs(a.getRed() - b.getRed()) < 32 && Math.abs(a.getGreen() - b.getGreen()) < 32
            && Math.abs(a.getBlue() - b.getBlue()) < 32;
    }

    public static Polygon pointsToPolygon(Point[] pts)
    {
        Polygon p = new Polygon();
        for (int i = 0; pts != null && i < pts.length; i++)
            if (pts[i] != null)
                p.addPoint(pts[i].x, pts[i].y);
        return p;
    }

    /** Distance from (x,y) to the nearest edge of the rectangle, 0 inside it. */
    public static int distanceToFrontRect(int x, int y, int rx, int ry, int rw, int rh)
    {
        int dx = x < rx ? rx - x : x > rx + rw ? x - rx - rw : 0;
        int dy = y < ry ? ry - y : y > ry + rh ? y - ry - rh : 0;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /** As distanceToFrontRect(x, y, rx, ry, rw, rh); a distance beyond tolerance is Integer.MAX_VALUE. */
    public static int distanceToFrontRect(int x, int y, int rx, int ry, int rw, int rh, boolean inverted, int tolerance)
    {
        int d = distanceToFrontRect(x, y, rx, ry, rw, rh);
        return d > tolerance ? Integer.MAX_VALUE : d;
    }

    /** Distance from (x,y) to the polygon, 0 inside it. */
    public static int distanceTo3dPolygon(int x, int y, Point[] pts, boolean inverted, int tolerance)
    {
        if (pts == null)
            return Integer.MAX_VALUE;
        Polygon p = pointsToPolygon(pts);
        if (p.contains(x, y))
            return 0;
        java.awt.Rectangle r = p.getBounds();
        return distanceToFrontRect(x, y, r.x, r.y, r.width, r.height, inverted, tolerance);
    }
}
