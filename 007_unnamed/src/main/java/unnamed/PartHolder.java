package unnamed;

/**
 * SKELETON PartHolder.
 */
public class PartHolder {
}
