package unnamed;

/**
 * Thrown when a property to remove is not held by the element.
 */
public class MissingPropertyException extends XmiException {
    public Property property;

    public MissingPropertyException(Property property) {
        this.property = property;
    }
}
