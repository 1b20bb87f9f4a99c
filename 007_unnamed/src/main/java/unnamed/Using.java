package unnamed;

/**
 * SKELETON Using.
 */
public class Using {
}
