package unnamed;

/**
 * The declaration an initializer belongs to (a field or a constructor's member initializer).
 */
public interface DeclarationOwner extends Tagged {
}
