package unnamed;

/**
 * SKELETON ScriptNavigatorBase.
 */
public class ScriptNavigatorBase {
}
