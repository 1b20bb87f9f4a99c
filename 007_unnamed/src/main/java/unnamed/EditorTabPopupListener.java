package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

/**
 * The popup listener of the editor pane's tab strip: like the editors' popup listener it records
 * a popup request, and when selectTab is set it first selects the tab the mouse is over, so the
 * tab menu acts on that editor.
 */
public class EditorTabPopupListener extends EditorPopupMenu {
    public boolean selectTab;

    public EditorTabPopupListener(boolean selectTab) {
        this.selectTab = selectTab;
    }

    public void mousePressed(MouseEvent e) {
        selectTabAt(e);
        super.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        selectTabAt(e);
        super.mouseReleased(e);
    }

    private void selectTabAt(MouseEvent e) {
        if (!selectTab || !e.isPopupTrigger() || !(e.getComponent() instanceof JTabbedPane))
            return;
        JTabbedPane tabs = (JTabbedPane) e.getComponent();
        int index = tabs.indexAtLocation(e.getX(), e.getY());
        if (index >= 0)
            tabs.setSelectedIndex(index);
    }
}
