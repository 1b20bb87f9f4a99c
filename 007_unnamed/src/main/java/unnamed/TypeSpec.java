package unnamed;

/**
 * The type of an expression or declaration as the code helpers compute it: its text and the
 * class it names.
 */
public interface TypeSpec {
    String getText();

    String getClassName();
}
