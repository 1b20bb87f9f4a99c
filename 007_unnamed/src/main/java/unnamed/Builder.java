package unnamed;

/**
 * SKELETON Builder.
 */
public interface Builder {
}
