package unnamed;

/**
 * SKELETON ClipboardManagerAccess.
 */
public abstract class ClipboardManagerAccess {
}
