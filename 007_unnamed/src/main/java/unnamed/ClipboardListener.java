package unnamed;

/**
 * SKELETON ClipboardListener.
 */
public interface ClipboardListener {
}
