package unnamed;

/**
 * SKELETON PopupView.
 */
public class PopupView {
}
