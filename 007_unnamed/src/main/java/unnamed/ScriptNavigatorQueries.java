package unnamed;

/**
 * SKELETON ScriptNavigatorQueries.
 */
public class ScriptNavigatorQueries {
}
