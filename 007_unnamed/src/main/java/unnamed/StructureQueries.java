package unnamed;

/**
 * SKELETON StructureQueries.
 */
public class StructureQueries {
}
