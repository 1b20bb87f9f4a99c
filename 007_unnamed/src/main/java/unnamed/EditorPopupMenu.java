package unnamed;

import com.cyrenia.together.component.ide.editor.IdeEditorPopupMenu;
import com.cyrenia.together.util.variable.PopupMenuVariable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener shared by the editor components: it records a popup request (the point and
 * component of the mouse event) until clear() is called, so the editor menu can be built there.
 * As a variable of the update manager it tells its dependents (the editor pane's popup variable)
 * of every popup request.
 */
public class EditorPopupMenu extends MouseAdapter implements IdeEditorPopupMenu, PopupMenuVariable {
    public boolean popupMenuInvoked = false;
    public Point point;
    public Component component;

    public void mousePressed(MouseEvent e) {
        checkPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        checkPopup(e);
    }

    /** Platforms differ in which event is the popup trigger, so both are checked. */
    private void checkPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupMenuInvoked = true;
            point = e.getPoint();
            component = e.getComponent();
            TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
        }
    }

    public boolean isPopupMenuInvoked() {
        return popupMenuInvoked;
    }

    public Point getPoint() {
        return point;
    }

    public Component getComponent() {
        return component;
    }

    public void clear() {
        popupMenuInvoked = false;
    }

    /** The request is set by the mouse events themselves; there is nothing to recompute. */
    public void update() {
    }
}
