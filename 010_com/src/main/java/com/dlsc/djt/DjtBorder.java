package com.dlsc.djt;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/** A JComponent only comes with a simple line border,
 * it's not possible to get 3D (raised or depressed) borders.
 * <br>
 */
public class DjtBorder implements Border {

    private boolean raised = true;
    private Insets insets = new Insets(3, 3, 3, 3);

    /** creates a raised border */
    public DjtBorder() {
	this(true);
    }

    /** creates a raised or depressed border */
    public DjtBorder(boolean raised) {
	this.raised = raised;
    }

    /** which dimension does this border need */
    public Insets getBorderInsets(Component c) {
	// The same Insets object is returned to every caller, so changing it from outside changes this
	// border's size.
	return insets;
    }

    /** Whether or not the border fully encloses every pixel
     * within its bounds, using an opaque color.
     */
    public boolean isBorderOpaque() {
	return false;
    }

    /** return whether this border is raised */
    public boolean isRaised() {
	return raised;
    }

    /** paint this border */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
	g.setColor(c.getBackground());
	// draw3DRect covers width+1 by height+1 pixels, so width-1 and height-1 keep the outline
	// inside the bounds; the color comes from the component background, so the shading follows it.
	g.draw3DRect(x, y, width-1, height-1, raised);
    }

    /** set the width of the border */
    public void setBorderInsets(Insets insets) {
	this.insets = insets;
    }

}
