package unnamed;

/**
 * Text cut from a source editor's document.
 */
public interface DocumentBuffer extends CodeBuffer {
}
