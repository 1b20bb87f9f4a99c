package unnamed;

/**
 * SKELETON ToolConfig.
 */
public class ToolConfig {
}
