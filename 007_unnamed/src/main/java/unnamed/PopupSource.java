package unnamed;

/**
 * SKELETON PopupSource.
 */
public interface PopupSource {
}
