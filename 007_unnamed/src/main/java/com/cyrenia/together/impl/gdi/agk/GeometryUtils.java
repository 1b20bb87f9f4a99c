/*
 * Finds the point on a segment or polyline nearest to a given point, using squared float
 * distances. nearestOnPolyLine walks consecutive pairs of the Vector's Points, runs
 * nearestOnSegment on each pair and keeps the closest result.
 */
package com.cyrenia.together.impl.gdi.agk;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class GeometryUtils
{
    public static float dist2 (Point p1, Point p2)
    {
        return (((float)p1.x - p2.x) * ((float)p1.x - p2.x) +
                 ((float)p1.y - p2.y) * ((float)p1.y - p2.y));
    }

    /**
     * Returns the index n of the closest segment (points n to n+1) and writes its nearest point
     * into res; ties keep the earlier segment. Fewer than two points, or a null element, gives -1.
     */
    public static int nearestOnPolyLine (Vector points, Point p, Point res)
    {
        if (points.size () < 2) return -1;

        float minDist2 = Float.MAX_VALUE;
        int res_n = 0;
        int n = 0;
        Point pp = new Point (0, 0);

        Enumeration e = points.elements ();
        Point p1 = (Point) e.nextElement ();
        Point p2;

        if (p1 == null) return -1;

        while (e.hasMoreElements ())
        {
            p2 = (Point) e.nextElement ();
            if (p2 == null) return -1;

            float dist2 = nearestOnSegment (p1, p2, p, pp);

            if (dist2 < minDist2)
            {
                minDist2 = dist2;
                res_n = n;
                res.x = pp.x;
                res.y = pp.y;
            }

            n++;
            p1 = p2;
        }

        return res_n;
    }

    // Returns the squared distance from P to the segment P1-P2 and stores the nearest point in res.
    public static float nearestOnSegment (Point P1, Point P2, Point P, Point res)
    {
        float EPSILON = 0.000001f;
        float A, B, C;
        float u;

        res.x = P1.x;
        res.y = P1.y;

        if (Math.abs (P1.x - P2.x) < EPSILON &&
            Math.abs (P1.y - P2.y) < EPSILON)
        {
            return dist2 (P1, P);
        }

        // With Q(u) = P2 + u(P1 - P2), the squared distance is A u² + 2B u + C, where A =
        // |P1-P2|², B = (P1-P2)·(P2-P) and C = |P2-P|²; it is smallest at u = -B/A.
        A = (float)P1.x * P1.x + (float)P2.x * P2.x - (float)(2 * P1.x) * P2.x +
            (float)P1.y * P1.y + (float)P2.y * P2.y - (float)(2 * P1.y) * P2.y;
        B = (float)P1.x * P2.x + (float)P2.x * P.x  - (float)P1.x * P.x - (float)P2.x * P2.x +
            (float)P1.y * P2.y + (float)P2.y * P.y  - (float)P1.y * P.y - (float)P2.y * P2.y;
        C = (float)P2.x * P2.x - (float)(2 * P2.x) * P.x + (float)P.x * P.x +
            (float)P2.y * P2.y - (float)(2 * P2.y) * P.y + (float)P.y * P.y;

        u = -B / A;

        // A u below 0 clamps to P2, at distance C; above 1 it clamps to P1, already in res, at
        // distance A+2B+C.
        if (u < 0.0)
        {
            res.x = P2.x;
            res.y = P2.y;
            return C;
        }
        else
            if (u > 1.0)
                return (A + 2.0f * B + C);

        res.x = Math.round (u       * P1.x +
                            (1 - u) * P2.x);
        res.y = Math.round (u       * P1.y +
                            (1 - u) * P2.y);

        // At the minimum the distance reduces to uB + C; for example P1 (0,0), P2 (10,0) and P
        // (5,5) give u 0.5, res (5,0) and 25.
        return u*B + C;
    }
}
