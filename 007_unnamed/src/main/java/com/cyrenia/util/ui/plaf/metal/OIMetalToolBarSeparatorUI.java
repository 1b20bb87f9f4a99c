/*
 * Draws tool bar separators as an etched line, a foreground line beside a background line, across
 * the middle of a nine-pixel band. createUI gives this UI to ToolBarSeparator components and the
 * Basic tool bar separator UI to other components. The size methods fix the thickness across the
 * line and leave its length to the layout.
 */
package com.cyrenia.util.ui.plaf.metal;

import com.cyrenia.util.ui.ToolBarSeparator;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

/**
 * Tool bar separator UI of the OI metal look and feel
 */
public class OIMetalToolBarSeparatorUI extends BasicSeparatorUI {

    /**
     * Thickness of the band across the line, used by both the minimum and maximum sizes.
     */
    private static int THICKNESS = 9;

    public static ComponentUI createUI(JComponent c) {
      
        // create special toolbar separator
        if (c instanceof ToolBarSeparator) {
            return (ComponentUI) (new OIMetalToolBarSeparatorUI());
        } else {
            return (ComponentUI) (new BasicToolBarSeparatorUI());
        }
        
    }

    public Dimension getMaximumSize(JComponent c) {
        Dimension s = null;
        if (((JSeparator) c).getOrientation() == JSeparator.HORIZONTAL) {
            s = new Dimension(32767, THICKNESS);
        } else {
            s = new Dimension(THICKNESS, 32767);
        }
        return s;
    }

    public Dimension getMinimumSize(JComponent c) {
        Dimension s = null;
        if (((JSeparator) c).getOrientation() == JSeparator.HORIZONTAL) {
            s = new Dimension(0, THICKNESS);
        } else {
            s = new Dimension(THICKNESS, 0);
        }
        return s;
    }

    public Dimension getPreferredSize(JComponent c) {
        // With a zero preferred size, the layout sets the length, and the thickness comes from the
        // minimum and maximum sizes.
        return new Dimension(0, 0);
    }

    protected void installDefaults(JSeparator s) {
        super.installDefaults(s);
        s.setAlignmentY(.5f);
        s.setAlignmentX(0.0f);
    }

    public void paint(Graphics g, JComponent c) {
        int gap = 2;

        Dimension s = c.getSize();
        int orign;
        if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
            orign = s.width / 2;
            g.setColor(c.getForeground());
            // With a height of 24 the line runs from y=2 to y=20. The background-colored line one
            // pixel over gives the etched look.
            g.drawLine(orign, gap, orign, s.height - 2 * gap);
            g.setColor(c.getBackground());
            g.drawLine(orign + 1, gap, orign + 1, s.height - 2 * gap);
        } else { // Horizontal
            orign = s.height / 2;
            g.setColor(c.getForeground());
            g.drawLine(gap, orign, s.width - 2 * gap, orign );
            g.setColor(c.getBackground());
            g.drawLine(gap, orign + 1, s.width - 2 * gap, orign + 1);
        }

    } // end paint()

}
