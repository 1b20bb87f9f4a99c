/*
 * Callback that receives a source file symbol once it has been parsed.
 */
package unnamed;

public interface FileParseListener {
    void fileParsed(SourceFileSymbol file);
}
