/*
 * Callback that decides whether a given pair of line segments is accepted.
 */
package unnamed;

public interface SegmentCollisionHandler {
    boolean accepts(LineSegment first, LineSegment second);
}
