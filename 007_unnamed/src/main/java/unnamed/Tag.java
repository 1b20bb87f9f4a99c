package unnamed;

/**
 * SKELETON Tag.
 */
public class Tag {
}
