package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

/**
 * Unary predicate that returns true if the client string starts
 * with the given prefix and ends with the given suffix */
public class FilterStatePredicate implements UnaryPredicate {
  private String prefix;
  private String suffix;

  /**
   * Instantiates a new predicate with given prefix and suffix
   */
  private FilterStatePredicate(String prefix, String suffix) {
    this.prefix = prefix;
    this.suffix = suffix;
  }

  /**
   * Check if the string form of the parameter starts with the 
   * prefix and ends with the suffix
   */
  public boolean execute(final Object object) {
    // A null argument throws here; matching uses the string form, so any key object works.
    String s = object.toString();

    // For example "filter.class.state" matches with prefix "filter" and suffix "state", while
    // "filter.class.name" does not.
    return s.startsWith(prefix) && s.endsWith(suffix);

  }

  /** 
   * Returns the singleton instance of the predicate, matching
   * filter state properties.
   * @return the instance of the predicate.
   */
  static private UnaryPredicate instance =
    new FilterStatePredicate(ViewFilterController.FILTER_PROPERTY, ViewFilterController.STATE_PROPERTY);

  /**
   * The instance is shared and stateless after construction, so all listeners can use it.
   */
  public static UnaryPredicate getInstance() {
    return instance;
  }
}
