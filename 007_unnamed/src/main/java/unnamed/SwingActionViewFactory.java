package unnamed;

import com.cyrenia.component.actionSystem.view.ActionView;
import com.cyrenia.component.actionSystem.view.ActionViewFactory;

/**
 * Makes the Swing views of action models by view type: the menu bar is a tree of menus and the
 * toolbar a tree of buttons, each put into a container; the pop-up menu floats, and
 * "shortcutsInvoker" only binds the keyboard shortcuts.
 */
public class SwingActionViewFactory implements ActionViewFactory {
    public ActionView createView(String viewType) {
        if ("shortcutsInvoker".equals(viewType))
            return new ShortcutView();
        if ("popupMenuType".equals(viewType))
            return new FloatingPopupView();
        if ("plainToolbarType".equals(viewType))
            return new TreeActionView();
        return new ActionTreeView();
    }
}
