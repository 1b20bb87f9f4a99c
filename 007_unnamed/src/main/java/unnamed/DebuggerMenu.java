package unnamed;

/**
 * SKELETON DebuggerMenu.
 */
public class DebuggerMenu {
}
