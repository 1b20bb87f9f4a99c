package unnamed;

/**
 * Listens to the action model of a floating popup view and rebuilds the view's changed groups.
 */
public class PopupModelListener extends ActionModelHandler {
    public PopupModelListener(AbstractPopupView view) {
        super(view);
    }
}
