package unnamed;

/**
 * SKELETON ViewQueries.
 */
public class ViewQueries {
}
