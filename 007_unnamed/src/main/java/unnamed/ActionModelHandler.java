package unnamed;

/**
 * SKELETON ActionModelHandler.
 */
public class ActionModelHandler {
}
