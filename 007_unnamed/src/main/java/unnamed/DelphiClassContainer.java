package unnamed;

/**
 * Marker interface for Delphi source files.
 */
public interface DelphiClassContainer extends SourceFileSymbol {

}
