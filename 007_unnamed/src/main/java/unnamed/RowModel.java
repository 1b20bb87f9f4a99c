package unnamed;

/**
 * SKELETON RowModel.
 */
public class RowModel {
}
