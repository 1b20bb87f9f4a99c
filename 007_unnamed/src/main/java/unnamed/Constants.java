package unnamed;

/**
 * The shared constant names of the editor's bookmark support; classes implement it to use them
 * unqualified.
 */
public interface Constants {
}
