package unnamed;

/**
 * Thrown when a type name is refused.
 */
public class InvalidNameException extends ModelException {
    public InvalidNameException(String name) {
        super(name);
    }
}
