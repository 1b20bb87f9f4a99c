package unnamed;

/**
 * SKELETON ScopeTable.
 */
public class ScopeTable {
}
