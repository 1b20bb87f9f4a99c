package unnamed;

/**
 * SKELETON DebugSession.
 */
public class DebugSession {
}
