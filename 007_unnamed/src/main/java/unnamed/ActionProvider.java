package unnamed;

/**
 * A menu or button that offers an action (its action model) in a context.
 */
public interface ActionProvider {
}
