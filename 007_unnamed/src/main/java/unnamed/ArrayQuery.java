package unnamed;

/**
 * SKELETON ArrayQuery.
 */
public class ArrayQuery {
}
