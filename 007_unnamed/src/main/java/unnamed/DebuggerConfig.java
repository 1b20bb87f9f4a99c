package unnamed;

/**
 * SKELETON DebuggerConfig.
 */
public interface DebuggerConfig {
}
