package unnamed;

/**
 * SKELETON ClipboardChangeEvent.
 */
public class ClipboardChangeEvent {
}
