package unnamed;

/**
 * SKELETON ScriptEntry.
 */
public class ScriptEntry {
}
