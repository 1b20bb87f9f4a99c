package unnamed;

/**
 * SKELETON ComparisonFunctions.
 */
public class ComparisonFunctions {
}
