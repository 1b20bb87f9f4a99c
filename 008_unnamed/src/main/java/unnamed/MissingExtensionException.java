package unnamed;

/**
 * Thrown when an extension to remove is not held by the element.
 */
public class MissingExtensionException extends XmiException {
    public XmiExtension extension;

    public MissingExtensionException(XmiExtension extension) {
        this.extension = extension;
    }
}
