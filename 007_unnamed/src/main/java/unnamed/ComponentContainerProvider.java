package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * The pane of a main-window frame: a content container and, above it, a transparent mouse
 * overlay that is shown while the frame is inactive, so the click that activates the frame is
 * caught before it reaches the content.
 */
public class ComponentContainerProvider extends JLayeredPane {
    public JPanel content = new JPanel(new BorderLayout());
    public JComponent overlay = new JComponent() {
    };

    public ComponentContainerProvider() {
        overlay.setOpaque(false);
        overlay.setVisible(false);
        add(content, JLayeredPane.DEFAULT_LAYER);
        add(overlay, JLayeredPane.PALETTE_LAYER);
    }

    public Container getContentContainer() {
        return content;
    }

    public Component getMouseOverlay() {
        return overlay;
    }

    /** Content and overlay both cover the whole pane. */
    public void doLayout() {
        int w = getWidth();
        int h = getHeight();
        content.setBounds(0, 0, w, h);
        overlay.setBounds(0, 0, w, h);
    }

    public Dimension getPreferredSize() {
        return content.getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return content.getMinimumSize();
    }
}
