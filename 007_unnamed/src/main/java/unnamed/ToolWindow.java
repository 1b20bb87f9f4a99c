package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * The window part of a tool (the run/layout manager ProjectViewManager): a panel that the IDE
 * places in one of its panes. getContainer() is the pane it sits in (the owner listens there to
 * notice when the pane drops it); close() hides it, release() takes it out of its pane.
 */
public class ToolWindow {
    public Object owner;
    public JPanel component = new JPanel(new BorderLayout());
    public boolean released = false;

    public ToolWindow(Object owner) {
        this.owner = owner;
    }

    /** The tool's panel. */
    public Component getComponent() {
        return component;
    }

    /** The panel the tool puts its views into. */
    public JPanel getContentPanel() {
        return component;
    }

    /** The pane the tool's panel is placed in, or null while it is not placed. */
    public Container getContainer() {
        return component.getParent();
    }

    public boolean isVisible() {
        return component.isVisible();
    }

    public void setVisible(boolean visible) {
        component.setVisible(visible);
    }

    /** Hides the tool's panel; it stays in its pane. */
    public void close() {
        setVisible(false);
    }

    /**
     * Takes the panel out of its pane (unless the pane already dropped it, releasing=false);
     * with dispose the panel's views are dropped too.
     */
    public void release(boolean dispose) {
        Container parent = getContainer();
        if (dispose && parent != null)
            parent.remove(component);
        if (dispose)
            component.removeAll();
        released = true;
    }
}
