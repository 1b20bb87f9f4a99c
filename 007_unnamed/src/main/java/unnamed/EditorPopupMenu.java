package unnamed;

import com.cyrenia.together.component.ide.editor.IdeEditorPopupMenu;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener shared by the editor components: it records a popup request (the point and
 * component of the mouse event) until clear() is called, so the editor menu can be built there.
 */
public class EditorPopupMenu extends MouseAdapter implements IdeEditorPopupMenu {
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
}
