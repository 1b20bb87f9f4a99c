package unnamed;

/**
 * SKELETON Triplet.
 */
public class Triplet {
}
