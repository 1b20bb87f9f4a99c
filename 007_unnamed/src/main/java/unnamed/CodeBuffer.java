package unnamed;

/**
 * Text taken out of a source editor (by cut or copy) that can be put into an editor again.
 */
public interface CodeBuffer {

    void insertText(String text);
}
