package unnamed;

/**
 * Builds a Component2 for a given ComponentContext.
 */
public interface ComponentFactory {
    Component2 create (ComponentContext context);
}
