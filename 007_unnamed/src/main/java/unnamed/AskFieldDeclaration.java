package unnamed;

/**
 * SKELETON AskFieldDeclaration.
 */
public abstract class AskFieldDeclaration {
}
