package unnamed;

/**
 * Carries the extension that caused the failure.
 */
public class ExtensionException extends ModelException {
    public Extension extension;

    public ExtensionException(Extension ext) {
        extension = ext;
    }

    public Extension getExtension() {
        return extension;
    }

}
