package unnamed;

/**
 * SKELETON ScriptNavigatorImpl.
 */
public class ScriptNavigatorImpl {
}
