/*
 * Extends a source file symbol with a settable symbol manager and an in-memory check.
 */
package unnamed;

public interface EditableSourceFile extends SourceFileSymbol {

    void setSymbolManager(SymbolManager symbolManager);

    boolean isInMemory();
}
