/*
 * Keeps a right-hand contour of placed nodes, links and icons along y, and answers how far a new
 * item would reach into it. The add methods raise buckets through addSegment, which widens each
 * segment by the layout margin. The clearance methods and maxInRange read the buckets back.
 * maxValue and the last maxInRange result are kept in step with the buckets: adding a segment
 * drops the cache, and shift moves all of them together.
 */
package unnamed;

import COM.objectspace.jgl.Array;

public final class Skyline {   
    /**
     * This class keeps a function x = F(y).  
     * The function is stored per bucket of cellSize along y (initially the default value)
     * and provides fast access to the maximum of F over a y range.
     *
     * When a link, icon or node is added, each bucket crossed by its
     * margin-widened segment is raised to the segment's x there.
     */

    public LayoutSettings graph;
    /**
     * Value of every bucket that was never raised, and of all y beyond the stored buckets.
     */
    public int defaultValue;
    public int cellSize;

    public Array buckets=new Array();
    public int maxValue; // max over all buckets
    /**
     * Bucket range of the last maxInRange call; cacheFrom -1 means no valid cache.
     */
    public int cacheFrom;
    public int cacheTo;
    public int cachedMax;
    
    public Skyline(LayoutSettings graph, int defaultValue) {
        this.graph = graph;
        this.defaultValue = defaultValue;
        this.cellSize = this.graph.gridStep;
        
        this.maxValue = this.defaultValue;
        this.cacheFrom = -1;
    }
 
    public void addLink(NodeLabel link) {
        for (int i = 0; i < link.getPointCount() - 1; ++i) {
            Point2 p1 = link.getRoutePoint(i);
            Point2 p2 = link.getRoutePoint(i + 1);
            addSegment(p1.x, p1.y, p2.x, p2.y);
        }
    }
    public void addIcon(NodeIcon icon) {
        int x = icon.getMaxX();
        addSegment(x, icon.getMinY(), x, icon.getMaxY());
    }
    /**
     * A node enters as a vertical segment at its right edge, pushed out by padding and spanning
     * its height plus padding.
     */
    public void addNode(VertexNode node) {
        int x = node.getMaxX() + node.padLeft;
        addSegment(x, node.getMinY() - node.padTop, x, node.getMaxY() + node.padRight);
    }
    /**
     * Negative y is clamped to 0 and x is pushed right by the margin. The y range is widened by
     * the margin at both ends, with x extrapolated to the new ends. With cellSize 10 and margin 5,
     * a vertical segment at x 40 from y 12 to 28 becomes x 45 over y 7 to 33, raising buckets 0 to
     * 3 to at least 45.
     */
    private void addSegment(int x1_, int y1_, int x2_, int y2_) {
        int y1 = Math.max(y1_, 0);
        int y2 = Math.max(y2_, 0);
        // Bucket values may rise below, so the cached range maximum is dropped.
        cacheFrom = -1;
        
        int x1 = x1_ + graph.margin;
        int x2 = x2_ + graph.margin;
        int x = Math.max(x1, x2);
        
        int y_f;
        int y_t;
        int x_f;
        int x_t;
        if (y1 == y2) {
            y_f = Math.max(0, y1-graph.margin);
            y_t = y2+graph.margin;
            x_f = x_t = x;
        } else {
            if (y2 < y1) {
                int y = y1;
                y1 = y2;
                y2 = y;
                int x0 = x1;
                x1 = x2;
                x2 = x0;
            }
            y_f = Math.max(0, y1-graph.margin);
            y_t = y2+graph.margin;
            x_f = ((y_f - y1) * x2 + (y2 - y_f) * x1) / (y2-y1);
            x_t = ((y_t - y1) * x2 + (y2 - y_t) * x1) / (y2-y1);
        }

        int bucket_f = y_f / cellSize;
        int bucket_t = y_t / cellSize;
        
        for (int bucket = bucket_f; bucket <= bucket_t; ++bucket) {
            int x0;
            if (x_f != x_t) {
                // Each bucket takes the x at the bucket edge where the segment lies farther right.
                // That x is capped at the larger endpoint x, because the margin extension
                // extrapolates past the real ends.
                int y_i = x_t > x_f ? ((bucket+1)*cellSize) : (bucket*cellSize);
                x0 = ((y_i - y_f)*x_t + (y_t - y_i)*x_f)/(y_t-y_f);
                x0 = Math.min(x0, x);
            } else {
                x0 = x_f;
            }
             
            Bucket b = bucketAt(bucket);
            if (x0 > b.value) {
                b.value = x0;
                maxValue = Math.max(maxValue, x0);
            }
        }
    }
    
    /**
     * Returns the largest amount by which the skyline lies right of the segment in any bucket it
     * crosses; a positive result means overlap. Each bucket is compared against the segment's x at
     * its left-most edge, never below the smaller endpoint x. No margin is added here, since
     * stored values already include it.
     */
    private int clearanceAlongSegment(int x1, int y1_, int x2, int y2_) {
        int y1 = Math.max(y1_, 0);
        int y2 = Math.max(y2_, 0);
        
        int x = Math.min(x1, x2);
        
        if (y1 == y2) {
            return valueAt(y1 / cellSize) - x;
        }
        if (y1 > y2) {
            int y = y1;
            y1 = y2;
            y2 = y;
            int x_ = x1;
            x1 = x2;
            x2 = x_;
        }
        int bucket_f = y1 / cellSize;
        int bucket_t = y2 / cellSize;
        
        int res = Integer.MIN_VALUE;
        for (int bucket = bucket_f; bucket <= bucket_t; ++bucket) {
            int y = x2 < x1 ? ((bucket+1)*cellSize) : (bucket*cellSize);
            int x0 = ((y - y1)*x2 + (y2 - y)*x1)/(y2-y1);
            x0 = Math.max(x0, x);
            res = Math.max(res, valueAt(bucket)-x0);
        }
        return res;
    }
    
