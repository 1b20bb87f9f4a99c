package unnamed;

/**
 * SKELETON TextStyleQuery.
 */
public class TextStyleQuery {
}
