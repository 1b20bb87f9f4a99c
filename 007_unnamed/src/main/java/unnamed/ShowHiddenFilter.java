package unnamed;

/**
 * SKELETON ShowHiddenFilter.
 */
public class ShowHiddenFilter {
}