    /**
     * Maximum over all route segments; a link with fewer than two points yields Integer.MIN_VALUE.
     */
    public int clearanceForLink(NodeLabel l) {
        int res = Integer.MIN_VALUE;
        for (int i = 0; i < l.getPointCount() - 1; ++i) {
            Point2 p1 = l.getRoutePoint(i);
            Point2 p2 = l.getRoutePoint(i + 1);
            res = Math.max(res, clearanceAlongSegment(p1.x, p1.y, p2.x, p2.y));
        }
        return res;
    }
    
    public int clearanceForIcon(NodeIcon icon) {
        return maxInRange(icon.getMinY(), icon.getMaxY()) - icon.getMinX();
    }
    
    public int clearanceForNode(VertexNode node) {
        return maxInRange(node.getMinY(), node.getMaxY()) - node.getMinX();
    }
    
    /**
     * Grows the list with default buckets up to index, so writes never fall outside it.
     */
    private Bucket bucketAt(int index) {
    	while (index >= buckets.size()) {
            buckets.add(new Bucket(defaultValue));
        }
        return (Bucket)buckets.at(index);
    }
    
    public int span() {
        return buckets.size() * cellSize; 
    }
    
    /**
     * Reads without growing the list; indexes past the end give the default.
     */
    private int valueAt(int index) {
        return index < buckets.size() ? ((Bucket)buckets.at(index)).value : defaultValue; 
    }
    
    public int getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param begin one end of the y range.
     * @param end  the other end of the y range.
     * @return  the maximum skyline value within the range.
     * The method tries be efficient when calling with repeating queries
     * and ranges that only slightly differ in either of its ends.
     */
    public int maxInRange(int begin, int end) {
        begin = Math.max(begin, 0);
        end = Math.max(end, 0);
        
        int from = Math.min(begin, end);
        end = Math.max(begin, end);
        begin = from;
                
        int bucketBegin = begin / cellSize;
        int bucketEnd   = end   / cellSize;
        
        // A range from bucket 0 through the last bucket covers the whole contour, so maxValue
        // answers it; this also covers an empty list.
        if (bucketBegin == 0 && bucketEnd >= buckets.size() - 1) {
            return maxValue;
        }
        if (bucketBegin >= buckets.size()) {
            return defaultValue;
        }
        bucketEnd = Math.min(bucketEnd, buckets.size() - 1);
        if (cacheFrom == bucketBegin && cacheTo == bucketEnd) {
            return cachedMax;
        }
        // Smart recalculation of the maximum
        
        int res;
        // Reuses the cache when the range spans more than four buckets and overlaps the cached
        // range by more than half its length. Buckets outside the cached range are scanned first;
        // if they reach cachedMax, they decide the result. Otherwise the overlap is rescanned,
        // stopping at cachedMax, since no overlap bucket can exceed it. Example: cache 10..30 with
        // max 50 and query 12..35 scans 31..35 first.
        if (bucketEnd - bucketBegin > 4 && cacheFrom >= 0 && 
                    2 * (Math.min(bucketEnd, cacheTo) - Math.max(bucketBegin, cacheFrom)) > bucketEnd - bucketBegin) {
            // enumerate only the non-intersecting parts, if they are smaller
            res = defaultValue;
            for (int bucket = bucketBegin; bucket < cacheFrom; ++bucket) {
                int b = ((Bucket)buckets.at(bucket)).value;
                res = Math.max(res, b);
            }
            for (int bucket = cacheTo + 1; bucket <= bucketEnd; ++bucket) {
                int b = ((Bucket)buckets.at(bucket)).value;
                res = Math.max(res, b);
            }
            if (res < cachedMax) {
                // treat the intersection
                for (int bucket = Math.max(bucketBegin, cacheFrom); bucket <= Math.min(bucketEnd, cacheTo); ++bucket) {
                    res = Math.max(((Bucket)buckets.at(bucket)).value, res);
                    if (res == cachedMax) break;
                }
            }
        } else {
            // do the dumb full enumeration
            res = defaultValue;
            for (int bucket = bucketBegin; bucket <= bucketEnd; ++bucket) {
                res = Math.max(res, ((Bucket)buckets.at(bucket)).value);
            }
        }
        cacheFrom = bucketBegin;
        cacheTo = bucketEnd;
        return (cachedMax = res);
    }  
    
    /**
     * Adds dy to every bucket, the default, maxValue and a valid cached maximum, so cached results
     * stay consistent without being cleared.
     */
    public void shift(int dy) {
        for (int i=0; i<buckets.size(); ++i) {
            ((Bucket)buckets.at(i)).value += dy;
        }
        defaultValue += dy;
        maxValue += dy;
        if (cacheFrom >= 0) {
            cachedMax += dy;
        }
    }
}
