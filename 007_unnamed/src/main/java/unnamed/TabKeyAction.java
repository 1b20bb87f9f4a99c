package unnamed;

/**
 * SKELETON TabKeyAction.
 */
public class TabKeyAction {
}
