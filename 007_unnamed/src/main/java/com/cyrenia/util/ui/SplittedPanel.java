/*
 * Lays out two components along one axis with a draggable splitter between them. The first part
 * gets a percentage of the space that is left after the splitter. Dragging the splitter turns the
 * pointer position into a new percentage through setSplitPosition, which revalidates so that
 * layoutContainer applies it. The splitter is shown only while both parts are visible.
 */
package com.cyrenia.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel split in two parts, left and right (split type 2) or top and bottom (split type 1),
 * with a splitter between them that the user drags. The split position is the share, in percent,
 * of the first part. When only one part is visible it takes the whole panel.
 */
public class SplittedPanel extends JPanel {

    public static final String ADD_LEFT = "left";
    public static final String ADD_RIGHT = "right";
    public static final String ADD_SPLITTER = "splitter";

    /**
     * Type 1 stacks the parts from top to bottom and sizes them by height. Type 2, the default,
     * places them side by side and sizes them by width.
     */
    public static final int SPLIT_VERTICAL = 1;
    public static final int SPLIT_HORIZONTAL = 2;

    public SplittedPanel() {
        setLayout(new SplitLayout());
        setSplitterComponent(new EmptySplitter(4));
    }

    public int getSplitType() {
        return mySplitType;
    }

