package unnamed;

/**
 * SKELETON ScriptManagerListener.
 */
public class ScriptManagerListener {
}
