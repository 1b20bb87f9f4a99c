/*
 * A ModelException that holds an XmiExtension, given at construction and returned by getExtension.
 */
package unnamed;

public class ExtensionException extends ModelException {
    public XmiExtension extension;

    public ExtensionException(XmiExtension ext) {
        extension = ext;
    }

    public XmiExtension getExtension() {
        return extension;
    }

}
