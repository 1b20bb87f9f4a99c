package unnamed;

/**
 * SKELETON ScopeBase.
 */
public class ScopeBase {
}
