package unnamed;

/**
 * SKELETON ActionHandlerImpl.
 */
public class ActionHandlerImpl {
}
