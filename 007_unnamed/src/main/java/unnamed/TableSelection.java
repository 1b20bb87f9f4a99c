package unnamed;

/**
 * SKELETON TableSelection.
 */
public class TableSelection {
}
