package unnamed;

/**
 * SKELETON SkipFilter.
 */
public class SkipFilter {
}
