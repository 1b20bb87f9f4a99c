/*
 * Marker interface with no members; resolveName treats its implementors as namespace scopes.
 */
package unnamed;

public interface Scope2 {
}
