package unnamed;

/**
 * SKELETON DebuggerExtension.
 */
public class DebuggerExtension {
}
