package unnamed;

/**
 * SKELETON ToolLaunchSettings.
 */
public class ToolLaunchSettings {
}
