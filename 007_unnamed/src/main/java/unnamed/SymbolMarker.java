package unnamed;

/**
 * Marker subtype of SourceSymbol.
 */
public interface SymbolMarker extends SourceSymbol {
}
