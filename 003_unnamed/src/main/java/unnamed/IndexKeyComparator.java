/*
 * Orders index entries by key using the default locale's Collator.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 *  Comparator to sort index elements
 */
public final class IndexKeyComparator implements Comparator {
//------------------------------------------------------------------------------
  public int compare(Object o1, Object o2) {
    IndexEntry ie1 = (IndexEntry)o1;
    IndexEntry ie2 = (IndexEntry)o2;
    // Both keys are lower-cased first, so Apple and apple compare equal. Arguments must be
    // IndexEntry objects, or the cast throws.
    return Collator.getInstance().compare(ie1.getKey().toLowerCase(), ie2.getKey().toLowerCase());
  }
//------------------------------------------------------------------------------
  public boolean equals(Object o) {
    return super.equals(o);
  }
}
