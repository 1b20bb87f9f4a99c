package unnamed;

/**
 * SKELETON DebugHost.
 */
public interface DebugHost {
}
