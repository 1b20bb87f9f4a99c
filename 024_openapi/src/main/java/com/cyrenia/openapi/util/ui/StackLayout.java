/*
 * Stacks a container's visible children along one axis at their preferred length, keeping each
 * child's constraint words in a table keyed by the component. addLayoutComponent lowercases string
 * constraints so that the word tests in has ignore case. layoutSize sums lengths and gaps for both
 * the preferred and minimum size. layoutContainer reuses the preferred total to find the leftover
 * length it shares among fill components, then places each child across the stack by its
 * alignment.
 */
package com.cyrenia.openapi.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.SwingConstants;

/**
 * Lays components out one after another, top to bottom (VERTICAL) or left to right
 * (HORIZONTAL), each at its preferred size along the stack. The constraint of a
 * component is a string of words (case ignored):
 * <ul>
 * <li>Wide: the component takes the whole width (height) across the stack;</li>
 * <li>Left, Right, Top, Bottom, Center: where it stands across the stack otherwise;</li>
 * <li>Fill: the component takes the space left over along the stack;</li>
 * <li>Flush (or FlushV): no gap after the component.</li>
 * </ul>
 */
public class StackLayout implements LayoutManager2 {

    /**
     * Pixels added after a component along the stack unless its constraints contain a word
     * starting with "flush".
     */
    private static final int GAP = 5;
    /**
     * Codes returned by crossAlignment and switched on in layoutContainer.
     */
    private static final int LEADING = 0;
    private static final int CENTER = 1;
    private static final int TRAILING = 2;

    private int myOrientation;
    /**
     * Maps a component to its lowercased constraint string; a component with no string constraint
     * has no entry and gets the defaults.
     */
    private Hashtable myConstraints = new Hashtable();

    /**
     * @param orientation SwingConstants.VERTICAL (1) or SwingConstants.HORIZONTAL (0)
     */
    public StackLayout(int orientation) {
        // Only SwingConstants.VERTICAL makes the stack vertical; any other value lays out
        // horizontally.
        myOrientation = orientation;
    }

    private boolean isVertical() {
        return myOrientation == SwingConstants.VERTICAL;
    }

    public void addLayoutComponent(Component component, Object constraints) {
        // A non-string constraint, null included, drops any earlier entry, so the component falls
        // back to leading alignment with no wide, fill or flush.
        if (constraints instanceof String) {
            myConstraints.put(component, ((String) constraints).toLowerCase());
        } else {
            myConstraints.remove(component);
        }
    }

    public void addLayoutComponent(String name, Component component) {
        // The name string becomes the constraint, so adding by name carries the same words.
        addLayoutComponent(component, name);
    }

    public void removeLayoutComponent(Component component) {
        myConstraints.remove(component);
    }

    private boolean has(Component component, String word) {
        String constraints = (String) myConstraints.get(component);
        if (constraints == null) {
            return false;
        }
        // Tokens split at spaces or commas and match by prefix, so "flush" also matches "flushv"
        // and "fill" matches "filler".
        StringTokenizer words = new StringTokenizer(constraints, " ,");
        while (words.hasMoreTokens()) {
            if (words.nextToken().startsWith(word)) {
                return true;
            }
        }
        return false;
    }

    private int crossAlignment(Component component) {
        if (has(component, "center")) {
            return CENTER;
        }
        // Center is tested first, so "center right" centers; only right (vertical) or bottom
        // (horizontal) trails, and left, top or unknown words lead.
        if (isVertical() ? has(component, "right") : has(component, "bottom")) {
            return TRAILING;
        }
        return LEADING;
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        int along = 0;
        int across = 0;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent(i);
            // A hidden component takes neither length nor a gap.
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            along += isVertical() ? d.height : d.width;
            across = Math.max(across, isVertical() ? d.width : d.height);
            // The gap is skipped after the highest index, e.g. three visible 20-pixel-tall
            // children stacked vertically give 20+5+20+5+20 = 70 plus the insets.
            if (i < count - 1 && !has(c, "flush")) {
                along += GAP;
            }
        }
        Insets insets = parent.getInsets();
        return isVertical()
                ? new Dimension(across + insets.left + insets.right, along + insets.top + insets.bottom)
                : new Dimension(along + insets.left + insets.right, across + insets.top + insets.bottom);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.0f;
    }

    /**
     * Nothing is cached between layouts, so there is nothing to discard.
     */
    public void invalidateLayout(Container parent) {
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Dimension size = parent.getSize();
        // Lengths inside the insets: along is the stacking axis, across the other one.
        int totalAlong = isVertical() ? size.height - insets.top - insets.bottom : size.width - insets.left - insets.right;
        int totalAcross = isVertical() ? size.width - insets.left - insets.right : size.height - insets.top - insets.bottom;
        Dimension preferred = preferredLayoutSize(parent);
        // Recovers the preferred content length by taking the insets back off preferredLayoutSize.
        int extra = (isVertical() ? preferred.height - insets.top - insets.bottom : preferred.width - insets.left - insets.right);
        // Leftover length is never negative, e.g. 200 available against 70 preferred leaves extra
        // 130; a smaller container leaves 0 and children keep their preferred length.
        extra = Math.max(0, totalAlong - extra);
        int fillers = 0;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible() && has(c, "fill")) {
                fillers++;
            }
        }
        int position = isVertical() ? insets.top : insets.left;
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            int along = isVertical() ? d.height : d.width;
            if (fillers > 0 && has(c, "fill")) {
                // Integer shares, e.g. extra 130 over 3 fill components gives each 43, leaving 1
                // pixel unused.
                along += extra / fillers;
            }
            // A component that is not wide keeps its preferred cross size, cut down to the space
            // across but never stretched.
            int across = has(c, "wide") ? totalAcross : Math.min(totalAcross, isVertical() ? d.width : d.height);
            int offset;
            switch (crossAlignment(c)) {
                case CENTER:
                    // E.g. totalAcross 100 and across 30 give offset 35.
                    offset = (totalAcross - across) / 2;
                    break;
                case TRAILING:
                    // Pushes the component flush against the far edge across the stack.
                    offset = totalAcross - across;
                    break;
                default:
                    offset = 0;
            }
            if (isVertical()) {
                c.setBounds(insets.left + offset, position, across, along);
            } else {
                c.setBounds(position, insets.top + offset, along, across);
            }
            // The next component starts after this one's final length, fill share included.
            position += along;
            if (!has(c, "flush")) {
                position += GAP;
            }
        }
    }
}
