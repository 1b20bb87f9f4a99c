/*
 * A Runnable that shows a popup menu at a stored point on the tabbed pane of a DiagramTabs, so
 * showing it can be posted and run later.
 */
package unnamed;

import java.awt.Point;

import javax.swing.JPopupMenu;

public final class PopupInvoker implements Runnable {

    public final Point point;
    public final DiagramTabs diagramTabs;
    public final JPopupMenu popupMenu;

    public PopupInvoker(Point point, JPopupMenu popupMenu, DiagramTabs diagramTabs) {
        this.point = point;
        this.popupMenu = popupMenu;
        this.diagramTabs = diagramTabs;
    }

    public void run() {
        // The point's coordinates are taken relative to the tabbed pane, which is the invoker
        // passed to show.
        this.popupMenu.show(DiagramTabs.getTabbedPane(this.diagramTabs), this.point.x, this.point.y);
    }
}
