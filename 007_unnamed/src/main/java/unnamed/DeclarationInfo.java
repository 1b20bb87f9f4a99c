package unnamed;

/**
 * Marks a declaration that was read from the source model (a member of a class) rather than
 * parsed from text.
 */
public interface DeclarationInfo {
}
