package unnamed;

/**
 * SKELETON CloseActionHandler.
 */
public class CloseActionHandler {
}
