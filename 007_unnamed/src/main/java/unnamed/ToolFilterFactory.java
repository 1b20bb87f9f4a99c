package unnamed;

/**
 * SKELETON ToolFilterFactory.
 */
public class ToolFilterFactory {
}
