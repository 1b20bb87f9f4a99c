package unnamed;

/**
 * SKELETON DeclarationStatement.
 */
public class DeclarationStatement {
}
