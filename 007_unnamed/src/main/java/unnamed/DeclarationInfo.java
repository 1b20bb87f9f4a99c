package unnamed;

/**
 * SKELETON DeclarationInfo.
 */
public interface DeclarationInfo {
}
