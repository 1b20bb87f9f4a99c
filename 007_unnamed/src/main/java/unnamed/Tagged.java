/*
 * Marker interface with no methods, extended by Declaration and TypeSymbol.
 */
package unnamed;

public interface Tagged {
}
