package unnamed;

/**
 * SKELETON ScriptResult.
 */
public class ScriptResult {
}
