package unnamed;

/**
 * SKELETON StringFieldQuery.
 */
public class StringFieldQuery {
}
