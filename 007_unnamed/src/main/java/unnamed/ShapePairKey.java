package unnamed;

/**  Represents an unordered pair of shapes, based on their data fields.
 */
public final class ShapePairKey {

   // Kinds of shape.  Note that the lines are tagged as different kinds
   public static final int KIND_POINT       = 1;
   public static final int KIND_LINE_H      = 2;
   public static final int KIND_LINE_V      = 3;
   public static final int KIND_LINE_OBLIQUE= 4;
   public static final int KIND_RECT        = 5;
   public static final int KIND_BOX         = 6;

   public Object firstKey = null;  // Data for the first member
   public Object secondKey = null;   // Data for second member
   public int firstKind = 0;  // Type of first member
   public int secondKind = 0;  // Type of second
   public int hash = 0; // Precomputed hashcode for this value

   public ShapePairKey() {}  // null pair

   /**
    * Both shapes must return non-null data, or computing the hash throws.
    */
   public ShapePairKey(GraphicalElement a, GraphicalElement b) {
      firstKey = a.getData();
      secondKey = b.getData();
      firstKind = kindOf(a);
      secondKind = kindOf(b);
      // The hash is a plain sum, which is independent of order, as the unordered equals requires.
      hash = firstKey.hashCode() + secondKey.hashCode() + firstKind + secondKind;
   }

   /** Return an integer representing the kind of a shape */
   private static int kindOf(GraphicalElement shape) {
      if (shape instanceof Point2) {
         return KIND_POINT;
      } else if (shape instanceof LineSegment) {
         LineSegment line = (LineSegment)shape;
         // Distinguish between horizontal, vertical, and oblique lines
         if (line.getX1() == line.getX2()) {
            return KIND_LINE_H;
         } else if (line.getY1() == line.getY2()) {
            return KIND_LINE_V;
         } else {
            return KIND_LINE_OBLIQUE;
         }
      } else if (shape instanceof PositionedItem) {
         return KIND_RECT;
      } else if (shape instanceof RotatedRectangle) {
         return KIND_BOX;
      } else {
         // Any other shape type is rejected, so only the four listed kinds can form a key.
         throw new RuntimeException();
      }
   }

   public boolean equals(Object object) {
      if (object instanceof ShapePairKey) {
         ShapePairKey other = (ShapePairKey)object;
         // Data is compared by identity, not equals(), so keys match only when they hold the same
         // data objects.
         return (hash == other.hash) &&
                (((firstKey == other.firstKey) && (secondKey == other.secondKey) &&
                  (firstKind == other.firstKind) && (secondKind == other.secondKind)) ||
                  ((secondKey == other.firstKey) && (firstKey == other.secondKey) &&
                  (secondKind == other.firstKind) && (firstKind == other.secondKind)));
      } else {
         return false;
      }
   }
      
   public int hashCode() {
      return hash;
   }

   /**
    * Reassigns every field including the hash, so one instance can be reused as a lookup probe.
    */
   public void set(GraphicalElement a, GraphicalElement b) {
      firstKey = a.getData();
      secondKey = b.getData();
      firstKind = kindOf(a);
      secondKind = kindOf(b);
      hash = firstKey.hashCode() + secondKey.hashCode() + firstKind + secondKind;
   }

}
