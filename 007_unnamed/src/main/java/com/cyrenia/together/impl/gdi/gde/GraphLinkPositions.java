/*
 * Holds a copied list of link points and converts it to and from a comma-separated string of
 * alternating x and y values, such as "10,20,30,40" for two points. toStringReversed writes the
 * points in reverse order but keeps each x before its y.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.ItemPositions;

import java.awt.Point;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class GraphLinkPositions implements ItemPositions {
	public Vector myPoints = new Vector();

	public GraphLinkPositions(Point sourcePoint, Point targetPoint) {
		// copy points
		myPoints.addElement(new Point(sourcePoint.x, sourcePoint.y));
		myPoints.addElement(new Point(targetPoint.x, targetPoint.y));
	}

	public GraphLinkPositions(String s) {
		fromString(s);
	}

	/**
	 * A null vector leaves the list empty; each point is copied, so the result shares no Point
	 * with the caller.
	 */
	public GraphLinkPositions(Vector points) {
		if (points == null) {
			return;
		}
		for (Enumeration e = points.elements(); e.hasMoreElements();) {
			Point pos = (Point) e.nextElement();
			myPoints.addElement(new Point(pos.x, pos.y));
		}
	}

	public void fromString(String s) {
		myPoints = new Vector();
		StringTokenizer st = new StringTokenizer(s, ",");
		int size = st.countTokens();
		String step;

		// Reads tokens in pairs; a trailing unpaired value is parsed and then dropped, so "1,2,3"
		// yields only (1,2), and a non-numeric token throws NumberFormatException.
		for (int i = 0; i < size; i++) {
			step = st.nextToken();
			int x = Integer.parseInt(step);
			i++;

			if (i == size) {
				break;
			}

			step = st.nextToken();
			int y = Integer.parseInt(step);

			Point p = new Point(x, y);
			myPoints.addElement(p);
		}
	}

	public Vector getPoints() {
		return myPoints;
	}

	public boolean isToAdjust() {
		return true;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		for (Enumeration e = myPoints.elements(); e.hasMoreElements();) {
			Point pos = (Point) e.nextElement();
			// Null entries are skipped.
			if (pos != null) {
				if (e.hasMoreElements()) {
					result.append(pos.x + "," + pos.y + ",");
				} else {
					result.append(pos.x + "," + pos.y);
				}
			}
		}
		return result.toString();
	}

	public String toStringReversed() {
		StringBuffer result = new StringBuffer();
		for (int i = myPoints.size() - 1; i >= 0; i--) {
			Point pos = (Point) myPoints.elementAt(i);
			if (pos != null) {
				if (i > 0) {
					result.append(pos.x + "," + pos.y + ",");
				} else {
					result.append(pos.x + "," + pos.y);
				}
			}
		}
		return result.toString();
	}

}
