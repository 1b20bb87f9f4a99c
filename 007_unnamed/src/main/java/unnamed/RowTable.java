package unnamed;

/**
 * SKELETON RowTable.
 */
public class RowTable {
}
