/*
 * Marker interface adding no members to SourceFileSymbol; IdlFile implements it.
 */
package unnamed;

public interface IdlNode extends SourceFileSymbol {
}
