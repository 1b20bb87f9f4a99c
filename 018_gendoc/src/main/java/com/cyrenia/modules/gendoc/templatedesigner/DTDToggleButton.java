package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JToggleButton;

/**
 * Small expand/collapse button in a section's caption: selected while the section is collapsed,
 * drawn as a box with "+" when collapsed and "-" when expanded.
 */
class DTDToggleButton extends JToggleButton {

    public DTDToggleButton() {
        super();
        setFocusPainted(false);
        setRequestFocusEnabled(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
    }

    protected void paintComponent(Graphics g) {
        int cx = getWidth();
        int cy = getHeight();
        int side = Math.min(cx, cy) - 4;
        if (side < 5) side = 5;
        int x = (cx - side) / 2;
        int y = (cy - side) / 2;
        g.setColor(Color.white);
        g.fillRect(x, y, side, side);
        g.setColor(Color.gray);
        g.drawRect(x, y, side - 1, side - 1);
        g.setColor(Color.black);
        int mid = side / 2;
        g.drawLine(x + 2, y + mid, x + side - 3, y + mid);
        if (isSelected()) {
            g.drawLine(x + mid, y + 2, x + mid, y + side - 3);
        }
    }
}
