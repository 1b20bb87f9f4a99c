package com.cyrenia.openapi.util.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icons painted side by side, left to right, with a gap between them; null icons
 * are left out.
 */
public class IconSequence implements Icon {

    private Icon[] myIcons;
    private int myGap;

    /**
     * @param icons the icons; the array is used, not copied
     * @param gap the gap between two icons in pixels
     */
    public IconSequence(Icon[] icons, int gap) {
        myIcons = icons;
        myGap = gap;
    }

    /**
     * Replaces the icon at a place of the sequence.
     * @param icon the icon, or null to leave the place out
     * @param index the place
     */
    public void setIconAt(Icon icon, int index) {
        myIcons[index] = icon;
    }

    public int getIconWidth() {
        int width = 0;
        for (int i = 0; i < myIcons.length; i++) {
            if (myIcons[i] != null) {
                width += (width > 0 ? myGap : 0) + myIcons[i].getIconWidth();
            }
        }
        return width;
    }

    public int getIconHeight() {
        int height = 0;
        for (int i = 0; i < myIcons.length; i++) {
            if (myIcons[i] != null) {
                height = Math.max(height, myIcons[i].getIconHeight());
            }
        }
        return height;
    }

    /**
     * Paints the icons, each centered vertically.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int height = getIconHeight();
        for (int i = 0; i < myIcons.length; i++) {
            if (myIcons[i] != null) {
                myIcons[i].paintIcon(c, g, x, y + (height - myIcons[i].getIconHeight()) / 2);
                x += myIcons[i].getIconWidth() + myGap;
            }
        }
    }
}
