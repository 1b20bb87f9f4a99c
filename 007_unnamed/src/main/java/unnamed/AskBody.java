package unnamed;

/**
 * A thrown exception of a method declaration (its throws list entry), linked to the model
 * wrapper made for it.
 */
public interface AskBody extends AskThrowSpecifier {

    AskFunction getDeclaration();

    boolean isDeleted();

    Object getWrapper();

    void setOwner(Object wrapper);
}