    public void setSplitType(int splitType) {
        mySplitType = splitType;
        if (mySplitter != null) {
            // The cursor follows the axis: east-west for parts side by side, north-south for
            // stacked parts. Before a splitter exists, only the type is stored.
            mySplitter.setCursor(Cursor.getPredefinedCursor(
                splitType == SPLIT_HORIZONTAL ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
        }
        revalidate();
    }

    public int getSplitPosition() {
        return mySplitPosition;
    }

    /**
     * Share of the first part in percent, kept between 0 and 100.
     */
    public void setSplitPosition(int percent) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0, so a drag past either
        // end pins the split there.
        mySplitPosition = Math.max(0, Math.min(100, percent));
        revalidate();
        repaint();
    }

    public int getSplitterType() {
        return mySplitterType;
    }

    public void setSplitterType(int splitterType) {
        mySplitterType = splitterType;
    }

    public Component getLeftComponent() {
        return myLeft;
    }

    public Component getRightComponent() {
        return myRight;
    }

    /**
     * Replaces the splitter, which drags the split position.
     */
    public void setSplitterComponent(Component splitter) {
        // The old splitter leaves the panel before the new one, with its own listeners, takes its
        // place.
        if (mySplitter != null) {
            remove(mySplitter);
        }
        mySplitter = splitter;
        splitter.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                Dimension size = getSize();
                int total = mySplitType == SPLIT_HORIZONTAL ? size.width : size.height;
                // Event coordinates are relative to the splitter, so its offset is added. Example:
                // width 400, splitter at x 196 and drag at x 2 give 198 * 100 / 400 = 49 percent.
                int at = mySplitType == SPLIT_HORIZONTAL ? mySplitter.getX() + e.getX() : mySplitter.getY() + e.getY();
                // A panel of zero size would divide by zero, so the drag is ignored.
                if (total > 0) {
                    setSplitPosition(at * 100 / total);
                }
            }
        });
        splitter.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Dragging only revalidates, which defers the layout; validate lays the panel out
                // at once on release.
                validate();
            }
        });
        // The splitter constraint also stores the component through SplitLayout. setSplitType then
        // puts the matching cursor on it.
        add(splitter, ADD_SPLITTER);
        setSplitType(mySplitType);
    }

    /**
     * An empty splitter of the given thickness.
     */
    public static class EmptySplitter extends JComponent {
        /**
         * Thickness in pixels, used as both width and height. Layout reads only the dimension
         * across the split and stretches the other.
         */
        public int mySize;

        public EmptySplitter(int size) {
            mySize = size;
        }

        public Dimension getPreferredSize() {
            return new Dimension(mySize, mySize);
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
    }

    /**
     * Lays out the two parts and the splitter.
     */
    private class SplitLayout implements LayoutManager2 {
        /**
         * Any constraint other than "right" or "splitter", including null from a plain add, fills
         * the first slot and replaces what was there.
         */
        public void addLayoutComponent(Component comp, Object constraints) {
            if (ADD_RIGHT.equals(constraints)) {
                myRight = comp;
            } else if (ADD_SPLITTER.equals(constraints)) {
                mySplitter = comp;
            } else {
                myLeft = comp;
            }
        }

        public void addLayoutComponent(String name, Component comp) {
            addLayoutComponent(comp, name);
        }

        public void removeLayoutComponent(Component comp) {
            if (comp == myLeft) {
                myLeft = null;
            } else if (comp == myRight) {
                myRight = null;
            }
        }

        public Dimension preferredLayoutSize(Container parent) {
            return size(true);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return size(false);
        }

        public Dimension maximumLayoutSize(Container target) {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        public float getLayoutAlignmentX(Container target) {
            return 0.5f;
        }

        public float getLayoutAlignmentY(Container target) {
            return 0.5f;
        }

        public void invalidateLayout(Container target) {
        }

        private boolean shown(Component c) {
            return c != null && c.isVisible();
        }

        /**
         * Sums the visible parts along the axis, takes the largest across it, then adds insets;
         * the splitter is not counted. Example, side by side: 100x50 and 80x70 give 180x70.
         */
        private Dimension size(boolean preferred) {
            Dimension result = new Dimension(0, 0);
            Component[] parts = {myLeft, myRight};
            for (int i = 0; i < parts.length; i++) {
                if (!shown(parts[i])) {
                    continue;
                }
                Dimension d = preferred ? parts[i].getPreferredSize() : parts[i].getMinimumSize();
                if (mySplitType == SPLIT_HORIZONTAL) {
                    result.width += d.width;
                    result.height = Math.max(result.height, d.height);
                } else {
                    result.height += d.height;
                    result.width = Math.max(result.width, d.width);
                }
            }
            Insets in = getInsets();
            result.width += in.left + in.right;
            result.height += in.top + in.bottom;
            return result;
        }

        public void layoutContainer(Container parent) {
            Insets in = getInsets();
            int x = in.left;
            int y = in.top;
            int w = getWidth() - in.left - in.right;
            int h = getHeight() - in.top - in.bottom;
            boolean both = shown(myLeft) && shown(myRight);
            if (mySplitter != null) {
                // The splitter is hidden unless both parts are present and visible. With one part,
                // that part fills the interior.
                mySplitter.setVisible(both);
            }
            if (!both) {
                Component only = shown(myLeft) ? myLeft : (shown(myRight) ? myRight : null);
                if (only != null) {
                    only.setBounds(x, y, w, h);
                }
                return;
            }
            Dimension s = mySplitter.getPreferredSize();
            if (mySplitType == SPLIT_HORIZONTAL) {
                // Example: width 400, splitter 4, position 50 give 396 * 50 / 100 = 198, and the
                // second part starts at 202 with width 198. Math.max keeps sizes at zero when the
                // panel is thinner than the splitter.
                int first = Math.max(0, (w - s.width) * mySplitPosition / 100);
                myLeft.setBounds(x, y, first, h);
                mySplitter.setBounds(x + first, y, s.width, h);
                myRight.setBounds(x + first + s.width, y, Math.max(0, w - first - s.width), h);
            } else {
                int first = Math.max(0, (h - s.height) * mySplitPosition / 100);
                myLeft.setBounds(x, y, w, first);
                mySplitter.setBounds(x, y + first, w, s.height);
                myRight.setBounds(x, y + first + s.height, w, Math.max(0, h - first - s.height));
            }
        }
    }

    public int mySplitType = SPLIT_HORIZONTAL;
    public int mySplitPosition = 50;
    public int mySplitterType = 0;
    public Component myLeft;
    public Component myRight;
    public Component mySplitter;
}
