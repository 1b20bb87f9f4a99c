package unnamed;

/**
 * SKELETON StringFunctions.
 */
public class StringFunctions {
}
