package unnamed;

/**
 * SKELETON AbstractDialogQuery.
 */
public class AbstractDialogQuery {
}
