package unnamed;

/**
 * A forward declaration of a class in a parsed source ("class X;"), known by the class's name.
 */
public interface ForwardDecl {
    String getName();

    /** Renames the declared class (the rename refactoring follows the class). */
    void setName(String name);
}
