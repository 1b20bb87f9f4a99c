package unnamed;

/**
 * SKELETON ConstructorSplit.
 */
public class ConstructorSplit {
}
