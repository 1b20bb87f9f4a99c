package unnamed;

/**
 * SKELETON DocumentQueries.
 */
public class DocumentQueries {
}
