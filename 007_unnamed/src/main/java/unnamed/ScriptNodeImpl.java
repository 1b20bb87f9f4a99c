package unnamed;

/**
 * SKELETON ScriptNodeImpl.
 */
public class ScriptNodeImpl {
}
