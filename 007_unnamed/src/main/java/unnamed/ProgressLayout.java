/*
 * A layout manager that knows only two components, registered by the constraint strings in
 * BUTTON_KEY and LABEL_KEY. The label fills the container inside a small margin, and a visible
 * button takes a strip at the right edge. The sizes reported to the parent come from fixed fields,
 * with the minimum width following the button.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * Lays out the progress label and the cancel button together,
 * so that they look the same in a status bar and in any other container.
 */
public class ProgressLayout implements LayoutManager2 {
    /**
     * Constraint keys compared with equals in addLayoutComponent; components with any other
     * constraint are not tracked.
     */
    public static String BUTTON_KEY = "button";
    public static String LABEL_KEY = "label";
    public Component label;
    public Component button;
    /**
     * Mutated in place: adding a button sets the width to the button's preferred width plus 10,
     * removing it sets 10.
     */
    public Dimension minimumSize = new Dimension(64, 16);
    public Dimension maximumSize = new Dimension(Integer.MAX_VALUE,
            Integer.MAX_VALUE);

    public void addLayoutComponent(Component comp,
            Object constraints) {

        if (BUTTON_KEY.equals(constraints)) {
            this.button = comp;
            // Example: a button 22 pixels wide makes the minimum 32 pixels wide.
            minimumSize.width = comp.getPreferredSize().width + 10;
        }
        if (LABEL_KEY.equals(constraints))
            this.label = comp;
    }

    public void addLayoutComponent(String name, Component comp) {
        // The string name serves as the constraint, so add(name, comp) with "button" or "label"
        // works too.
        addLayoutComponent(comp, name);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5F;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5F;
    }

    public void invalidateLayout(Container target) {
        // Nothing
    }

    public void layoutContainer(Container parent) {
        if (label == null)
            return;

        Dimension size = parent.getSize();

        // The label sits 4 pixels from the left and 2 from the top, matching the 8 and 4 taken off
        // its size below.
        label.setLocation(4, 2);

        if (label != null && (button == null || !button.isVisible())) {
            label.setSize(new Dimension(size.width - 8, size.height - 4));
        } else {
            if (label != null && button != null) {
                // Example: a 200x20 container and a 30-pixel preferred button width put the button
                // at x 169 sized 30x20, and make the label 164x16.
                int prefix = button.getPreferredSize().width;
                button.setSize(new Dimension(prefix, size.height));
                button.setLocation(size.width - prefix - 1, 0);
                label.setSize(new Dimension(size.width - prefix - 6, size.height - 4));
            }
        }
    }

    public Dimension maximumLayoutSize(Container target) {
        return maximumSize;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return minimumSize;
    }

    public Dimension preferredLayoutSize(Container parent) {
        // Preferred size equals the minimum, so a parent sizing by preference gives the container
        // its minimum.
        return minimumLayoutSize(parent);
    }

    public void removeLayoutComponent(Component comp) {
        if (comp != null) {
            if (comp.equals(button)) {
                this.button = null;
                minimumSize.width = 10;
            }
            if (comp.equals(label))
                this.label = null;
        }
    }
}
