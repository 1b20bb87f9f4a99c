package unnamed;

/**
 * SKELETON SkipClassTable.
 */
public class SkipClassTable {
}
