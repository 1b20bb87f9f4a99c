package unnamed;

/**
 * A forward declaration of a class in a parsed source ("class X;"), known by the class's name:
 * the file model's forward-declaration entry (ClassNameEntry) that can also be renamed.
 */
public interface ForwardDecl extends ClassNameEntry {

    /** Renames the declared class (the rename refactoring follows the class). */
    void setName(String name);
}
