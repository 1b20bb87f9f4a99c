/*
 * A ModelException that holds a Property, given at construction and returned unchanged by
 * getContainer.
 */
package unnamed;

public class ContainerException extends ModelException {
    public Property container;

    public ContainerException(Property owner) {
        container = owner;
    }

    public Property getContainer() {
        return container;
    }

}
