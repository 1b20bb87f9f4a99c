package unnamed;

/**
 * Marker subtype of Symbol2.
 */
public interface SymbolMarker extends Symbol2 {
}
