/*
 * Marker type for contain-kind element links; declares no members.
 */
package unnamed;

public interface ContainLink extends ElementLink {
}
