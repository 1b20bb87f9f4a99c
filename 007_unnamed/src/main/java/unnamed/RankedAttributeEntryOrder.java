package unnamed;

import COM.objectspace.jgl.BinaryPredicate;

/**
 * Ordering predicate for RankedAttributeEntry: pinned entries come first, then lower rank, then
 * lower numeric position.
 */
public final class RankedAttributeEntryOrder implements BinaryPredicate {
    public boolean execute(Object first, Object second) {
        RankedAttributeEntry left = (RankedAttributeEntry) first;
        RankedAttributeEntry right = (RankedAttributeEntry) second;
        boolean leftPinned = left.isPinned();
        // A pinned left entry is ordered first unless the right entry is pinned too.
        if(leftPinned) {
            return !right.isPinned();
        } else {
            boolean rightPinned = right.isPinned();
            if(rightPinned) {
                return false;
            } else if(left.rank < right.rank) {
                return true;
            } else if(left.rank > right.rank) {
                return false;
            } else {
                // Positions are stored as strings and are compared as integers, so 9 comes before
                // 10; a non-numeric position throws NumberFormatException.
                int leftPosition = Integer.parseInt(left.position);
                int rightPosition = Integer.parseInt(right.position);
                // Equal positions return false, so the predicate is strict.
                return leftPosition < rightPosition;
            }
        }
    }
}
