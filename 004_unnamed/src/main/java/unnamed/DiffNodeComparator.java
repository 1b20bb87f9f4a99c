/*
 * Orders DiffNode objects for JGL by string sort key; execute is true when the first key sorts
 * before or equals the second.
 */
package unnamed;

import COM.objectspace.jgl.BinaryPredicate;

/**
 * Orders diff nodes by their sort key.
 */

public final class DiffNodeComparator implements BinaryPredicate {

  public boolean execute(Object p_object0, Object p_object1) {
    String sort0 = ((DiffNode) p_object0).getSortKey();
    String sort1 = ((DiffNode) p_object1).getSortKey();

    return sort0.compareTo(sort1) <= 0;
  }
}
