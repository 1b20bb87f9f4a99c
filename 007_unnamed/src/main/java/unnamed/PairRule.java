package unnamed;

/** Type-specific pairwise collision predicate. */
public interface PairRule {
   /**
    * Returns true when the two shapes must not be placed together.
    */
   public boolean conflicts(AbstractShape a, AbstractShape b);
}
