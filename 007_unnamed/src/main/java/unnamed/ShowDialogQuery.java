package unnamed;

/**
 * SKELETON ShowDialogQuery.
 */
public class ShowDialogQuery {
}
