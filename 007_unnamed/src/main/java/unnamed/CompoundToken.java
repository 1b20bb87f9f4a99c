package unnamed;

/**
 * SKELETON CompoundToken.
 */
public class CompoundToken {
}
