package unnamed;

/**
 * SKELETON ToolFile.
 */
public class ToolFile {
}
