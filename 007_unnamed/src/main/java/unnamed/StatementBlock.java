package unnamed;

/**
 * SKELETON StatementBlock.
 */
public class StatementBlock {
}
