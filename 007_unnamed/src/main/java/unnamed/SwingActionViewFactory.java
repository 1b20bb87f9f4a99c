package unnamed;

import com.cyrenia.component.actionSystem.view.ActionView;
import com.cyrenia.component.actionSystem.view.ActionViewFactory;

/**
 * Makes the Swing views of action models by view type: the menu bar and the toolbar are trees of
 * Swing components put into a container, the pop-up menu floats, and "shortcutsInvoker" only
 * binds the keyboard shortcuts.
 */
public class SwingActionViewFactory implements ActionViewFactory {
    public ActionView createView(String viewType) {
        if ("shortcutsInvoker".equals(viewType))
            return new ShortcutView();
        if ("popupMenuType".equals(viewType))
            return new FloatingPopupView();
        return new ActionTreeView();
    }
}
