package unnamed;

/**
 * SKELETON ScriptRegistry.
 */
public class ScriptRegistry {
}
