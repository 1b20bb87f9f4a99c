package unnamed;

/**
 * A layout item that a traversal can mark as visited and unmark again.
 */
public interface Markable {
    boolean isMarked();

    void mark();

    void unmark();
}
