package unnamed;

/**
 * SKELETON ToolQueries.
 */
public class ToolQueries {
}
