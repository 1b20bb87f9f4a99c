package unnamed;

import java.awt.Component;

/**
 * An action view shown as a popup menu; it is the controller its popup root reports to.
 */
public abstract class AbstractPopupView extends ActionViewBase implements PopupMenuController {
    /** Shows the popup over the invoker at x, y. */
    public abstract void show(Component invoker, int x, int y);
}
