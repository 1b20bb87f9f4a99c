package unnamed;

/**
 * The cost budget of a path search: the cost counted so far and the limit above which a path is
 * given up.
 */
public class BudgetFilter implements SegmentCollisionHandler {
    public int count = 0;
    public int limit = Integer.MAX_VALUE;

    /** Counts the crossing; the path is still acceptable while the count stays within the limit. */
    public boolean accepts(LineSegment first, LineSegment second) {
        count++;
        return count <= limit;
    }
}
