package unnamed;

/**
 * SKELETON ScriptManager.
 */
public interface ScriptManager {
}
