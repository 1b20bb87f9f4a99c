package unnamed;

/**
 * SKELETON ScriptProperties.
 */
public class ScriptProperties {
}
