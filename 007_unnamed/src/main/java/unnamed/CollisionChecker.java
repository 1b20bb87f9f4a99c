/*
 * Tests whether points, segments, axis-aligned items and rotated rectangles keep required gaps,
 * and moves points and lines until they do. Three distances copied from LayoutSettings drive this:
 * clearance around points and segments, margin around axis-aligned items and spacing around
 * rotated rectangles. conflicts dispatches on the runtime types of both elements to private
 * pairwise helpers, several of which reuse the same scratch shapes and briefly overwrite margin,
 * so an instance carries per-call state. Static intersection and extrapolation routines do the
 * integer geometry. Most movers map a direction into a working frame where the move goes toward
 * smaller y, compute a limit there, map it back, and throw rather than stay put or move backward.
 */
package unnamed;

public final class CollisionChecker {

    /**
     * Directions taken by the slide, anchor, clamp, nudge and limit methods; NONE, like any other
     * value, matches no case there and throws.
     */
    public static final int NONE = 0;
    public static final int NORTH = 1;
    public static final int EAST = 2;
    public static final int SOUTH = 3;
    public static final int WEST = 4;

    /**
     * Distance under which two points, or a point and a segment, are too close; it is also the
     * circle radius in the limit methods and sets the square size in clampPointAlongPoint.
     */
    public int clearance;

    /**
     * Optional collaborators: with no segment checker every pair of segments passes, and the two
     * filters are consulted before and after the geometric test in conflicts.
     */
    public SegmentCollisionHandler segmentChecker = null;
    public ObstacleFilter primaryFilter = null;
    public ObstacleFilter secondaryFilter = null;

    /**
     * Gap kept around axis-aligned items; some rotated-box helpers replace it during a call and
     * restore the old value before returning.
     */
    public int margin;

    /**
     * Gap kept around rotated rectangles.
     */
    public int spacing;

    /**
     * Reusable shapes that helpers overwrite instead of allocating; a helper filling one must not
     * call another that fills the same one. rotatedOverlapsRotated fills scratchRect and
     * scratchRotated, and positionedOverlapsRotated, which it calls, touches only scratchPoint and
     * scratchSegment.
     */
    public Point2 scratchPoint = new Point2(0,0,null);
    public LineSegment scratchSegment = new LineSegment(0,0,0,0,null);
    public PositionedItem scratchRect = new PositionedItem(0,0,0,0,null);
    public RotatedRectangle scratchRotated = new RotatedRectangle(0,0,0,0,0.0f,0.0f,null);

    /**
     * Only the three distances are read; the filters and segment checker stay null until set.
     */
    public CollisionChecker(LayoutSettings settings) {
        this.clearance = settings.clearance;
        this.margin = settings.margin;
        this.spacing = settings.spacing;
    }

    /**
     * Solves a*(m1 - i1) + b*(i2 - m2) = i2 - i1 by Cramer's rule: a runs from (ix1,iy1) to
     * (mx1,my1), and b from (ix2,iy2) to (mx2,my2). Both must lie in [0, 1], so touching at an
     * endpoint counts, and a zero determinant (parallel or collinear) returns null. Example:
     * (10,10)-(0,0) against (0,10)-(10,0) gives denom -200, a = b = 0.5 and the point (5,5).
     */
    public static Point2 segmentIntersection(int mx1, int my1, int ix1, int iy1, int mx2, int my2, int ix2, int iy2) {
        int dax = mx1 - ix1;
        int dbx = ix2 - mx2;
        int dby = my1 - iy1;
        int dey = iy2 - my2;
        int dbx2 = ix2 - ix1;
        int dby2 = iy2 - iy1;
        int denom = dax * dey - dby * dbx;
        if (denom == 0) {
            return null;
        } else {
            double alpha = ((double)(dey * dbx2 - dbx * dby2))/denom;
            if (alpha < 0.0 || alpha > 1.0) {
                return null;
            } else {
                double uBeta = ((double)(dax * dby2 - dby * dbx2))/denom;
                if (uBeta < 0.0 || uBeta > 1.0) {
                    return null;
                } else {
                    // The point is taken on the first segment at parameter a and rounded to
                    // integer coordinates.
                    return new Point2((int)Math.round(mx1*alpha + ix1*(1.0-alpha)), (int)Math.round(my1*alpha + iy1*(1.0-alpha)));
                }
            }
        }
    }

    /**
     * Finds where the segment from start toward end crosses the rectangle, trying the left, right,
     * min-y and max-y edges in that order and returning the first crossing within that edge's
     * span, else null. An edge is tried when start is outside it and end reaches it, or when start
     * is inside and end lies beyond it. Example: start (0,5), end (10,5), rectangle x 2..8, y
     * 0..10 gives (2,5).
     */
    public static Point2 clipSegment(Point2 start, Point2 end, PositionedItem clippingRect) {
        int x1 = start.x;
        int y1 = start.y;
        int x2 = end.x;
        int y2 = end.y;
        int left = clippingRect.getMinX();
        int right = clippingRect.getMaxX();
        int top = clippingRect.getMinY();
        int bottom = clippingRect.getMaxY();
        boolean pointInRect = left <= x1 && x1 <= right && top <= y1 && y1 <= bottom;
        if ((x1 < left && x2 >= left) || (pointInRect && x2 < left)) {
            int atLeft = extrapolateY(x1,y1,x2,y2,left);
            if (top <= atLeft && atLeft <= bottom) {
                return new Point2(left, atLeft);
            }
        }
        if ((x1 > right && x2 <= right) || (pointInRect && x2 > right)) {
            int atRight = extrapolateY(x1,y1,x2,y2,right);
            if (top <= atRight && atRight <= bottom) {
                return new Point2(right, atRight);
            }
        }
        if ((y1 < top && y2 >= top) || (pointInRect && y2 < top)) {
            int atTop = extrapolateX(x1,y1,x2,y2,top);
            if (left <= atTop && atTop <= right) {
                return new Point2(atTop, top);
            }
        }
        if ((y1 > bottom && y2 <= bottom) || (pointInRect && y2 > bottom)) {
            int atBottom = extrapolateX(x1,y1,x2,y2,bottom);
            if (left <= atBottom && atBottom <= right) {
                return new Point2(atBottom, bottom);
            }
        }
        return null;
    }

    /**
     * Returns x on the infinite line through the two points at height y3; when the points share y
     * there is no single x, and x1 + 2 is returned instead.
     */
    public static float extrapolateX(float x1, float y1, float x2, float y2, float y3) {
        float bottomLeftDY = y1-y2;
        return bottomLeftDY == 0.0f ? x1 + 2.0f : x1 + (y3 - y1) * (x1 - x2)/bottomLeftDY;
    }

