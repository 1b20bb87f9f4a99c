package unnamed;

/**
 * Carries the offending value as given.
 */
public class ValueException extends ModelException {

    public String value;

    public ValueException(String val) {
        value = val;
    }

    public String getValue() {
        return value;
    }

}
