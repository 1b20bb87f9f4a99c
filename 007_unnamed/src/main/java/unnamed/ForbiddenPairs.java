package unnamed;

import COM.objectspace.jgl.HashSet;

/**  Holds a set of combinations of shapes based on their data
 *  (not grid proximity).  A pair of shapes matches when its key
 *  is contained in the set.
 */
public final class ForbiddenPairs implements ObstacleFilter {
   public HashSet pairs = new HashSet();
   public ShapePairKey probe = new ShapePairKey();

   public void addPair(ShapePairKey pair) {
      pairs.add(pair);
   }

   public void clearPairs() {
      pairs.clear();      
   }
   
   public boolean conflicts(GraphicalElement a, GraphicalElement b) {
      // Overwrites the shared probe instead of allocating a key per test.
      probe.set(a, b);
      return (pairs.get(probe) != null);
   }
}