    /**
     * Integer form: the product is taken before the division, which truncates toward zero.
     * Example: points (0,0) and (5,10) at y3 = 3 give -15 / -10 = 1, not 1.5.
     */
    public static int extrapolateX(int x1, int y1, int x2, int y2, int y3) {
        int bottomLeftDY = y1-y2;
        return bottomLeftDY == 0 ? x1 + 2 : x1 + (y3 - y1) * (x1 - x2) / bottomLeftDY;
    }

    /**
     * Returns y on the line through the two points at x3, or y1 + 2 when the points share x.
     */
    public static float extrapolateY(float x1, float y1, float x2, float y2, float x3) {
        float bottomLeftDX = x1-x2;
        return bottomLeftDX == 0.0f ? y1 + 2.0f : y1 + (x3 - x1) * (y1 - y2)/bottomLeftDX;
    }

    /**
     * Example: through (0,0) and (10,5), x3 = 4 gives 4*(-5)/(-10) = 2, and x3 = 3 gives -15/-10 =
     * 1 after truncation.
     */
    public static int extrapolateY(int x1, int y1, int x2, int y2, int x3) {
        int bottomLeftDX = x1-x2;
        return bottomLeftDX == 0 ? y1 + 2 : y1 + (x3 - x1) * (y1 - y2)/bottomLeftDX;
    }

    public ObstacleFilter getSecondaryFilter() {
        return this.secondaryFilter;
    }

    public ObstacleFilter getPrimaryFilter() {
        return this.primaryFilter;
    }

    public SegmentCollisionHandler getSegmentChecker() {
        return this.segmentChecker;
    }
    
    /**
     * Moves the segment into the rectangle's frame instead of rotating the rectangle: each
     * endpoint is rotated about the box origin (x, y) with the matrix [cos sin; -sin cos] and
     * rounded. The result is then checked against the axis-aligned span x..x+width by y..y+height.
     */
    public static boolean segmentIntersectsRotated(LineSegment line, RotatedRectangle box) {
        int offsetX = box.x;
        int offsetY = box.y;
        float sin = box.sin;
        float cos = box.cos;
        int sx1;
        int sy1;
        int sx2;
        int sy2;
        // sin 0 with cos 1 is the identity rotation, so the endpoints are used unchanged and no
        // rounding enters.
        if (sin == 0.0f && cos == 1.0f) {
            sx1 = line.getX1();
            sy1 = line.getY1();
            sx2 = line.getX2();
            sy2 = line.getY2();
        } else {
            int x1 = line.x1;
            int y1 = line.y1;
            int x2 = line.x2;
            int y2 = line.y2;
            int dx1 = x1 - offsetX;
            int dy1 = y1 - offsetY;
            int dx2 = x2 - offsetX;
            int dy2 = y2 - offsetY;
            sx1 = Math.round(offsetX + dx1 * cos + dy1 * sin);
            sy1 = Math.round(offsetY - dx1 * sin + dy1 * cos);
            sx2 = Math.round(offsetX + dx2 * cos + dy2 * sin);
            sy2 = Math.round(offsetY - dx2 * sin + dy2 * cos);
        }
        int minX = offsetX;
        int minY = offsetY;
        int maxX = offsetX + box.width;
        int maxY = offsetY + box.height;
        return segmentIntersectsBox(sx1,sy1,sx2,sy2,minX,minY,maxX,maxY);
    }

