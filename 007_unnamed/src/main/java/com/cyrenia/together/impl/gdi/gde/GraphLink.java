/*
 * Represents a diagram link as a polyline of points, drawn solid or, for the MERGED_LINKS line
 * style, dashed. Source and destination nodes come from the DiagramLink stored as the main
 * property; validatePoints reads their items' bounds and replaces the points with a two-point
 * border-to-border segment, or a five-point loop when both ends are the same item. myBoundRect
 * caches a padded bounding box: methods that replace points set it to null and initBoundRect
 * rebuilds it on demand, while translate shifts it in place. Shape changes are bracketed by
 * beforeItemReshaped and itemReshaped.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.FocusedSelection;
import com.cyrenia.together.impl.gdi.agk.GeometryUtils;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ItemPositions;
import com.cyrenia.together.impl.gdi.agk.SimpleGraphic;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class GraphLink extends SimpleGraphic {

	// points used to draw item
	public Vector myPoints = new Vector();

	/**
	 * Cached bounds, one pixel wider than the points on each side; null means they must be
	 * recomputed.
	 */
	public Rectangle myBoundRect = null;

	public DiagramNode mySourceNode;
	public DiagramNode myDestinationNode;
	public int myLayoutType;
	public boolean isEditedAttr = true;

	public static final int MERGED_LINKS = 1;
	public static final int DIRECT_LAYOUT = 0x100;
	public static final int REVERSE_LAYOUT = 0x10;

	public GraphLink() {
		super();
	}

	public GraphLink(DiagramLink linkNode) {
		super();
		setLinkNode(linkNode);
	}

	public void addPoint(Point p) {
		myBoundRect = null;
		if (myPoints == null)
			myPoints = new Vector();
		myPoints.addElement(p);
	}

	public void boundingBox(Rectangle r, Transformer t) {
		initBoundRect();
		if (myBoundRect == null)
			return;
		r.x = myBoundRect.x;
		r.y = myBoundRect.y;
		r.width = myBoundRect.width;
		r.height = myBoundRect.height;
		if (t != null)
			t.apply(r);
	}

	public void calcLinkPoints(Rectangle s, Rectangle d) {
		myBoundRect = null;
		// Keeps and moves the two existing Point objects when there are exactly two; otherwise
		// starts from two fresh points.
		if (myPoints.size() != 2)
			myPoints = null;
		if (myPoints == null) {
			myPoints = new Vector();
			myPoints.addElement(new Point(0, 0));
			myPoints.addElement(new Point(0, 0));
		}

		Point p1 = (Point) myPoints.firstElement();
		Point p2 = (Point) myPoints.lastElement();

		// dxb and dyb are twice the offset between the two centres, which keeps the halving below
		// in integers.
		int dxb = 2 * d.x + d.width - 2 * s.x - s.width;
		int dyb = 2 * d.y + d.height - 2 * s.y - s.height;

		// px1 is where the centre line crosses the source's top or bottom edge, measured from its
		// centre, and py1 the same for the left or right edge; with no vertical offset the
		// fallback s.width forces the side case below.
		int px1 = s.width;
		if (dyb != 0) {
			px1 = dxb * s.height / (2 * Math.abs(dyb));
		}

		int py1 = s.height;
		if (dxb != 0) {
			py1 = dyb * s.width / (2 * Math.abs(dxb));
		}

		int px2 = d.width;
		if (dyb != 0) {
			px2 = -dxb * d.height / (2 * Math.abs(dyb));
		}

		int py2 = d.height;
		if (dxb != 0) {
			py2 = -dyb * d.width / (2 * Math.abs(dxb));
		}

		// If that crossing lies within the edge, the link leaves through the bottom (destination
		// lower) or the top, otherwise through the right or left side; s=(0,0,100,50) and
		// d=(300,0,100,50) give dxb=600, dyb=0, so p1=(100,25) and p2=(300,25).
		if (Math.abs(2 * px1) <= s.width) {
			p1.x = s.x + s.width / 2 + px1;
			p1.y = s.y + (dyb >= 0 ? s.height : 0);
		} else {
			p1.x = s.x + (dxb >= 0 ? s.width : 0);
			p1.y = s.y + s.height / 2 + py1;
		}
		if (Math.abs(2 * px2) <= d.width) {
			p2.x = d.x + d.width / 2 + px2;
			p2.y = d.y + (dyb <= 0 ? d.height : 0);
		} else {
			p2.x = d.x + (dxb <= 0 ? d.width : 0);
			p2.y = d.y + d.height / 2 + py2;
		}

		// When one rectangle lies wholly inside the other, the inner end point is mirrored through
		// the inner rectangle's centre.
		if (s.contains(d.x, d.y) && s.contains(d.x + d.width, d.y + d.height)) {
			p2.x = 2 * d.x + d.width - p2.x;
			p2.y = 2 * d.y + d.height - p2.y;
		}

		if (d.contains(s.x, s.y) && d.contains(s.x + s.width, s.y + s.height)) {
			p1.x = 2 * s.x + s.width - p1.x;
			p1.y = 2 * s.y + s.height - p1.y;
		}
	}

	public void calcRecursiveLinkPoints(Rectangle s) {
		if (myPoints == null)
			myPoints = new Vector();
		myPoints.removeAllElements();
		myBoundRect = null;
		// Self link: leaves the right edge at 60% height, runs 30 pixels out, down to 30 pixels
		// below the bottom, back to 60% width, and up to the bottom edge.
		myPoints.addElement(new Point(s.x + s.width, s.y + (int) (0.6 * s.height)));
		myPoints.addElement(new Point(s.x + s.width + 30, s.y + (int) (0.6 * s.height)));
		myPoints.addElement(new Point(s.x + s.width + 30, s.y + s.height + 30));
		myPoints.addElement(new Point(s.x + (int) (0.6 * s.width), s.y + s.height + 30));
		myPoints.addElement(new Point(s.x + (int) (0.6 * s.width), s.y + s.height));
	}

	/**
	 * returns true when point p is on current link.
	 *
	 */
	public boolean contains(Point p, Transformer t) {
		// The nearest point is found in model space but compared in view space, so the hit
		// tolerance of 16 does not change with zoom.
		Point find = new Point(0, 0);
		Point p2 = new Point(p.x, p.y);
		if (t != null) {
			t.inverse(p2);
		}
		GeometryUtils.nearestOnPolyLine(getPoints(), p2, find);
		if (t != null) {
			t.apply(find);
		}
		if (GeometryUtils.dist2(find, p) < 16) {
			return true;
		}
		return false;
	}

	public void drawDottedLine(Graphics g, Transformer t) {
		Enumeration e;
		boolean FlgLongLine = false;

		e = getPoints().elements();
		Point p1 = (Point) e.nextElement();

		if (t != null) {
			p1 = t.copyAndApply(p1);
		}

		int dashLength = 10;
		int dashFreePart = 5;
		int addLength = 0;

		while (e.hasMoreElements()) {
			Point p2 = (Point) e.nextElement();
			if (t != null) {
				p2 = t.copyAndApply(p2);
			}
			int dx = p2.x - p1.x;
			int dy = p2.y - p1.y;
			double L = Math.sqrt(dx * dx + dy * dy);

			// (xN, yN) is the foot of the perpendicular from the origin onto the segment's line,
			// and dn is its distance from p1.
			double vec1 = p1.x;
			double vec2 = p1.y;
			double vec3 = dx;
			double vec4 = dy;
			double det = vec3 * vec3 + vec4 * vec4;
			double xN = 0.0;
			double yN = 0.0;
			if (det != 0.0) {
				xN = (-vec2 * vec3 + vec1 * vec4) * vec4 / det;
				yN = (-vec1 * vec4 + vec2 * vec3) * vec3 / det;
			}
			double dxn = p1.x - xN;
			double dyn = p1.y - yN;
			double dn = Math.sqrt(dxn * dxn + dyn * dyn);

			// align the dash pattern to the foot of the perpendicular from the origin
			double currentPosition;
			// Ties the dash phase to the distance dn from that foot rather than to p1; the second
			// formula covers a segment heading away from the foot. For example, dn=32 gives
			// (32-5)%15=12, so dashes start at -12, 3, 18 and so on.
			currentPosition = -((int) dn - dashLength / 2) % (dashLength + dashFreePart);
			if (((dx < 0) ^ (dxn < 0)) || (dy < 0) ^ (dyn < 0)) {
				currentPosition = -(dashLength + dashFreePart - ((int) dn - dashLength / 2)
						% (dashLength + dashFreePart));
			}
			FlgLongLine = false;
			// Each dash is 10 long with a 5 gap, clipped to the range 0 to L, and turned into
			// pixels by scaling dx and dy by position/L.
			while (currentPosition <= L) {
				double dashStart = currentPosition;
				if (dashStart < 0) {
					dashStart = 0;
				}
				double dashEnd = currentPosition + dashLength;
				if (dashEnd < 0) {
					dashEnd = 0;
				}
				if (dashEnd > L) {
					dashEnd = L;
					FlgLongLine = true;
				}
				g.drawLine(p1.x + (int) Math.round(dashStart * dx / L), p1.y
						+ (int) Math.round(dashStart * dy / L), p1.x + (int) Math.round(dashEnd
						* dx / L), p1.y + (int) Math.round(dashEnd * dy / L));
				currentPosition = currentPosition + dashLength + dashFreePart;
			}
			addLength = (int) (currentPosition - L);
			if (FlgLongLine) {
				addLength = addLength - (dashLength + dashFreePart);
			}
			p1 = p2;
		}
	}

	public Item getDestinationItem() {
		DiagramNode diagramNode = getDestinationNode();
		if (diagramNode == null) {
			return null;
		} else {
			return diagramNode.getItem();
		}
	}

	public DiagramNode getDestinationNode() {
		Object ld = getMainProperty();
		// Gives null, not an exception, when the main property is not a DiagramLink.
		if (!(ld instanceof DiagramLink))
			return null;
		return ((DiagramLink) ld).getDestinationNode();
	}

	public Point getFirstPoint() {
		if (myPoints == null || myPoints.size() == 0) {
			return null;
		}
		return (Point) myPoints.firstElement();
	}

	public Point getLastPoint() {
		if (myPoints == null || myPoints.size() == 0) {
			return null;
		}
		return (Point) myPoints.lastElement();
	}

	public DiagramLink getLinkNode() {
		return (DiagramLink) getMainProperty();
	}

	public Vector getPoints() {
		if (myPoints == null)
			myPoints = new Vector();
		return myPoints;
	}

	public Point[] getPointsArray() {
		Vector points = getPoints();
		// The array holds the same Point objects, so changing them changes the link.
		Point[] array = new Point[points.size()];
		for (int i = 0; i < points.size(); i++) {
			array[i] = (Point) points.elementAt(i);
		}
		return array;
	}

	public ItemPositions getPositions() {
		// GraphLinkPositions copies every point, giving a snapshot that later translate calls do
		// not alter.
		return new GraphLinkPositions(getPoints());
	}

	public Item getSourceItem() {
		DiagramNode diagramNode = getSourceNode();
		if (diagramNode == null) {
			return null;
		} else {
			return diagramNode.getItem();
		}
	}

	public DiagramNode getSourceNode() {
		Object ld = getMainProperty();
		if (!(ld instanceof DiagramLink))
			return null;
		return ((DiagramLink) ld).getSourceNode();
	}

	private void initBoundRect() {
		if (myBoundRect != null)
			return;
		if (myPoints.size() <= 0)
			return;

		Point p;
		p = (Point) myPoints.elementAt(0);
		int minX = p.x;
		int maxX = p.x;
		int minY = p.y;
		int maxY = p.y;
		for (int i = 1; i < myPoints.size(); i++) {
			p = (Point) myPoints.elementAt(i);
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}

		if (myBoundRect == null)
			myBoundRect = new Rectangle();
		// Points (10,20) and (50,5) give a box at (9,4) sized 42 by 17.
		myBoundRect.x = minX - 1;
		myBoundRect.y = minY - 1;
		myBoundRect.width = maxX - minX + 2;
		myBoundRect.height = maxY - minY + 2;
	}

	public boolean intersects(Rectangle r) {
		initBoundRect();
		if (myBoundRect == null)
			return false;
		// Boxes that only touch along an edge do not count as intersecting.
		if (r.x + r.width <= myBoundRect.x || r.y + r.height <= myBoundRect.y || r.x >= myBoundRect.x
				+ myBoundRect.width || r.y >= myBoundRect.y + myBoundRect.height)
			return false;
		return true;
	}

	public boolean isEdited() {
		return isEditedAttr;
	}

	public DrawSelection makeDrawSelection() {
		return new GraphLinkSelection(this);
	}

	public FocusedSelection makeFocusedSelection() {
		return new GraphLinkFocused(this);
	}

	public void paint(Graphics g, Transformer t) {
		if (getPoints().size() == 0) {
			return;
		}

		g.setColor(getForeground());
		// Every line style other than MERGED_LINKS draws solid segments between consecutive
		// transformed points.
		if (getLineStyle() != MERGED_LINKS) {
			Enumeration e = getPoints().elements();
			Point p1 = (Point) e.nextElement();
			if (t != null) {
				p1 = t.copyAndApply(p1);
			}
			while (e.hasMoreElements()) {
				Point p2 = (Point) e.nextElement();
				if (t != null) {
					p2 = t.copyAndApply(p2);
				}
				g.drawLine(p1.x, p1.y, p2.x, p2.y);
				p1 = p2;
			}
			return;
		}

		drawDottedLine(g, t);

	}

	public void removeAllPoints() {
		myBoundRect = null;
		if (myPoints == null)
			myPoints = new Vector();
		else
			myPoints.removeAllElements();
	}

	public void setEdited(boolean b) {
		isEditedAttr = b;
	}

	public void setLinkNode(DiagramLink linkNode) {
		setMainProperty(linkNode);
		// Makes the link node refer back to this graphic; linkNode must not be null.
		linkNode.setItem(this);
	}

	public void setPoints(Vector v) {
		// The old bounds are taken before the points change and handed to itemReshaped afterwards;
		// clone copies the Vector but not the Points in it.
		Rectangle old = beforeItemReshaped();
		myPoints = (Vector) v.clone();
		myBoundRect = null;
		initBoundRect();
		itemReshaped(old);
	}

	public void setPositions(ItemPositions positions) {
		if (positions instanceof GraphLinkPositions) {
			setPoints(((GraphLinkPositions) positions).getPoints());
		}
	}

	public void translate(int dx, int dy) {
		Rectangle old = beforeItemReshaped();
		// Shifts the cached box along with the points instead of discarding it, since a
		// translation keeps its size.
		if (myBoundRect != null) {
			myBoundRect.x += dx;
			myBoundRect.y += dy;
		}
		for (Enumeration e = myPoints.elements(); e.hasMoreElements();) {
			Point p = (Point) e.nextElement();
			p.x += dx;
			p.y += dy;
		}
		itemReshaped(old);
	}

	/**
	 * validates source and destination Points of this link.
	 *
	 */
	public void validatePoints() {
		Rectangle old = beforeItemReshaped();
		// Returns before itemReshaped, with the points unchanged, if either end has no item.
		if (getSourceItem() == null)
			return;
		if (getDestinationItem() == null)
			return;

		Rectangle s = getSourceItem().bounds();
		Rectangle d = getDestinationItem().bounds();
		// The same item at both ends gives a loop instead of a straight segment.
		if (getDestinationItem() == getSourceItem()) {
			calcRecursiveLinkPoints(s);
		} else {
			calcLinkPoints(s, d);
		}
		itemReshaped(old);
	}
}
