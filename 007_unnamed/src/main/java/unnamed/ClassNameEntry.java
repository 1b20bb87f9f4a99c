package unnamed;

/**
 * A class name declared in a file without its body (a forward declaration); the file keeps one
 * per declared name.
 */
public interface ClassNameEntry {

    String getName();
}
