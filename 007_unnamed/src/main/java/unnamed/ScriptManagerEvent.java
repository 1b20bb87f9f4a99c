package unnamed;

/**
 * SKELETON ScriptManagerEvent.
 */
public class ScriptManagerEvent {
}
