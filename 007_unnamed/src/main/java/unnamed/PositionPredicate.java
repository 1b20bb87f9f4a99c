/*
 * Orders sequence tree nodes by their bounds for JGL sorting: ascending puts a node first when its
 * bounds compare less or equal, descending when they compare greater or equal.
 */
package unnamed;

import COM.objectspace.jgl.BinaryPredicate;

public final class PositionPredicate implements BinaryPredicate
{
	public final boolean ascending;
	
	public PositionPredicate(final boolean order)
	{
		ascending = order;
	}
	public boolean execute(Object one, Object two)
	{
		SequenceTreeNode pa = (SequenceTreeNode)one;
		SequenceTreeNode pb = (SequenceTreeNode)two;

		ElementBounds ba = pa.getBounds();
		ElementBounds bb = pb.getBounds();

		if (ascending && ba.compareTo(bb) <= 0)
			return true;

		if (!ascending && ba.compareTo(bb) >= 0)
			return true;
					
		return false;
	}
}
