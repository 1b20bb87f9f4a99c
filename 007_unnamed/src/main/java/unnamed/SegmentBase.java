package unnamed;

/**
 * A node placed on one axis by the ConstraintSolver (e.g. a label anchor along a link): its
 * solved position (-1 while free), the range it may take (unbounded until a constraint bounds it;
 * the solver clips it to its axis), the place it wants and its priority,
 * the fallback place used when it cannot get a better one, and the room it needs before and after.
 */
public class SegmentBase
{
	public int position = -1;
	public int minPos = Integer.MIN_VALUE;
	public int maxPos = Integer.MAX_VALUE;
	public int desired;
	public int priority;
	public int preferred;
	public int fallback;
	public boolean useFallback;
	public int leadSpace;
	public int trailSpace;
}
