package unnamed;

/**
 * The controller of a popup menu view (AbstractPopupView): the action view controller that the
 * popup root nodes report their mouse and key events to.
 */
public interface PopupMenuController extends ActionViewController {
}
