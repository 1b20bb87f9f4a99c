/*
 * Parse listener whose fileParsed does nothing, for subclasses to override.
 */
package unnamed;

public abstract class FileParseAdapter implements FileParseListener {

    public void fileParsed(SourceFileSymbol file) {
    }
}
