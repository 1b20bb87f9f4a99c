package com.cyrenia.openapi.util.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icons painted on top of each other, the first one at the bottom (e.g. an element
 * icon with a shortcut mark over it); null icons are left out.
 */
public class LayeredIcon implements Icon {

    private Icon[] myLayers;

    public LayeredIcon(Icon[] layers) {
        myLayers = layers;
    }

    public int getIconWidth() {
        int width = 0;
        for (int i = 0; i < myLayers.length; i++) {
            if (myLayers[i] != null) {
                width = Math.max(width, myLayers[i].getIconWidth());
            }
        }
        return width;
    }

    public int getIconHeight() {
        int height = 0;
        for (int i = 0; i < myLayers.length; i++) {
            if (myLayers[i] != null) {
                height = Math.max(height, myLayers[i].getIconHeight());
            }
        }
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        for (int i = 0; i < myLayers.length; i++) {
            if (myLayers[i] != null) {
                myLayers[i].paintIcon(c, g, x, y);
            }
        }
    }
}
