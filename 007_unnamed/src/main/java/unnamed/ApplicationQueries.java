package unnamed;

/**
 * SKELETON ApplicationQueries.
 */
public class ApplicationQueries {
}
