package unnamed;

/**
 * SKELETON PositionComparator.
 */
public class PositionComparator {
}
