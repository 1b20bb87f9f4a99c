package unnamed;

/**
 * SKELETON ProjectQueries.
 */
public class ProjectQueries {
}
