package unnamed;

/**
 * SKELETON TreeNodeList1.
 */
public class TreeNodeList1 {
}
