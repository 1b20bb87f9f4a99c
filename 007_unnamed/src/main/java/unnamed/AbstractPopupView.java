package unnamed;

/**
 * SKELETON AbstractPopupView.
 */
public abstract class AbstractPopupView {
}
