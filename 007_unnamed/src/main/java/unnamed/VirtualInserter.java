package unnamed;

/**
 * SKELETON VirtualInserter.
 */
public class VirtualInserter {
}
