package unnamed;

/**
 * SKELETON DebuggerIcon.
 */
public interface DebuggerIcon {
}