    /**
     * Same parameter test as segmentIntersection without building the point; a zero determinant
     * reports false.
     */
    public static boolean segmentsIntersect(int mx1, int my1, int ix1, int iy1, int mx2, int my2, int ix2, int iy2) {
        int dax = mx1 - ix1;
        int dbx = ix2 - mx2;
        int dby = my1 - iy1;
        int dey = iy2 - my2;
        int dbx2 = ix2 - ix1;
        int dby2 = iy2 - iy1;
        int denom = dax * dey - dby * dbx;
        if (denom == 0) {
            return false;
        } else {
            double alpha = ((double)(dey * dbx2 - dbx * dby2))/denom;
            if (alpha < 0.0 || alpha > 1.0) {
                return false;
            } else {
                double uBeta = ((double)(dax * dby2 - dby * dbx2))/denom;
                if (uBeta < 0.0 || uBeta > 1.0) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Outcode test: each coordinate falls in bucket -1 (at or below the min), 1 (at or above the
     * max) or 0 (strictly between). A point on the border therefore counts as outside, and a
     * segment that only runs along or touches the border does not intersect.
     */
    public static boolean segmentIntersectsBox(int x1, int y1, int x2, int y2, int minX, int minY, int maxX, int maxY) {
        int y1Bucket = y1 <= minY ? -1 : y1 >= maxY ? 1 : 0;
        int x1Bucket = x1 <= minX ? -1 : x1 >= maxX ? 1 : 0;
        int y2Bucket = y2 <= minY ? -1 : y2 >= maxY ? 1 : 0;
        int x2Bucket = x2 <= minX ? -1 : x2 >= maxX ? 1 : 0;
        if (y1Bucket == 0 && x1Bucket == 0) {
            return y2Bucket != 0 || x2Bucket != 0;
        } else if (y2Bucket == 0 && x2Bucket == 0) {
            return true;
        } else {
            // Both endpoints outside. Sharing a y bucket can cross only when both sit in the
            // middle band on opposite sides in x; both above or both below never reach the
            // interior.
            if (y1Bucket == y2Bucket) {
                if (y1Bucket == 0 && x1Bucket != x2Bucket) return true;
            } else if (x1Bucket == x2Bucket) {
                if (x1Bucket == 0) return true;
            } else {
                // Endpoints differ in both bands, so each edge line the segment could reach is
                // tested, and the crossing must fall strictly inside the edge. Example: (-5,5) to
                // (5,15) against 0..10 by 0..10 meets x = 0 at y = 10 and y = 10 at x = 0, exactly
                // the corner, so the result is false.
                if (x1Bucket < 0 || x2Bucket < 0) {
                    int atLeft = extrapolateY(x1,y1,x2,y2,minX);
                    if (minY < atLeft && atLeft < maxY) {
                        return true;
                    }
                }
                if (x1Bucket > 0 || x2Bucket > 0) {
                    int atRight = extrapolateY(x1,y1,x2,y2,maxX);
                    if (minY < atRight && atRight < maxY) {
                        return true;
                    }
                }
                if (y1Bucket < 0 || y2Bucket < 0) {
                    int atBottom = extrapolateX(x1,y1,x2,y2,minY);
                    if (minX < atBottom && atBottom < maxX) {
                        return true;
                    }
                }
                if (y1Bucket > 0 || y2Bucket > 0) {
                    int atTop = extrapolateX(x1,y1,x2,y2,maxY);
                    if (minX < atTop && atTop < maxX) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Uses the item's own bounds with no margin, unlike lineOverlapsPositioned.
     */
    public static boolean segmentIntersectsPositioned(LineSegment line, PositionedItem item) {
        return segmentIntersectsBox(line.getX1(),line.getY1(),line.getX2(),line.getY2(),item.getMinX(),item.getMinY(),item.getMaxX(),item.getMaxY());
    }

    /**
     * The pairwise helpers return true when the two shapes keep the required gap and false when
     * they come too close. A true from the primary filter is returned at once. Otherwise the type
     * pair picks one helper, and a false from it becomes true if the secondary filter returns
     * true. A second element of none of the four types leaves the result true, while a first
     * element of none of them throws.
     */
    public boolean conflicts(GraphicalElement first, GraphicalElement second) {
        if (primaryFilter != null && primaryFilter.conflicts(first,second)) return true;
        boolean conflict = true;
        if (first instanceof LineSegment) {
            LineSegment line = (LineSegment) first;
            if (second instanceof LineSegment) {
                conflict = lineOverlapsLine((LineSegment) first, (LineSegment) second);
            } else if (second instanceof Point2) {
                conflict = lineOverlapsPoint(line,(Point2)second);
            } else if (second instanceof PositionedItem) {
                conflict = lineOverlapsPositioned(line,(PositionedItem)second);
            } else if (second instanceof RotatedRectangle) {
                conflict = lineOverlapsRotated(line, (RotatedRectangle) second);
            }
        } else if (first instanceof Point2) {
            Point2 point = (Point2) first;
            if (second instanceof LineSegment) {
                conflict = pointOverlapsLine(point,(LineSegment)second);
            } else if (second instanceof Point2) {
                conflict = pointOverlapsPoint(point,(Point2)second);
            } else if (second instanceof PositionedItem) {
                conflict = pointOverlapsPositioned(point,(PositionedItem)second);
            } else if (second instanceof RotatedRectangle) {
                conflict = pointOverlapsRotated(point, (RotatedRectangle) second);
            }
        } else if (first instanceof PositionedItem) {
            PositionedItem item = (PositionedItem) first;
            if (second instanceof LineSegment) {
                conflict = positionedOverlapsLine(item,(LineSegment)second);
            } else if (second instanceof Point2) {
                conflict = positionedOverlapsPoint(item,(Point2) second);
            } else if (second instanceof PositionedItem) {
                conflict = positionedOverlapsPositioned(item,(PositionedItem)second);
            } else if (second instanceof RotatedRectangle) {
                conflict = positionedOverlapsRotated(item, (RotatedRectangle) second);
            }
        } else if (first instanceof RotatedRectangle) {
            RotatedRectangle box = (RotatedRectangle) first;
            if (second instanceof LineSegment) {
                conflict = rotatedOverlapsLine(box, (LineSegment) second);
            } else if (second instanceof Point2) {
                conflict = rotatedOverlapsPoint(box, (Point2) second);
            } else if (second instanceof PositionedItem) {
                conflict = rotatedOverlapsPositioned(box, (PositionedItem) second);
            } else if (second instanceof RotatedRectangle) {
                RotatedRectangle otherBox = (RotatedRectangle) second;
                conflict = rotatedOverlapsRotated(box, otherBox);
            }
        } else {
            throw new RuntimeException("Invalid graphical element");
        }
        if (!conflict && secondaryFilter != null && secondaryFilter.conflicts(first,second)) return true;
        return conflict;
    }

    /**
     * Works in the first box's frame: the second origin is rotated about the first origin by the
     * first box's angle. Its sin/cos become those of the angle difference, sin(b - a) = sin b cos
     * a - sin a cos b and cos(b - a) = cos a cos b + sin a sin b. The first box is then an
     * axis-aligned rectangle at its origin, and the pair goes to positionedOverlapsRotated.
     */
    private boolean rotatedOverlapsRotated(RotatedRectangle first, RotatedRectangle second) {
        float sin1 = first.sin;
        float cos1 = first.cos;
        float sin2 = second.sin;
        float cos2 = second.cos;
        int xm = first.x;
        int ym = first.y;
        int xi = second.x - xm;
        int yi = second.y - ym;
        int xi2 = Math.round(xm + xi*cos1 + yi*sin1);
        int yi2 = Math.round(ym - xi*sin1 + yi*cos1);
        // With margin equal to spacing, the callee's gap max(margin, spacing) is exactly spacing;
        // margin is restored before returning.
        int oldMargin = margin;
        margin = spacing;
        this.scratchRect.setRect(xm,ym,first.width,first.height,null);
        this.scratchRotated.setRectangle(xi2,yi2,second.width,second.height,sin2*cos1-sin1*cos2,cos1*cos2+sin1*sin2);
        boolean accepted = positionedOverlapsRotated(scratchRect,this.scratchRotated);
        margin = oldMargin;
        return accepted;
    }

    /**
     * The rotated-first cases swap arguments and reuse the helper for the other order.
     */
    private boolean rotatedOverlapsLine(RotatedRectangle box, LineSegment line) {
        return lineOverlapsRotated(line,box);
    }

    private boolean rotatedOverlapsPoint(RotatedRectangle box, Point2 point) {
        return pointOverlapsRotated(point,box);
    }

    private boolean rotatedOverlapsPositioned(RotatedRectangle box, PositionedItem item) {
        return positionedOverlapsRotated(item,box);
    }

    /**
     * Builds, in scratchRotated, a copy of the box grown by spacing on every side from getMinX,
     * getMinY, getWidth and getHeight, keeping its sin/cos. It reports clear when the segment
     * misses that copy.
     */
    private boolean lineOverlapsRotated(LineSegment line, RotatedRectangle box) {
        scratchRotated.setRectangle(box.getMinX() - spacing, box.getMinY() - spacing, box.getWidth() + 2 * spacing, box.getHeight() + 2 * spacing, box.getSin(), box.getCos(), box.getData());
        return !segmentIntersectsRotated(line,scratchRotated);
    }

    /**
     * Segments that do not touch pass. Crossing or touching ones pass only if the segment checker
     * accepts them, and with no checker every pair passes.
     */
    private boolean lineOverlapsLine(LineSegment first, LineSegment second) {
        if (segmentChecker == null) return true;
        if (!segmentsIntersect(first.x1, first.y1, first.x2, first.y2, second.x1, second.y1, second.x2, second.y2)) return true;
        return segmentChecker.accepts(first,second);
    }

    private boolean lineOverlapsPoint(LineSegment line, Point2 point) {
        return pointOverlapsLine(point,line);
    }

    /**
     * The item's box is grown by margin on all sides; since segmentIntersectsBox treats the border
     * as outside, a segment exactly margin away passes.
     */
    private boolean lineOverlapsPositioned(LineSegment line, PositionedItem item) {
        return !segmentIntersectsBox(line.getX1(),line.getY1(),line.getX2(),line.getY2(),item.getMinX()-margin,item.getMinY()-margin,item.getMaxX()+margin,item.getMaxY()+margin);
    }

    /**
     * Moves the point into the box's frame with the same rotation as segmentIntersectsRotated,
     * keeping the copy in scratchPoint. It then tests that point against the unrotated box in
     * scratchRect, with margin temporarily equal to spacing and restored afterward.
     */
    private boolean pointOverlapsRotated(Point2 point, RotatedRectangle box) {
        int xm = box.x;
        int ym = box.y;
        float sin = box.sin;
        float cos = box.cos;
        Point2 target;
        if (sin == 0.0f && cos == 1.0f) {
            target = point;
        } else {
            int xi = point.x - xm;
            int yi = point.y - ym;
            int xi2 = Math.round(xm + xi * cos + yi * sin);
            int yi2 = Math.round(ym - xi * sin + yi * cos);
            scratchPoint.setPoint(xi2,yi2,point.getData());
            target = scratchPoint;
        }
        int oldMargin = margin;
        margin = spacing;
        this.scratchRect.setRect(xm,ym,box.width,box.height,null);
        boolean isGood = pointOverlapsPositioned(target, this.scratchRect);
        margin = oldMargin;
        return isGood;
    }

    /**
     * Finds the segment point nearest to the given point and compares their distance with
     * clearance. Example: segment (0,0)-(10,0) and point (3,4) give parameter (7*10)/100 = 0.7 and
     * nearest point (3,0), with differences 0 and -4. With clearance 5, 16 < 25, so the result is
     * false.
     */
    private boolean pointOverlapsLine(Point2 point, LineSegment line) {
        int ix = point.x;
        int iy = point.y;
        int mx1 = line.x1;
        int my1 = line.y1;
        int mx2 = line.x2;
        int my2 = line.y2;
        int ux = mx2 - mx1;
        int uy = my2 - my1;
        // Projection of the point onto the segment, clamped to [0, 1] so the nearest point stays
        // on the segment. A zero-length segment takes parameter 0, its single point.
        double uBeta = (ux == 0 && uy == 0) ? 0.0 : ((double)((mx2 - ix)*ux + (my2 - iy)*uy))/(ux*ux + uy*uy);
        if (uBeta < 0.0) {
            uBeta = 0.0;
        }
        if (uBeta > 1.0) {
            uBeta = 1.0;
        }
        // uBeta weights the first endpoint, so 0 means the second end and 1 the first.
        int xDiff = (int)Math.round(mx1*uBeta + (1-uBeta)*mx2) - ix;
        // One axis difference of at least clearance already puts the distance at clearance or
        // more, so the squared test is skipped.
        if (Math.abs(xDiff) >= clearance) return true;
        int yDiff = (int)Math.round(my1*uBeta + (1-uBeta)*my2) - iy;
        if (Math.abs(yDiff) >= clearance) return true;
        // The comparison is strict, so a distance of exactly clearance passes.
        if (xDiff*xDiff + yDiff*yDiff < clearance*clearance) return false;
        return true;
    }

    /**
     * Example: (0,0) and (3,4) with clearance 5 give 9 + 16 = 25, not below 25, so they pass.
     */
    private boolean pointOverlapsPoint(Point2 first, Point2 second) {
        int xDiff = first.x - second.x;
        if (Math.abs(xDiff) >= clearance) return true;
        int yDiff = first.y - second.y;
        if (Math.abs(yDiff) >= clearance) return true;
        if (xDiff*xDiff + yDiff*yDiff < clearance*clearance) return false;
        return true;
    }

    /**
     * Strict inequalities on the grown box: only points strictly inside fail, and a point exactly
     * margin from an edge passes.
     */
    private boolean pointOverlapsPositioned(Point2 point, PositionedItem item) {
        int x = point.x;
        int y = point.y;
        if (item.getMinX()-margin < x && x < item.getMaxX()+margin && item.getMinY()-margin < y && y < item.getMaxY()+margin) return false;
        return true;
    }

    /**
     * First a bounding test: a gap of at least max(margin, spacing) on any axis between the item
     * and the box's getMin/getMax extents passes at once. A rotated box inside that gap is then
     * checked in detail. Each of its four corners is tested against the item grown by the gap,
     * then the four edges joining corners 0-1, 1-2, 2-3 and 3-0. Any corner or edge that comes too
     * close fails.
     */
    private boolean positionedOverlapsRotated(PositionedItem item, RotatedRectangle box) {
        int space = Math.max(margin, spacing);

        if (box.getMinX() - item.getMaxX() >= space) return true;
        if (item.getMinX() - box.getMaxX() >= space) return true;
        if (box.getMinY() - item.getMaxY() >= space) return true;
        if (item.getMinY() - box.getMaxY() >= space) return true;
        // An unrotated box equals its extents, so extents within the gap are final.
        if (box.sin == 0.0f && box.cos == 1.0f) {
            return false;
        }
        int bottomLeftX = box.getCorner0X();
        int bottomLeftY = box.getCorner0Y();
        int bottomRightX = box.getCorner1X();
        int bottomRightY = box.getCorner1Y();
        int topLeftX = box.getCorner2X();
        int topLeftY = box.getCorner2Y();
        int topRightX = box.getCorner3X();
        int topRightY = box.getCorner3Y();
        // margin is raised to the gap while the corners and edges are tested and restored on
        // every return path.
        int oldMargin = margin;
        margin = space;
        scratchPoint.setPoint(bottomLeftX,bottomLeftY,null);
        if (!pointOverlapsPositioned(scratchPoint,item)) {
            margin = oldMargin;
            return false;
        }
        scratchPoint.setPoint(bottomRightX,bottomRightY,null);
        if (!pointOverlapsPositioned(scratchPoint,item)) {
            margin = oldMargin;
            return false;
        }
        scratchPoint.setPoint(topLeftX,topLeftY,null);
        if (!pointOverlapsPositioned(scratchPoint,item)) {
            margin = oldMargin;
            return false;
        }
        scratchPoint.setPoint(topRightX,topRightY,null);
        if (!pointOverlapsPositioned(scratchPoint,item)) {
            margin = oldMargin;
            return false;
        }
        // Edges are tested only after every corner passes, catching an item crossed by an edge
        // while all corners stay outside its grown box.
        scratchSegment.setCoords(bottomLeftX,bottomLeftY,bottomRightX,bottomRightY,null);
        if (!lineOverlapsPositioned(scratchSegment,item)) {
            margin = oldMargin;
            return false;
        }
        scratchSegment.setCoords(bottomRightX,bottomRightY,topLeftX,topLeftY,null);
        if (!lineOverlapsPositioned(scratchSegment,item)) {
            margin = oldMargin;
            return false;
        }
        scratchSegment.setCoords(topLeftX,topLeftY,topRightX,topRightY,null);
        if (!lineOverlapsPositioned(scratchSegment,item)) {
            margin = oldMargin;
            return false;
        }
        scratchSegment.setCoords(topRightX,topRightY,bottomLeftX,bottomLeftY,null);
        if (!lineOverlapsPositioned(scratchSegment,item)) {
            margin = oldMargin;
            return false;
        }
        margin = oldMargin;
        return true;
    }

    private boolean positionedOverlapsLine(PositionedItem item, LineSegment line) {
        return lineOverlapsPositioned(line,item);
    }

    private boolean positionedOverlapsPoint(PositionedItem item, Point2 point) {
        return pointOverlapsPositioned(point,item);
    }

    /**
     * Passes when the boxes are separated along x or along y by at least margin. Example: x spans
     * 0..10 and 15..20 with margin 5 give 15 - 10 = 5, which passes; with margin 6 a y gap would
     * be needed.
     */
    private boolean positionedOverlapsPositioned(PositionedItem first, PositionedItem second) {
        if (first.getMinX() - second.getMaxX() >= margin) return true;
        if (second.getMinX() - first.getMaxX() >= margin) return true;
        if (first.getMinY() - second.getMaxY() >= margin) return true;
        if (second.getMinY() - first.getMaxY() >= margin) return true;
        return false;
    }

    /**
     * Null turns off the check that can overturn a failed geometric test.
     */
    public void setSecondaryFilter(ObstacleFilter filter) {
        this.secondaryFilter = filter;
    }

    /**
     * Null turns off the early check in conflicts.
     */
    public void setPrimaryFilter(ObstacleFilter filter) {
        this.primaryFilter = filter;
    }

    /**
     * With null, lineOverlapsLine passes every pair of segments.
     */
    public void setSegmentChecker(SegmentCollisionHandler segmentChecker) {
        this.segmentChecker = segmentChecker;
    }

    /**
     * Moves line past obstacle in the given direction. Coordinates are mapped into a working frame
     * where the move goes toward smaller y: NORTH keeps (x, y), WEST uses (y, -x), SOUTH (y, x)
     * and EAST (x, -y). The offset is found there, reduced by one and mapped back, so NORTH lowers
     * y, WEST raises x, SOUTH lowers x and EAST raises y.
     */
    public void slideLine(LineSegment line, LineSegment obstacle, int direction) {
        int xm;
        int ym;
        int xm2;
        int ym2;
        int xi;
        int yi;
        int xi2;
        int yi2;
        switch (direction) {
            default:
                throw new RuntimeException();
            case NORTH:
                xm = line.getX1();
                ym = line.getY1();
                xm2 = line.getX2();
                ym2 = line.getY2();
                xi = obstacle.getX1();
                yi = obstacle.getY1();
                xi2 = obstacle.getX2();
                yi2 = obstacle.getY2();
                break;
            case WEST:
                xm = line.getY1();
                ym = -line.getX1();
                xm2 = line.getY2();
                ym2 = -line.getX2();
                xi = obstacle.getY1();
                yi = -obstacle.getX1();
                xi2 = obstacle.getY2();
                yi2 = -obstacle.getX2();
                break;
            case SOUTH:
                xm = line.getY1();
                ym = line.getX1();
                xm2 = line.getY2();
                ym2 = line.getX2();
                xi = obstacle.getY1();
                yi = obstacle.getX1();
                xi2 = obstacle.getY2();
                yi2 = obstacle.getX2();
                break;
            case EAST:
                xm = line.getX1();
                ym = -line.getY1();
                xm2 = line.getX2();
                ym2 = -line.getY2();
                xi = obstacle.getX1();
                yi = -obstacle.getY1();
                xi2 = obstacle.getX2();
                yi2 = -obstacle.getY2();
                break;
        }
        int difference;
        // Vertical line in the working frame. The line's smallest y is brought to the obstacle's
        // largest y if the obstacle is vertical, else to the obstacle's height at the line's x,
        // and the one-unit step below is then applied.
        if (xm == xm2) {
            if (xi == xi2) {
                difference = Math.max(yi, yi2) - Math.min(ym, ym2);
            } else {
                difference = extrapolateY(xi, yi, xi2, yi2, xm) - Math.min(ym, ym2);
            }
        } else {
            // (dy, dx) is a normal to the line. Flipping both signs when dx is positive makes its
            // y part negative, so it points along the move.
            int dy;
            int dx;
            dy = ym2 - ym;
            dx = xm - xm2;
            if (dx > 0) {
                dx = -dx;
                dy = -dy;
            }
            // The sign of the normal's dot product with the obstacle direction picks the obstacle
            // endpoint lying farther along the move. Zero means the obstacle is parallel to the
            // line or has zero length, and the method throws.
            int cross = dy*(xi2 - xi) + dx*(yi2 - yi);
            int xAnchor;
            int yAnchor;
            if (cross > 0) {
                xAnchor = xi2;
                yAnchor = yi2;
            } else if (cross < 0) {
                xAnchor = xi;
                yAnchor = yi;
            } else {
                throw new RuntimeException();
            }
            int xMin;
            int yMin;
            int xMax;
            int yMax;
            if (xm < xm2) {
                xMin = xm;
                xMax = xm2;
                yMin = ym;
                yMax = ym2;
            } else {
                xMin = xm2;
                xMax = xm;
                yMin = ym2;
                yMax = ym;
            }
            // The offset is the anchor's y minus the line's y at the anchor's x when the anchor is
            // over the line, else the obstacle's height at the nearer line end minus that end's y.
            // Example, NORTH: line (0,10)-(10,10) and obstacle (5,3)-(5,8) give normal (0,-10) and
            // dot product -50. The anchor is (5,3), the offset 3 - 10 = -7, then -8, and the line
            // moves to y = 2.
            if (xMin <= xAnchor && xAnchor <= xMax) {
                difference = yAnchor - extrapolateY(xm, ym, xm2, ym2, xAnchor);
            } else if (xAnchor > xMax) {
                difference = extrapolateY(xi, yi, xi2, yi2, xMax) - yMax;
            } else {
                difference = extrapolateY(xi, yi, xi2, yi2, xMin) - yMin;
            }
        }
        // The extra unit puts the line strictly past the target; a result that is not negative
        // would mean no move or a backward one, which throws.
        difference--;
        if (difference >= 0) {
            throw new RuntimeException();
        }
        switch (direction) {
            case NORTH:
                line.translate(0, difference);
                return;
            case WEST:
                line.translate(-difference, 0);
                return;
            case SOUTH:
                line.translate(difference, 0);
                return;
            default:
                line.translate(0, -difference);
                return;
        }
    }

    /**
     * Pairs NORTH with EAST and SOUTH with WEST, limits a copy of the anchor against the arm, then
     * shifts the arm by the negative of the copy's displacement. Example: if the copy moves by (0,
     * 7), the arm moves by (0, -7).
     */
    public void anchorLine(LineSegment arm, Point2 anchor, int direction) {
        // the anchor is pushed the opposite way, then the line follows it
        switch (direction) {
            case NORTH:
                direction = EAST;
                break;
            case EAST:
                direction = NORTH;
                break;
            case SOUTH:
                direction = WEST;
                break;
            case WEST:
                direction = SOUTH;
                break;
            default:
                throw new RuntimeException();
        }
        // The copy lives in scratchPoint, which limitPointBeyondLine does not otherwise touch.
        scratchPoint.setPoint(anchor.x,anchor.y,null);
        limitPointBeyondLine(scratchPoint,arm,direction);
        arm.translate(-(scratchPoint.x - anchor.x),-(scratchPoint.y - anchor.y));
    }

    /**
     * Moves point in direction to just beyond a limit built from the block segment bounds and the
     * other point avoid, using the working frame of slideLine. It throws BlockedException when the
     * limit is not below the point's working y.
     */
    public void clampPointAlongLine(Point2 point, Point2 avoid, LineSegment bounds, int direction) throws BlockedException {
        int pxCopy;
        int pyCopy;
        int qxCopy;
        int qyCopy;
        int c1xCopy;
        int c1yCopy;
        int c2xCopy;
        int c2yCopy;
        switch (direction) {
            case NORTH:
                pxCopy = point.x;
                pyCopy = point.y;
                qxCopy = avoid.x;
                qyCopy = avoid.y;
                c1xCopy = bounds.getX1();
                c1yCopy = bounds.getY1();
                c2xCopy = bounds.getX2();
                c2yCopy = bounds.getY2();
                break;
            case EAST:
                pxCopy = point.x;
                pyCopy = -point.y;
                qxCopy = avoid.x;
                qyCopy = -avoid.y;
                c1xCopy = bounds.getX1();
                c1yCopy = -bounds.getY1();
                c2xCopy = bounds.getX2();
                c2yCopy = -bounds.getY2();
                break;
            case SOUTH:
                pxCopy = point.y;
                pyCopy = point.x;
                qxCopy = avoid.y;
                qyCopy = avoid.x;
                c1xCopy = bounds.getY1();
                c1yCopy = bounds.getX1();
                c2xCopy = bounds.getY2();
                c2yCopy = bounds.getX2();
                break;
            case WEST:
                pxCopy = point.y;
                pyCopy = -point.x;
                qxCopy = avoid.y;
                qyCopy = -avoid.x;
                c1xCopy = bounds.getY1();
                c1yCopy = -bounds.getX1();
                c2xCopy = bounds.getY2();
                c2yCopy = -bounds.getX2();
                break;
            default:
                throw new RuntimeException();
        }
        int candidate;
        if (c1xCopy == c2xCopy) {
            // block edge is vertical in the working frame: use its nearer end
            int newY = Math.min(c1yCopy,c2yCopy);
            if (pxCopy == qxCopy) {
                candidate = newY;
            } else {
                candidate = extrapolateY(qxCopy,qyCopy,c1xCopy,newY,pxCopy);
            }
        } else {
            int xMin;
            int yMin;
            int xMax;
            int yMax;
            if (c1xCopy < c2xCopy) {
                xMin = c1xCopy;
                xMax = c2xCopy;
                yMin = c1yCopy;
                yMax = c2yCopy;
            } else {
                xMin = c2xCopy;
                xMax = c1xCopy;
                yMin = c2yCopy;
                yMax = c1yCopy;
            }
            if (xMin <= qxCopy && qxCopy <= xMax && extrapolateY(c1xCopy,c1yCopy,c2xCopy,c2yCopy,qxCopy) <= qyCopy) {
                // the other point already lies beyond the block
                throw new BlockedException();
            }
            // no limit from the block itself unless the point lies within its x-range
            candidate = Integer.MAX_VALUE;
            if (xMin <= pxCopy && pxCopy <= xMax) {
                candidate = extrapolateY(c1xCopy,c1yCopy,c2xCopy,c2yCopy,pxCopy);
            }
            // A candidate above the point's y means the block does not stop the point directly,
            // and MAX_VALUE for a point outside the range always lands here. The limit then comes
            // from the line through avoid and one block end, chosen by where the two points lie
            // relative to the block.
            if (candidate > pyCopy) {
                if ((pxCopy < xMin && qxCopy <= xMax) || (qxCopy < xMin && pxCopy <= xMax)) {
                    // line from the other point through the block's left end
                    candidate = extrapolateY(qxCopy,qyCopy,xMin,yMin,pxCopy);
                } else if ((pxCopy > xMax && qxCopy >= xMin) || (qxCopy > xMax && pxCopy >= xMin)) {
                    // line from the other point through the block's right end
                    candidate = extrapolateY(qxCopy,qyCopy,xMax,yMax,pxCopy);
                } else if (extrapolateY(pxCopy,pyCopy,qxCopy,qyCopy,c1xCopy) >= c1yCopy) {
                    // Both x values lie within the block's range here. The end used depends on
                    // whether the line through point and avoid meets c1's x at or below c1's y.
                    candidate = extrapolateY(qxCopy,qyCopy,c1xCopy,c1yCopy,pxCopy);
                } else {
                    candidate = extrapolateY(qxCopy,qyCopy,c2xCopy,c2yCopy,pxCopy);
                }
            }
        }
        // Example, NORTH: point (5,20), avoid (20,0), block (0,10)-(10,10). avoid lies outside the
        // block's x-range, and the block's height at x = 5 is 10, not above 20. The candidate
        // stays 10, becomes 9, and point.y is set to 9.
        candidate--;
        if (candidate >= pyCopy) throw new BlockedException();
        switch (direction) {
            case NORTH:
                point.y = candidate;
                break;
            case EAST:
                point.y = -candidate;
                break;
            case SOUTH:
                point.x = candidate;
                break;
            case WEST:
                point.x = -candidate;
                break;
        }
    }

    /**
     * Treats the rotated box as its getMin extents with getBoundsWidth and getBoundsHeight, grown
     * by spacing - margin. The callee adds margin back, so the net gap is spacing: spacing 4 with
     * margin 1 grows by 3, then 1 more. scratchRect is not touched by the callee.
     */
    public void clampPointAlongRotated(Point2 point, Point2 avoid, RotatedRectangle bounds, int direction) throws BlockedException {
        int diff = spacing - margin;
        scratchRect.setRect(bounds.getMinX() - diff,bounds.getMinY() - diff,bounds.getBoundsWidth() + diff * 2,bounds.getBoundsHeight() + diff * 2,null);
        clampPointAlongPositioned(point,avoid,scratchRect,direction);
    }

    /**
     * Replaces the point by a square of half-side clearance - margin; with the callee's margin it
     * reaches clearance on each axis. Example: clearance 5 and margin 2 give half-side 3, then 5.
     */
    public void clampPointAlongPoint(Point2 point, Point2 avoid, Point2 bounds, int direction) throws BlockedException {
        int side = clearance - margin;
        this.scratchRect.setRect(bounds.x - side,bounds.y - side,side*2,side*2,null);
        clampPointAlongPositioned(point,avoid,this.scratchRect,direction);
    }

    /**
     * yRef is the box edge with the smallest working y, pushed out by margin, and xMin..xMax is
     * the cross span grown by margin. Except where a case below stops the point at yRef, the limit
     * is the line from avoid through the corner (xMin or xMax, yRef), evaluated at the point's x.
     * The result is lowered by one and must stay below the point's working y, else
     * BlockedException.
     */
    public void clampPointAlongPositioned(Point2 point, Point2 avoid, PositionedItem bounds, int direction) throws BlockedException {
        int pxCopy;
        int pyCopy;
        int qxCopy;
        int qyCopy;
        int yRef;
        int xMin;
        int xMax;
        switch (direction) {
            case NORTH:
                pxCopy = point.x;
                pyCopy = point.y;
                qxCopy = avoid.x;
                qyCopy = avoid.y;
                yRef = bounds.getMinY() - margin;
                xMin = bounds.getMinX() - margin;
                xMax = bounds.getMaxX() + margin;
                break;
            case EAST:
                pxCopy = point.x;
                pyCopy = -point.y;
                qxCopy = avoid.x;
                qyCopy = -avoid.y;
                // Working y is -y, so the far edge maxY gives yRef = -(maxY + margin).
                yRef = -bounds.getMaxY() - margin;
                xMin = bounds.getMinX() - margin;
                xMax = bounds.getMaxX() + margin;
                break;
            case SOUTH:
                pxCopy = point.y;
                pyCopy = point.x;
                qxCopy = avoid.y;
                qyCopy = avoid.x;
                yRef = bounds.getMinX() - margin;
                xMin = bounds.getMinY() - margin;
                xMax = bounds.getMaxY() + margin;
                break;
            case WEST:
                pxCopy = point.y;
                pyCopy = -point.x;
                qxCopy = avoid.y;
                qyCopy = -avoid.x;
                yRef = -bounds.getMaxX() - margin;
                xMin = bounds.getMinY() - margin;
                xMax = bounds.getMaxY() + margin;
                break;
            default:
                throw new RuntimeException();
        }
        int result;
        // Point outside the span: the corner used depends on whether avoid is at or before yRef.
        if (pxCopy <= xMin) {
            if (qyCopy <= yRef) {
                result = extrapolateY(qxCopy,qyCopy,xMin,yRef,pxCopy);
            } else {
                result = extrapolateY(qxCopy,qyCopy,xMax,yRef,pxCopy);
            }
        } else if (pxCopy >= xMax) {
            if (qyCopy <= yRef) {
                result = extrapolateY(qxCopy,qyCopy,xMax,yRef,pxCopy);
            } else {
                result = extrapolateY(qxCopy,qyCopy,xMin,yRef,pxCopy);
            }
        } else if (qyCopy > yRef) {
            if (qxCopy <= xMin) {
                result = extrapolateY(qxCopy,qyCopy,xMin,yRef,pxCopy);
            } else if (qxCopy >= xMax) {
                result = extrapolateY(qxCopy,qyCopy,xMax,yRef,pxCopy);
            } else {
                result = yRef;
            }
        } else {
            result = yRef;
        }
        // Example, NORTH, margin 0: box 0..10 by 0..10, point (5,20), avoid (5,30). Both lie
        // within the span, yRef is 0, the result is -1, and point.y becomes -1.
        result--;
        if (result >= pyCopy) {
            throw new BlockedException();
        }
        switch (direction) {
            case NORTH:
                point.y = result;
                break;
            case EAST:
                point.y = -result;
                break;
            case SOUTH:
                point.x = result;
                break;
            case WEST:
                point.x = -result;
                break;
        }
    }

    /**
     * Sets one coordinate to spacing beyond the block's getMin/getMax extent on the side the
     * direction leads to. No working frame and no extra unit are used, so the point lands exactly
     * spacing away. It throws when the point is already at or past that value.
     */
    public void nudgePointFromRotated(Point2 point, RotatedRectangle block, int direction) {
        switch (direction) {
            case NORTH:
                int yNudge = block.getMinY() - spacing;
                if (point.y <= yNudge) {
                    throw new RuntimeException();
                }
                point.y = yNudge;
                break;
            case EAST:
                yNudge = block.getMaxY() + spacing;
                if (point.y >= yNudge) {
                    throw new RuntimeException();
                }
                point.y = yNudge;
                break;
            case SOUTH:
                int xNudge = block.getMinX() - spacing;
                if (point.x <= xNudge) {
                    throw new RuntimeException();
                }
                point.x = xNudge;
                break;
            case WEST:
                xNudge = block.getMaxX() + spacing;
                if (point.x >= xNudge) {
                    throw new RuntimeException();
                }
                point.x = xNudge;
                break;
            default:
                throw new RuntimeException();
        }
    }

    /**
     * Moves bird in direction until it is clearance beyond the track segment, using the working
     * frame of slideLine. Near a track end the limit is the circle of radius clearance around that
     * end; along the middle it is the track shifted by clearance along its normal. It throws when
     * the limit is not below the bird's working y.
     */
    public void limitPointBeyondLine(Point2 bird, LineSegment track, int direction) {
        int pxCopy;
        int pyCopy;
        int c1xCopy;
        int c1yCopy;
        int c2xCopy;
        int c2yCopy;
        switch (direction) {
            case NORTH:
                pxCopy = bird.x;
                pyCopy = bird.y;
                c1xCopy = track.getX1();
                c1yCopy = track.getY1();
                c2xCopy = track.getX2();
                c2yCopy = track.getY2();
                break;
            case EAST:
                pxCopy = bird.x;
                pyCopy = -bird.y;
                c1xCopy = track.getX1();
                c1yCopy = -track.getY1();
                c2xCopy = track.getX2();
                c2yCopy = -track.getY2();
                break;
            case SOUTH:
                pxCopy = bird.y;
                pyCopy = bird.x;
                c1xCopy = track.getY1();
                c1yCopy = track.getX1();
                c2xCopy = track.getY2();
                c2yCopy = track.getX2();
                break;
            case WEST:
                pxCopy = bird.y;
                pyCopy = -bird.x;
                c1xCopy = track.getY1();
                c1yCopy = -track.getX1();
                c2xCopy = track.getY2();
                c2yCopy = -track.getX2();
                break;
            default:
                throw new RuntimeException();
        }
        int reference;
        if (c1xCopy == c2xCopy) {
            // Vertical track: the bird goes onto the circle around the end with the smaller y.
            // When the bird's x offset exceeds clearance, the square root is NaN and the int cast
            // gives 0.
            int deltaY = (int)Math.ceil(Math.sqrt(clearance*clearance - ((pxCopy - c1xCopy)*(pxCopy - c1xCopy))));
            reference = Math.min(c1yCopy, c2yCopy) - deltaY;
        } else {
            int xMin;
            int yMin;
            int xMax;
            int yMax;
            if (c1xCopy < c2xCopy) {
                xMin = c1xCopy;
                yMin = c1yCopy;
                xMax = c2xCopy;
                yMax = c2yCopy;
            } else {
                xMin = c2xCopy;
                yMin = c2yCopy;
                xMax = c1xCopy;
                yMax = c1yCopy;
            }
            // (dx, dy) points from the right end to the left end, c scales it to length clearance,
            // and (-c*dy, c*dx) is its normal. Since dx is negative, vy is negative for positive
            // clearance, so the shifted copy lies ahead of the track.
            int dx = xMin - xMax;
            int dy = yMin - yMax;
            double c = clearance/Math.sqrt(dx*dx + dy*dy);
            int vx = -(int)Math.round(c*dy);
            int vy = (int)Math.floor(c*dx);
            int xMin2 = xMin + vx;
            int yMin2 = yMin + vy;
            int xMax2 = xMax + vx;
            int yMax2 = yMax + vy;
            // Outside the shifted copy's x-range the nearer end's circle sets the limit; inside
            // it, the shifted line less one.
            if (pxCopy < xMin2) {
                int deltaY = (int)Math.ceil(Math.sqrt(clearance*clearance - ((pxCopy - xMin)*(pxCopy - xMin))));
                reference = yMin - deltaY;
            } else if (pxCopy > xMax2) {
                int deltaY = (int)Math.ceil(Math.sqrt(clearance*clearance - ((pxCopy - xMax)*(pxCopy - xMax))));
                reference = yMax - deltaY;
            } else {
                reference = extrapolateY(xMin2,yMin2,xMax2,yMax2,pxCopy) - 1;
            }
        }
        // Example, NORTH: track (0,10)-(10,10), clearance 5, bird (5,20). c = 0.5 and v = (0,-5),
        // so the shifted track is at y = 5. The reference is 5 - 1 = 4, then 3, and bird.y becomes
        // 3.
        reference--;
        if (reference >= pyCopy) {
            throw new RuntimeException();
        }
        switch (direction) {
            case NORTH:
                bird.y = reference;
                break;
            case EAST:
                bird.y = -reference;
                break;
            case SOUTH:
                bird.x = reference;
                break;
            case WEST:
                bird.x = -reference;
                break;
        }
        return;
    }

    /**
     * Places bird on the circle of radius clearance around avoid, on the side the direction leads
     * to, with no extra unit. Example, NORTH, clearance 5: bird (3,20) and avoid (0,10) give
     * sqrt(25 - 9) = 4 and reference 6. bird.y becomes 6, exactly clearance from avoid, which
     * pointOverlapsPoint accepts. It throws when the reference is not below the bird's working y.
     */
    public void limitPointBeyondPoint(Point2 bird, Point2 avoid, int direction) {

        int pxCopy;
        int pyCopy;
        int c1xCopy;
        int c1yCopy;
        switch (direction) {
            case NORTH:
                pxCopy = bird.x;
                pyCopy = bird.y;
                c1xCopy = avoid.x;
                c1yCopy = avoid.y;
                break;
            case EAST:
                pxCopy = bird.x;
                pyCopy = -bird.y;
                c1xCopy = avoid.x;
                c1yCopy = -avoid.y;
                break;
            case SOUTH:
                pxCopy = bird.y;
                pyCopy = bird.x;
                c1xCopy = avoid.y;
                c1yCopy = avoid.x;
                break;
            case WEST:
                pxCopy = bird.y;
                pyCopy = -bird.x;
                c1xCopy = avoid.y;
                c1yCopy = -avoid.x;
                break;
            default:
                throw new RuntimeException();
        }
        int deltaY = (int)Math.ceil(Math.sqrt(clearance*clearance - ((pxCopy - c1xCopy)*(pxCopy - c1xCopy))));
        int reference = c1yCopy - deltaY;
        if (reference >= pyCopy) {
            throw new RuntimeException();
        }
        switch (direction) {
            case NORTH:
                bird.y = reference;
                break;
            case EAST:
                bird.y = -reference;
                break;
            case SOUTH:
                bird.x = reference;
                break;
            case WEST:
                bird.x = -reference;
                break;
        }
    }
}
